package com.dalvafen.modulelogin.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.modulelogin.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens WeChat mini programs through the WeChat OpenSDK. When a mini program can't be opened, the
 * callback set last is told, so that the caller can fall back to another way.
 */
public class WeChatMiniProgramUtil {

    private static final WeChatMiniProgramUtil INSTANCE = new WeChatMiniProgramUtil();

    private Callback mCallback;

    public static WeChatMiniProgramUtil getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /** Opens the page path of the mini program with that id (its user name) in WeChat. */
    public void openMini(Context context, String id, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id));
        boolean sent = false;
        if (!TextUtils.isEmpty(id) && api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = id;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            sent = api.sendReq(req);
        }
        if (!sent && mCallback != null) {
            mCallback.onFailed();
        }
    }

    public interface Callback {
        void onFailed();
    }
}
