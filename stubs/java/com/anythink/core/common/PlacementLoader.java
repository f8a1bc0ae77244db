/*
 * Stand-in for the TopOn (AnyThink) SDK: its placement strategy and loading engine. The strategy
 * of a placement (its ad sources: adapter class name, network firm id, bidding or waterfall with
 * its eCPM, segment and the source's parameters as serverExtra) comes from the "topon" section of
 * the ad network settings. Each source's adapter is created by its class name. Bidding sources
 * bid first (startBiddingRequest); then successful bids and waterfall sources are tried from the
 * highest eCPM down, a waterfall source by loadCustomNetworkAd, until one has an ad. Every answer
 * is handled on the main thread.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.dalvafen.adnetwork.AdNetworkSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placement's app and strategy are looked up in the local ad network settings under "topon",
 * and a source's adapter is created from the class name listed there. The TopOn SDK instead
 * fetches a placement's strategy from its own servers for the app id and key given to ATSDK.init.
 */
public class PlacementLoader {

    public interface Callback {
        void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo info);

        void onFailed(AdError error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static class Source {
        final JsonObject settings;
        final ATBaseAdAdapter adapter;
        final boolean bidding;
        double ecpm;
        boolean answered;
        BaseAd ad;

        Source(JsonObject settings, ATBaseAdAdapter adapter) {
            this.settings = settings;
            this.adapter = adapter;
            this.bidding = settings.has("bidding") && settings.get("bidding").getAsBoolean();
            this.ecpm = settings.has("ecpm") ? settings.get("ecpm").getAsDouble() : 0;
        }

        ATAdInfo info() {
            return new ATAdInfo(ecpm, bidding, settings.get("firmId").getAsInt(),
                    settings.has("segment") ? settings.get("segment").getAsInt() : 0);
        }
    }

    private final Context mContext;
    private final Map<String, Object> mLocalExtra;
    private final Callback mCallback;
    private final List<Source> mSources = new ArrayList<>();
    private final List<Source> mCandidates = new ArrayList<>();
    private final StringBuilder mErrors = new StringBuilder();
    private int mOpenBids;

    private PlacementLoader(Context context, Map<String, Object> localExtra, Callback callback) {
        mContext = context;
        mLocalExtra = localExtra == null ? new HashMap<>() : localExtra;
        mCallback = callback;
    }

    /** Loads the placement; the callback hears once, on the main thread. */
    public static void load(Context context, String placementId, Map<String, Object> localExtra, Callback callback) {
        new PlacementLoader(context, localExtra, callback).start(placementId);
    }

    private void start(String placementId) {
        JsonObject app = AdNetworkSettings.entry("topon", "apps", ATSDK.getAppId());
        if (app == null || !AdNetworkSettings.string(app, "key", "").equals(ATSDK.getAppKey())) {
            fail("ATSDK not initialized with a known app");
            return;
        }
        JsonObject placement = AdNetworkSettings.entry("topon", "placements", placementId);
        if (placement == null) {
            fail("no strategy for placement " + placementId);
            return;
        }
        for (JsonElement element : placement.getAsJsonArray("sources")) {
            JsonObject settings = element.getAsJsonObject();
            try {
                mSources.add(new Source(settings, (ATBaseAdAdapter) Class.forName(settings.get("adapter").getAsString())
                        .getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                mErrors.append("adapter ").append(settings.get("adapter").getAsString()).append(" missing;");
            }
        }
        for (Source source : mSources) {
            if (!source.bidding) {
                mCandidates.add(source);
            } else {
                mOpenBids++;
            }
        }
        for (Source source : new ArrayList<>(mSources)) {
            if (source.bidding) {
                ATBiddingListener listener = (result, ad) -> MAIN.post(() -> {
                    if (source.answered) {
                        return;
                    }
                    source.answered = true;
                    if (result.isSuccess) {
                        source.ecpm = result.ecpm;
                        source.ad = ad;
                        mCandidates.add(source);
                    } else {
                        mErrors.append(result.errorMsg).append(';');
                    }
                    if (--mOpenBids == 0) {
                        next();
                    }
                });
                if (!source.adapter.internalBid(mContext, serverExtra(source), mLocalExtra, listener)) {
                    listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid not started"), null);
                }
            }
        }
        if (mOpenBids == 0) {
            next();
        }
    }

    /** Tries the best remaining candidate. */
    private void next() {
        if (mCandidates.isEmpty()) {
            fail(mErrors.toString());
            return;
        }
        Source best = mCandidates.get(0);
        for (Source candidate : mCandidates) {
            if (candidate.ecpm > best.ecpm) {
                best = candidate;
            }
        }
        mCandidates.remove(best);
        if (best.bidding) {
            mCallback.onLoaded(best.adapter, best.ad, best.info());
            return;
        }
        final Source source = best;
        source.adapter.internalLoad(mContext, serverExtra(source), mLocalExtra, new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(BaseAd... baseAds) {
                MAIN.post(() -> answer(source, baseAds.length > 0 ? baseAds[0] : null, null));
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                MAIN.post(() -> answer(source, null, errorCode + " " + errorMsg));
            }
        });
    }

    private void answer(Source source, BaseAd ad, String error) {
        if (source.answered) {
            return;
        }
        source.answered = true;
        if (error == null) {
            mCallback.onLoaded(source.adapter, ad, source.info());
        } else {
            mErrors.append(error).append(';');
            next();
        }
    }

    private void fail(String message) {
        MAIN.post(() -> mCallback.onFailed(new AdError(message)));
    }

    private static Map<String, Object> serverExtra(Source source) {
        Map<String, Object> extra = new HashMap<>();
        if (source.settings.has("extra")) {
            for (Map.Entry<String, JsonElement> entry : source.settings.getAsJsonObject("extra").entrySet()) {
                extra.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return extra;
    }
}
