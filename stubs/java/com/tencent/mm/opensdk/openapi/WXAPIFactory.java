/*
 * Stand-in for the WeChat OpenSDK's factory. WeChat is outside this machine: the handle it gives
 * counts WeChat as installed and, instead of switching to WeChat, records each request it is sent
 * (getSentRequests).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final List<BaseReq> sSent = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (sSent) {
                    sSent.add(req);
                }
                return true;
            }
        };
    }

    /** The requests sent so far, oldest first. */
    public static List<BaseReq> getSentRequests() {
        synchronized (sSent) {
            return new ArrayList<>(sSent);
        }
    }
}
