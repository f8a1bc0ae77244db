/*
 * Stand-in for the QiMing ADX SDK: the common part of a loaded ad (its unit's title, description,
 * image URL and price in cents), and the plain full-screen dialog that the
 * interstitial and reward ads show: the title, which is the ad's clickable area, and a close button.
 */
package com.ja.adx.qiming.ad.bean;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.adnetwork.AdNetworkSettings;
import com.google.gson.JsonObject;

public class AdInfo {

    private final JsonObject unit;

    public AdInfo(JsonObject unit) {
        this.unit = unit;
    }

    public int getBidPrice() {
        return unit.get("price").getAsInt();
    }

    public String getTitle() {
        return AdNetworkSettings.string(unit, "title", "");
    }

    public String getDesc() {
        return AdNetworkSettings.string(unit, "desc", "");
    }

    public String getImageUrl() {
        return AdNetworkSettings.string(unit, "image", "");
    }

    /** Tells QiMing's server the ad won at the price; the stand-in has no server to tell. */
    public void sendWinNotice(int price) {
    }

    Dialog showDialog(Activity activity, Runnable onExpose, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(getTitle());
        title.setOnClickListener(v -> onClick.run());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(title);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnShowListener(d -> onExpose.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
