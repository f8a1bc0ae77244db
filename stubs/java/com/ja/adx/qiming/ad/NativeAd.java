/* Stand-in for the QiMing ADX SDK: loads the self-rendered ad of a unit (see AdUnits). */
package com.ja.adx.qiming.ad;

import android.content.Context;

import com.ja.adx.qiming.ad.bean.NativeAdInfo;
import com.ja.adx.qiming.ad.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private NativeAdListener listener;
    private final List<NativeAdInfo> loaded = new ArrayList<>();

    public NativeAd(Context context) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
    }

    public void loadAd(String unitId) {
        AdUnits.request(unitId, unit -> {
            NativeAdInfo info = new NativeAdInfo(unit, listener);
            loaded.add(info);
            List<NativeAdInfo> list = new ArrayList<>();
            list.add(info);
            listener.onAdReceive(list);
        }, listener::onAdFailed);
    }

    /** The loaded ads report nothing more. */
    public void release() {
        for (NativeAdInfo info : loaded) {
            info.release();
        }
    }
}
