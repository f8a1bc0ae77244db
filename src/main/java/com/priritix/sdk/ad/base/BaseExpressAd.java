/*
 * Shared base for express ads. It owns an extras map and a single ExpressAdListener, and turns
 * click, close, exposure, render and overlay signals into reported events and listener callbacks.
 * An exposure runs recordExposure and then reportExposureEvent, which may wait for a background
 * title fetch before it sends the event and calls notifyExposure on the main thread. handleClick
 * and handleClose send their events at once, on the calling thread, before they notify the
 * listener. Subclasses provide getTitle and may override onEvent and onEventDetail, which are
 * reached only through the AdUtils.isEventEnabled gate in the final dispatch methods.
 */
package com.priritix.sdk.ad.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseExpressAd extends com.priritix.sdk.core.internal.lib.module.ads.base.BaseAd implements com.priritix.sdk.core.internal.lib.module.api.express.ExpressAd {
    protected Map<String, Object> extras = new HashMap<>();
    /**
     * Every notify and handle method checks this for null, so listener calls made before
     * setAdListener are dropped, though the events themselves are still sent.
     */
    private com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener adListener;
    protected com.priritix.sdk.core.internal.lib.module.ads.base.AdSource adSource;

    public BaseExpressAd(com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot adSlot, com.priritix.sdk.core.internal.lib.module.ads.report.AdContext adContext, Map<String, Object> extras) {
        super(adSlot, adContext);
        // As in the native base, the caller's map gains EXTRA_network_ad_ID before the copy, and
        // null extras leave this.extras empty and without the id.
        if (null != extras) {
            extras.put("EXTRA_network_ad_ID", this.adId);
            this.extras.putAll(extras);
        }
    }

    /**
     * Sleeps 500 ms on a background thread and then calls getTitle; the callback always fires once
     * on the main thread, with null if the sleep or getTitle threw.
     */
    private void loadTitle(com.priritix.sdk.core.internal.lib.module.ads.report.callback.Callback<String> callback) {
        com.priritix.sdk.core.internal.lib.module.util.ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String title = null;
                try {
                    // 延迟获取广告title
                    Thread.sleep(500L);
                    title = getTitle();
                } catch (Exception e) {
                    com.priritix.sdk.core.internal.lib.module.util.LogUtils.debug("XXXXX", "title info err " + e.getMessage());
                } finally {
                    // 无论成功与否都在主线程回调
                    final String titleValue = title;
                    com.priritix.sdk.core.internal.lib.module.util.ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onResult(titleValue);
                            }
                        }
                    });
                }
            }
        });
    }

    private void notifyExposure() {
        // All three must hold for onAdExposed: the context's loadListener is an
        // ExpressAdLoadListener, AdUtils.canNotifyExposure(adSlot) allows it, and a listener is
        // set.
        if (adContext.loadListener instanceof com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdLoadListener) {
            if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.canNotifyExposure(adSlot))
                if (null != adListener) {
                    adListener.onAdExposed();
                }
        }
    }

    @Override
    public final void dispatchEvent(int eventCode) {
        if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.isEventEnabled(adSlot)) {
            onEvent(eventCode);
        }
    }

    @Override
    public final void dispatchEventDetail(int eventCode, int subType, String value) {
        if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.isEventEnabled(adSlot)) {
            onEventDetail(eventCode, subType, value);
        }
    }

    protected abstract String getTitle();

    protected void onEvent(int eventCode) {

    }

    protected void onEventDetail(int eventCode, int subType, String value) {

    }

    /**
     * The render listener is accepted but ignored; render results reach callers only through
     * adListener, by way of notifyRenderSuccess and notifyRenderFail.
     */
    @Override
    public void setRenderListener(com.priritix.sdk.core.internal.lib.module.api.express.ExpressRenderListener listener) {
    }

    @Override
    public void setAdListener(com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener listener) {
        adListener = listener;
    }

    @Override
    public void setAdSource(com.priritix.sdk.core.internal.lib.module.ads.base.AdSource adSource) {
        this.adSource = adSource;
    }

    protected com.priritix.sdk.core.internal.lib.module.ads.base.AdSource getAdSource() {
        return null != adSource ? adSource : adContext.defaultAdSource;
    }

    public void notifyOverlayClosed() {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setAdListener runs in between; the other notify methods do the same.
        com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener listener = adListener;
        if (null != listener) {
            listener.onADCloseOverlay();
        }
    }

    public void notifyOverlayOpened() {
        com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener listener = adListener;
        if (null != listener) {
            listener.onADOpenOverlay();
        }
    }

    @Override
    public String getID() {
        return this.adId;
    }

    @Override
    public Map<String, Object> getExtras() {
        return com.priritix.sdk.core.internal.lib.module.util.AdUtils.copyExtras(extras);
    }

    public void handleClick() {
        // The flag returned by click decides only whether onAdClicked fires; the event is sent and
        // ClickRecorder.record runs whatever that flag is.
        com.priritix.sdk.core.internal.lib.module.ads.report.EventReport clickEvent = new com.priritix.sdk.core.internal.lib.module.ads.report.EventReport(adContext, adSlot);
        boolean firstClick = clickEvent
                .put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.AD_ID, adId)
                .click(adSlot, getPlacement(), adType, adToken);
        clickEvent.send();
        com.priritix.sdk.core.internal.lib.module.ads.report.ClickRecorder.record(adToken, false, true);
        if (firstClick && null != adListener) {
            adListener.onAdClicked();
        }
    }

    /**
     * Sends an event with type code 4 and the ad id before the listener hears onAdClosed, with no
     * title wait, unlike the exposure path.
     */
    public void handleClose() {
        (new com.priritix.sdk.core.internal.lib.module.ads.report.EventReport(adContext, adSlot))
                .put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.AD_ID, adId)
                .type(4)
                .send();
        if (null != adListener) {
            adListener.onAdClosed();
        }
    }

    public void recordExposure() {
        com.priritix.sdk.core.internal.lib.module.util.LogUtils.trace("exposure");
        reportExposureEvent();
    }


    public void notifyLeftApplication() {
        com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener listener = adListener;
        if (null != listener) {
            listener.onADLeftApplication();
        }
    }

    public void notifyRenderFail() {
        com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener listener = adListener;
        if (null != listener) {
            listener.onRenderFail();
        }
    }

    public void notifyRenderSuccess() {
        com.priritix.sdk.core.internal.lib.module.api.express.ExpressAdListener listener = adListener;
        if (null != listener) {
            listener.onRenderSuccess();
        }
    }

    public void reportExposureEvent() {
        // The policy and the event are built up front, and the title callback may later add TITLE
        // to this same captured instance.
        final String policy = com.priritix.sdk.core.internal.lib.module.util.AdUtils.buildPolicy(adContext, adSlot, extras);
        final com.priritix.sdk.core.internal.lib.module.ads.report.EventReport adMetaEvent = (new com.priritix.sdk.core.internal.lib.module.ads.report.EventReport(adContext, adSlot))
                .type(6)
                .put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.AD_ID, adId)
                .put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.POLICY, policy);
        // When title fetching is enabled, send and notifyExposure run together on the main thread
        // at least 500 ms later; otherwise they run at once on the current thread.
        if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.isTitleFetchEnabled()) {
            loadTitle(new com.priritix.sdk.core.internal.lib.module.ads.report.callback.Callback<String>() {
                @Override
                public void onResult(String value) {
                    com.priritix.sdk.core.internal.lib.module.util.LogUtils.debug("XXXXX", "title " + value);
                    // A null or empty title still sends the event, only without TITLE; a non-empty
                    // title is stored in extras even when isTitleReportEnabled keeps it out of the
                    // event.
                    if (!TextUtils.isEmpty(value)) {
                        if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.isTitleReportEnabled(adSlot)) {
                            adMetaEvent.put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.TITLE, value);
                        }
                        com.priritix.sdk.core.internal.lib.module.util.AdUtils.putTitle(extras, value);
                    }
                    adMetaEvent.send();
                    notifyExposure();
                }
            });
        } else {
            adMetaEvent.send();
            notifyExposure();
        }

    }
}
