/*
 * Stand-in for the QiMing ADX SDK: a loaded self-rendered ad. registerView makes the app's views
 * the ad's clickable area and reports the exposure once the container is on screen.
 */
package com.ja.adx.qiming.ad.bean;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ja.adx.qiming.ad.listener.NativeAdListener;

import java.util.List;

public class NativeAdInfo extends AdInfo {

    private NativeAdListener listener;

    public NativeAdInfo(JsonObject unit, NativeAdListener listener) {
        super(unit);
        this.listener = listener;
    }

    public void registerView(ViewGroup container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick(this);
                }
            });
        }
        Exposure.onScreen(container, () -> {
            if (listener != null) {
                listener.onAdExpose(this);
            }
        });
    }

    /** After release the ad reports nothing more. */
    public void release() {
        listener = null;
    }
}
