package com.dalvafen.modulelogin.ad.placement.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IADConfiguration;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.log.ADEventLogger;
import com.dalvafen.modulelogin.ad.log.ADLogCollector;
import com.dalvafen.modulelogin.ad.rule.IADRule;

import java.util.EnumMap;
import java.util.Map;

/**
 * The base of an interstitial-native placement: a native ad shown full screen by InterAdActivity,
 * which hands it its lifecycle. It looks up the placement's id and rules in the platform's
 * configuration by the ad type's prefix, asks its rule before loading and showing, and turns each
 * step (perform*) into logs and listener calls.
 */
public abstract class BaseInterNativeAD {

    protected Context mContext;
    protected IADRule mRule;
    protected String PLACEMENT_NAME = "";
    /** The eCPM of the last loaded ad. */
    protected double mEcpm;
    protected ADLogCollector mADLogCollector;
    protected ADEventLogger mADFillLogger;
    protected ADEventLogger mADShowLogger;
    protected ADEventLogger mADCloseLogger;
    protected ADEventLogger mADClickLogger;
    protected IInterNativeADListener mListener;

    private static final Map<ADTYPE, BaseInterNativeAD> sShown = new EnumMap<>(ADTYPE.class);

    private final IADPlatform mPlatform;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoading;
    /** Whether an ad was loaded by this placement's own request since the last show. */
    private boolean mLoadedSinceShow;
    /** The page the ad is shown in, from onCreate. */
    private Context mHost;

    public BaseInterNativeAD(Context context, IADPlatform platform) {
        mContext = context;
        mPlatform = platform;
        mADFillLogger = new ADEventLogger("ad_fill");
        mADShowLogger = new ADEventLogger("ad_show");
        mADCloseLogger = new ADEventLogger("ad_close");
        mADClickLogger = new ADEventLogger("ad_click");
    }

    public void setListener(IInterNativeADListener listener) {
        mListener = listener;
    }

    /** The page that shows the ad is created. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        mHost = context;
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void destroy();

    public abstract void load();

    public abstract void show();

    /** The ad's view for the page, or null when no ad was taken for showing. */
    public abstract View getAdView(Context context);

    public boolean isLoading() {
        return mLoading;
    }

    public Context getContext() {
        return mContext;
    }

    public ADTYPE getAdType() {
        return ADTYPE.INTERSTITIAL;
    }

    public IADConfiguration getConfiguration() {
        return mPlatform.getConfiguration();
    }

    private String prefix() {
        return getAdType().getName() + "_";
    }

    public String getPlacementId() {
        return getConfiguration().getPlacementViaName(prefix());
    }

    /** The placement's eCPM floor (-1 when none). */
    public int getPlacementEcpm() {
        return getConfiguration().getPlacementEcpm(prefix());
    }

    /** The image size the placement's ads are rendered at. */
    protected int getPlacementViewSize() {
        return getConfiguration().getNativeSize();
    }

    protected boolean allowLoad() {
        return mRule == null || mRule.allowLoad();
    }

    /**
     * Asked first by show(): an allowed placement is the one InterAdActivity then shows, even after
     * an ad-settings reply has built the platform again with new placements.
     */
    protected boolean allowShow() {
        boolean allow = mRule == null || mRule.allowShow();
        if (allow) {
            sShown.put(getAdType(), this);
        }
        return allow;
    }

    /** The placement of the type that was last allowed to show, or null. */
    public static BaseInterNativeAD getShown(ADTYPE adType) {
        return sShown.get(adType);
    }

    /** Whether the ad being shown was not loaded by a request of this placement since its last show. */
    protected boolean isExposeCache() {
        return !mLoadedSinceShow;
    }

    protected Handler getHandler() {
        return mHandler;
    }

    /** A request starts. */
    protected void performPreLoad() {
        mLoading = true;
        mADLogCollector = new ADLogCollector(getPlacementId(), PLACEMENT_NAME);
    }

    protected void performLoaded(boolean log) {
        mLoading = false;
        mLoadedSinceShow = true;
        if (log) {
            mADFillLogger.report(getPlacementId(), PLACEMENT_NAME, "loaded");
        }
        if (mListener != null) {
            mListener.onAdReady();
        }
    }

    protected void performFailed(boolean log, String message) {
        mLoading = false;
        if (log) {
            mADFillLogger.report(getPlacementId(), PLACEMENT_NAME, message);
            if (mADLogCollector != null) {
                mADLogCollector.result(message);
                mADLogCollector.report();
            }
        }
        if (mListener != null) {
            mListener.onAdFailed(message);
        }
    }

    protected void performShownEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    protected void performShown(boolean log) {
        mLoadedSinceShow = false;
        if (mRule != null) {
            mRule.onShown();
        }
        if (log) {
            mADShowLogger.report(getPlacementId(), PLACEMENT_NAME, "shown");
        }
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    protected void performClick(boolean log, View view) {
        if (log) {
            mADClickLogger.report(getPlacementId(), PLACEMENT_NAME, "clicked");
        }
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    protected void performDismiss(boolean log, String reason) {
        if (log) {
            mADCloseLogger.report(getPlacementId(), PLACEMENT_NAME, reason);
            if (mADLogCollector != null) {
                mADLogCollector.result(reason);
                mADLogCollector.report();
            }
        }
        if (mListener != null) {
            mListener.onAdDismiss();
        }
    }

    /** The ad was closed: its page goes. */
    protected void onInterNativeAdClose() {
        if (mHost instanceof Activity) {
            ((Activity) mHost).finish();
        }
        mHost = null;
    }
}
