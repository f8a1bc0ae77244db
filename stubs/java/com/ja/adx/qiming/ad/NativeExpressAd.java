/* Stand-in for the QiMing ADX SDK: loads the template ad of a unit at a size (see AdUnits). */
package com.ja.adx.qiming.ad;

import android.content.Context;

import com.ja.adx.qiming.ad.bean.NativeExpressAdInfo;
import com.ja.adx.qiming.ad.entity.AdSize;
import com.ja.adx.qiming.ad.listener.NativeExpressAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAd {

    private final Context context;
    private final AdSize size;
    private NativeExpressAdListener listener;
    private final List<NativeExpressAdInfo> loaded = new ArrayList<>();

    public NativeExpressAd(Context context, AdSize size) {
        this.context = context;
        this.size = size;
    }

    public void setListener(NativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
    }

    public void loadAd(String unitId) {
        AdUnits.request(unitId, unit -> {
            NativeExpressAdInfo info = new NativeExpressAdInfo(unit, context, size, listener);
            loaded.add(info);
            List<NativeExpressAdInfo> list = new ArrayList<>();
            list.add(info);
            listener.onAdReceive(list);
        }, listener::onAdFailed);
    }

    /** The loaded ads report nothing more. */
    public void release() {
        for (NativeExpressAdInfo info : loaded) {
            info.release();
        }
    }
}
