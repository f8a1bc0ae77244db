/*
 * Stand-in for the QiMing ADX SDK: a loaded template ad. Its view shows the title (the clickable
 * area) and a close button, and reports the exposure once it is on screen.
 */
package com.ja.adx.qiming.ad.bean;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ja.adx.qiming.ad.entity.AdSize;
import com.ja.adx.qiming.ad.listener.NativeExpressAdListener;

public class NativeExpressAdInfo extends AdInfo {

    private final Context context;
    private final AdSize size;
    private NativeExpressAdListener listener;
    private View view;

    public NativeExpressAdInfo(JsonObject unit, Context context, AdSize size, NativeExpressAdListener listener) {
        super(unit);
        this.context = context;
        this.size = size;
        this.listener = listener;
    }

    public View getNativeExpressAdView() {
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setMinimumWidth(size.getWidth());
            layout.setMinimumHeight(size.getHeight());
            TextView title = new TextView(context);
            title.setText(getTitle());
            title.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick(this);
                }
            });
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClose(this);
                }
            });
            layout.addView(title);
            layout.addView(close);
            Exposure.onScreen(layout, () -> {
                if (listener != null) {
                    listener.onAdExpose(this);
                }
            });
            view = layout;
        }
        return view;
    }

    /** After release the ad reports nothing more. */
    public void release() {
        listener = null;
    }
}
