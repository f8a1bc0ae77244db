package com.dalvafen.http.business;

import com.bravora.commonutils.cache.ADSetting;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.user.AdShowDetail;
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

    /** The app's ad settings. */
    public static String getAdSetting(IHttpObserver<ADSetting> observer) {
        return JAHttpManager.getInstance().post("/v1/ad/setting", ADSetting.class, observer);
    }

    /** The ad positions the signed-in user is shown, with their ad codes. */
    public static String getAdShowDetail(String accessToken, IHttpObserver<AdShowDetail> observer) {
        return JAHttpManager.getInstance().post("/v1/ad/show-detail", AdShowDetail.class, observer,
                "access_token", accessToken);
    }

    /** Uploads the steps of one account cancellation attempt. */
    public static String uploadCancellationLog(String account, List<String> log, IHttpObserver<String> observer) {
        return JAHttpManager.getInstance().post("/v1/log/cancellation", String.class, observer,
                "account", account, "log", log);
    }

    /** The ads of the placement; eseeId also takes the ads about that device (null: none). */
    public static String getAdvertisementUrl(String eseeId, String placement, IHttpObserver<LoginUserInfo> observer) {
        return JAHttpManager.getInstance().post("/v1/ad/list", LoginUserInfo.class, observer,
                "eseeid", eseeId, "placement", placement);
    }
}
