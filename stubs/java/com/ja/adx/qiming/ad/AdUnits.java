/*
 * Stand-in for the QiMing ADX SDK: the ad server. A request for a unit answers, on the main
 * thread, with the ad the "qiming" units of the ad network settings hold for it (title,
 * description, image URL, price in cents), or with an error when the SDK is not initialised or
 * the unit has no ad.
 */
package com.ja.adx.qiming.ad;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.adnetwork.AdNetworkSettings;
import com.google.gson.JsonObject;
import com.ja.adx.qiming.QiMingADXSDK;
import com.ja.adx.qiming.ad.error.Error;

import java.util.function.Consumer;

class AdUnits {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void request(String unitId, Consumer<JsonObject> onAd, Consumer<Error> onFail) {
        MAIN.post(() -> {
            if (QiMingADXSDK.getInstance().getConfig() == null) {
                onFail.accept(new Error(40002, "sdk not initialized"));
                return;
            }
            JsonObject unit = AdNetworkSettings.entry("qiming", "units", unitId);
            if (unit == null) {
                onFail.accept(new Error(40004, "no ad for unit " + unitId));
            } else {
                onAd.accept(unit);
            }
        });
    }
}
