/*
 * Builds the pairing string that a device receives through a QR code, using the Wi-Fi credentials
 * held in a DeviceSetupInfo. onTaskInit stores the setup info and the optional suffix flag.
 * onTaskStart then either calls generateQrCode directly for temporary setups, or first requests a
 * session id over HTTP and passes it on from the success callback. The finished string is saved
 * with setPairCode and handed to requestComplete. A missing session or an unreadable language
 * table ends the task with error -33, and the shared mIsRunning flag stops late HTTP callbacks
 * from acting after onTaskStop.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.encryption.Base64Utils;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.TimeZoneTool;
import com.dalvafen.http.business.EseeDeviceApi;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.pojo.LanguageComparison;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.LanguageUtil;

import java.util.List;

public class TaskGeneratePairQrCode extends BaseTask {

    private static final String TAG                   = "MyTaskGenerateQrCode";

    private DeviceSetupInfo     mSetupInfo;
    private boolean             mId4Suffix;

    public TaskGeneratePairQrCode(Context context, DeviceSetupTag deviceSetupTag, int failAction) {
        super(context, deviceSetupTag, failAction);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        boolean success = false;
        // params[0] must be a DeviceSetupInfo. A second parameter, if present, must be a Boolean,
        // and without one mId4Suffix stays false.
        if (params.length > 0) {
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                mId4Suffix = (boolean) params[1];
            }
        }
        if (mSetupInfo != null) {
            success = true;
        }

        return success;
    }

    @Override
    protected void onTaskStart() {
        updateState(TaskStateHelper.COMMON.DEFAULT);

        // Temporary setups need no session: the temp branch of generateQrCode never reads
        // sessionInfo, so passing null is fine there.
        if (mSetupInfo.isTemp()) {
            generateQrCode(null);
        } else {
            //获取会话接口
            getSessionId();
        }
    }

    @Override
    protected void onTaskStop() {
        mIsRunning = false;
    }

    private void getSessionId() {
        EseeDeviceApi.getSessionId(UserCache.getInstance().getAccessToken(), new IHttpObserver<DeviceSessionInfo>() {

            @Override
            public void onHttpSuccess(String s, DeviceSessionInfo deviceSessionInfo) {
                // Responses that arrive after onTaskStop are dropped without touching the task
                // state.
                if (!mIsRunning) {
                    return;
                }

                generateQrCode(deviceSessionInfo);
            }

            @Override
            public void onHttpError(String s, int errorCode, HttpError httpError) {
                if (!mIsRunning) {
                    return;
                }

                // The HTTP code and message are wrapped in a DeviceSessionInfo so that
                // requestError receives them in the same type the success path uses.
                DeviceSessionInfo info = new DeviceSessionInfo();
                info.setError(errorCode);
                info.setError_description(httpError.getMessage());

                updateState(TaskStateHelper.COMMON.ERROR);
                requestError(info);
            }
        });
    }

    private void generateQrCode(DeviceSessionInfo sessionInfo) {
        if (null != mSetupInfo) {
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String wifiPassword = mSetupInfo.getUserWifi().getPassword();
            String mac = mSetupInfo.getUserWifi().getBSSID();
            // Null Wi-Fi fields become empty strings so that the encoding and appending below
            // never see null.
            ssid = ssid == null ? "" : ssid;
            wifiPassword = wifiPassword == null ? "" : wifiPassword;
            mac = mac == null ? "" : mac;
            JALog.i(TAG, "generateQrCode: ssid - " + ssid + ", bssid - " + mac
                    + ", temp: " + mSetupInfo.isTemp());

            String ssidBase64Encode = Base64Utils.encodeBase64(ssid);
            String pwdBase64Encode = Base64Utils.encodeBase64(wifiPassword);

            StringBuilder sb = new StringBuilder();

            // A temporary setup yields "V=2&M=0", while a regular one yields "V=1&A=" followed by
            // the session id. That session id is also stored with setQrSession, where
            // TaskSendSessionByP2P reads it back.
            sb.append("V=");
            if (mSetupInfo.isTemp()) {
                sb.append("2&M=0");
            } else {
                if (sessionInfo != null) {
                    mSetupInfo.setQrSession(sessionInfo.getSession_id());
                    sb.append("1&A=").append(sessionInfo.getSession_id());
                } else {
                    // Clearing the builder marks the missing session, and the length check below
                    // turns it into error -33.
                    sb.setLength(0);
                }
            }

            if (sb.length() == 0) {
                updateState(TaskStateHelper.COMMON.ERROR);
                requestError(-33);
                return;
            }

            // The asset language table is needed for the L parameter. An empty or unparsable table
            // fails the task before any Wi-Fi field is appended.
            String json = FileUtil.getAssetFileToString(mContext, "language_comparison_table.json");
            List<LanguageComparison> list = null;
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.fromJsonToList(json, LanguageComparison.class);
            }

            if (list == null || list.isEmpty()) {
                updateState(TaskStateHelper.COMMON.ERROR);
                requestError(-33);
                return;
            }

            // The encoded SSID is preferred. The BSSID is used only when the SSID is empty, with
            // colons stripped and letters upper-cased, so "aa:bb:cc:01:02:03" becomes
            // "AABBCCDDEEFF"-style "AABBCC010203". If both are empty, neither E nor B is written.
            if (!TextUtils.isEmpty(ssidBase64Encode)) {
                sb.append("&E=").append(ssidBase64Encode);
            } else if (!TextUtils.isEmpty(mac)) {
                sb.append("&B=").append(mac.replaceAll(":", "").toUpperCase());
            }
            // P is always appended, even when the password is empty.
            sb.append("&P=").append(pwdBase64Encode);
            sb.append("&T=").append(TimeZoneTool.getTimezoneStr());
            sb.append("&L=").append(LanguageUtil.getLanguageCountry(list));
            if (mId4Suffix) {
                // For EseeId "123456789" this appends "&I=6789". Ids shorter than four characters
                // add nothing.
                if (mSetupInfo.getEseeId() != null && mSetupInfo.getEseeId().length() >= 4) {
                    int length = mSetupInfo.getEseeId().length();
                    sb.append("&I=").append(
                            mSetupInfo.getEseeId().substring(length - 4));
                }
            }
            // The encoded wifi password is masked in the log
            JALog.i(TAG, "generateQrCode: " + sb.toString().replace("&P=" + pwdBase64Encode, "&P=***"));

            // The pair code is stored on the setup info before requestComplete, so whatever
            // receives mSetupInfo can already read it.
            updateState(TaskStateHelper.VCON.GOT);
            mSetupInfo.setPairCode(sb.toString());
            requestComplete(mSetupInfo, true);
        }
    }
}
