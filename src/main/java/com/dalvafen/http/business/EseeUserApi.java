package com.dalvafen.http.business;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.List;

/**
 * The user account paths of the cloud API. Each call returns the request id.
 */
public class EseeUserApi {

    public static String login(String account, String password, IHttpObserver<LoginUserInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/user/login", LoginUserInfo.class, observer,
                "account", account, "password", password);
    }

    /** Deletes the account that the access token belongs to, with all its data on the server. */
    public static String deleteAndClearAccount(String accessToken, IHttpObserver<String> observer) {
        return JAHttpManager.getInstance().post("/v1/user/delete", String.class, observer,
                "access_token", accessToken);
    }

    /** Sends an SMS verification code to the phone bound to the account; from tells what it is for. */
    public static String getVerifyCode(String account, String phone, int from, IHttpObserver<String> observer) {
        return JAHttpManager.getInstance().post("/v1/user/sms-code", String.class, observer,
                "account", account, "phone", phone, "from", from);
    }

    /** Uploads the steps of one account cancellation attempt. */
    public static String uploadCancellationLog(String account, List<String> log, IHttpObserver<String> observer) {
        return JAHttpManager.getInstance().post("/v1/log/cancellation", String.class, observer,
                "account", account, "log", log);
    }

    /** The ads of a placement (the token may be null: ads are the same for every user). */
    public static String getAdvertisementUrl(String accessToken, String placement, IHttpObserver<LoginUserInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/ad/placement", LoginUserInfo.class, observer,
                "access_token", accessToken, "placement", placement);
    }

    /** Uses one trial play of a 4G device's data trial (of its IoT card when iotCard). */
    public static String useLteTrial(String accessToken, String eseeId, boolean iotCard, IHttpObserver<String> observer) {
        return JAHttpManager.getInstance().post("/v1/lte/trial/use", String.class, observer,
                "access_token", accessToken, "eseeid", eseeId, "iot_card", iotCard);
    }
}
