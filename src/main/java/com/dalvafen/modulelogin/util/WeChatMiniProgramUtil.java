package com.dalvafen.modulelogin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens a WeChat mini program through the WeChat app. Without WeChat on the phone the callback
 * hears onFailed, and the caller falls back to its own recharge pages.
 */
public class WeChatMiniProgramUtil {

    public interface Callback {
        void onFailed();
    }

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final WeChatMiniProgramUtil INSTANCE = new WeChatMiniProgramUtil();

    private Callback mCallback;
    private String mLastId;
    private String mLastPath;

    public static WeChatMiniProgramUtil getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** The mini program asked for last (id and path), or null. */
    public String getLastId() {
        return mLastId;
    }

    public String getLastPath() {
        return mLastPath;
    }

    public void openMini(Context context, String id, String path) {
        mLastId = id;
        mLastPath = path;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business/?appid=" + id + "&path=" + Uri.encode(path)));
        intent.setPackage(WECHAT_PACKAGE);
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed && intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (mCallback != null) {
            mCallback.onFailed();
        }
    }
}
