/*
 * Shared base for native ads. It holds its own extras map, the exposure and event listeners and an
 * optional ad source, and turns an exposure into a reported event. recordExposure calls
 * reportExposureEvent, which builds an EventReport carrying the ad id and a policy string. That
 * method may wait for a title fetched on a background thread, and then sends the event and
 * notifies the exposure listener. Subclasses supply getTitle and onEventDetail, and they receive
 * events only through dispatchEvent and dispatchEventDetail, which pass them on only when
 * AdUtils.isEventEnabled allows.
 */
package com.priritix.sdk.ad.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNativeAd extends com.priritix.sdk.core.internal.lib.module.ads.base.BaseAd implements com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAd {
    protected com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAdEventListener adEventListener;
    protected com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAdListener exposureListener;
    protected com.priritix.sdk.core.internal.lib.module.ads.base.AdSource adSource;
    /**
     * This map starts empty and stays empty when the constructor gets null, and
     * reportExposureEvent may later add the fetched title to it through AdUtils.putTitle.
     */
    protected Map<String, Object> extras = new HashMap<>();

    public BaseNativeAd(com.priritix.sdk.core.internal.lib.module.ads.report.AdSlot adSlot, com.priritix.sdk.core.internal.lib.module.ads.report.AdContext adContext, Map<String, Object> extras) {
        super(adSlot, adContext);
        // The id is written into the caller's map before the copy, so the caller's own map also
        // gains the EXTRA_network_ad_ID entry; with null extras the id is never recorded here.
        if (null != extras) {
            extras.put("EXTRA_network_ad_ID", this.adId);
            this.extras.putAll(extras);
        }
    }

    /**
     * Calls getTitle off the main thread after a fixed 500 ms wait, and always delivers exactly
     * one result to callback on the main thread: the title, or null if the sleep or getTitle
     * threw.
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

    private void reportExposed() {
        // A listener and AdUtils.canNotifyExposure(adSlot) are both required; without either, the
        // event has still been sent but no listener hears of the exposure.
        if (null != exposureListener && com.priritix.sdk.core.internal.lib.module.util.AdUtils.canNotifyExposure(adSlot)) {
            exposureListener.onAdExposed();
        }
    }

    @Override
    public final void dispatchEvent(int eventCode) {
        // Both dispatch methods share this gate, and because they are final, subclasses can only
        // override onEvent and onEventDetail and cannot skip the check.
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

    protected abstract void onEventDetail(int eventCode, int subType, String value);

    @Override
    public void setExposureListener(com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAdListener listener) {
        exposureListener = listener;
    }

    @Override
    public void setAdEventListener(com.priritix.sdk.core.internal.lib.module.api.nativead.NativeAdEventListener listener) {
        adEventListener = listener;
    }

    /**
     * Falls back to the context's defaultAdSource while adSource is null; nothing in this class
     * assigns adSource, so only a subclass can set it.
     */
    protected com.priritix.sdk.core.internal.lib.module.ads.base.AdSource getAdSource() {
        return null != adSource ? adSource : adContext.defaultAdSource;
    }

    public void recordExposure() {
        com.priritix.sdk.core.internal.lib.module.util.LogUtils.trace("exposure");
        reportExposureEvent();
    }

    @Override
    public String getID() {
        return this.adId;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Callers get the result of AdUtils.copyExtras rather than the field itself.
        return com.priritix.sdk.core.internal.lib.module.util.AdUtils.copyExtras(extras);
    }

    public void reportExposureEvent() {
        // The event is built before any title wait, so the later callback adds TITLE to this same
        // captured instance.
        final String policy = com.priritix.sdk.core.internal.lib.module.util.AdUtils.buildPolicy(adContext, adSlot, extras);
        final com.priritix.sdk.core.internal.lib.module.ads.report.EventReport adMetaEvent = (new com.priritix.sdk.core.internal.lib.module.ads.report.EventReport(adContext, adSlot))
                .type(6)
                .put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.AD_ID, adId)
                .put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.POLICY, policy);
        // With title fetching on, sending and notifying run on the main thread at least 500 ms
        // later; otherwise both happen at once on the calling thread.
        if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.isTitleFetchEnabled()) {
            // 等待广告title回调结果后再上报
            loadTitle(new com.priritix.sdk.core.internal.lib.module.ads.report.callback.Callback<String>() {
                @Override
                public void onResult(String value) {
                    com.priritix.sdk.core.internal.lib.module.util.LogUtils.debug("XXXXX", "title " + value);
                    // A null or empty title, including a failed fetch, still sends the event, only
                    // without TITLE; a non-empty title goes into extras even when
                    // isTitleReportEnabled keeps it out of the event.
                    if (!TextUtils.isEmpty(value)) {
                        if (com.priritix.sdk.core.internal.lib.module.util.AdUtils.isTitleReportEnabled(adSlot)) {
                            adMetaEvent.put(com.priritix.sdk.core.internal.lib.module.ads.report.EventReport.Key.TITLE, value);
                        }
                        com.priritix.sdk.core.internal.lib.module.util.AdUtils.putTitle(extras, value);
                    }
                    // In both branches send comes before reportExposed, so the listener is told
                    // only after the event has been sent.
                    adMetaEvent.send();
                    reportExposed();
                }
            });
        } else {
            adMetaEvent.send();
            reportExposed();
        }

    }
}
