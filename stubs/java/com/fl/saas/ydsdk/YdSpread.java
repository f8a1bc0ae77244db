/*
 * Stand-in for the Yd SaaS ad SDK: a splash ("spread") request. requestSpread answers on the main
 * thread with the ad the "yd" units of the ad network settings hold for the key (title and price
 * in cents), or with an error. The shown splash is the title, its clickable area, and a skip
 * button that closes it.
 */
package com.fl.saas.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.adnetwork.AdNetworkSettings;
import com.fl.saas.base.interfaces.AdViewSpreadListener;
import com.fl.saas.base.interfaces.SpreadLoadListener;
import com.fl.saas.config.exception.YdError;
import com.google.gson.JsonObject;

public class YdSpread {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String key;
    private SpreadLoadListener loadListener;
    private AdViewSpreadListener spreadListener;

    private YdSpread(Builder builder) {
        context = builder.context;
        key = builder.key;
        loadListener = builder.loadListener;
        spreadListener = builder.spreadListener;
    }

    public void requestSpread() {
        MAIN.post(() -> {
            JsonObject unit = AdNetworkSettings.entry("yd", "units", key);
            if (spreadListener == null) {
                return;
            }
            if (!YdSDK.isInitialized()) {
                spreadListener.onAdFailed(new YdError(1001, "sdk not initialized"));
            } else if (unit == null) {
                spreadListener.onAdFailed(new YdError(1004, "no ad for key " + key));
            } else {
                loadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
                    @Override
                    public int getEcpm() {
                        return unit.get("price").getAsInt();
                    }

                    @Override
                    public void show(ViewGroup container) {
                        showIn(container, AdNetworkSettings.string(unit, "title", ""));
                    }
                });
            }
        });
    }

    private void showIn(ViewGroup container, String titleText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setOnClickListener(v -> {
            if (spreadListener != null) {
                spreadListener.onAdClick(titleText);
            }
        });
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            container.removeView(layout);
            if (spreadListener != null) {
                spreadListener.onAdClose();
            }
        });
        layout.addView(title);
        layout.addView(skip);
        container.addView(layout);
        MAIN.post(() -> {
            if (spreadListener != null) {
                spreadListener.onAdDisplay();
            }
        });
    }

    /** The splash reports nothing more. */
    public void destroy() {
        loadListener = null;
        spreadListener = null;
    }

    public static class Builder {
        private final Context context;
        private String key;
        private SpreadLoadListener loadListener;
        private AdViewSpreadListener spreadListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSpreadLoadListener(SpreadLoadListener listener) {
            loadListener = listener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            spreadListener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
