/*
 * Wraps the ATNative SDK as an interstitial-style native ad: it loads an ad, accepts it only if
 * its eCPM meets the placement floor, and renders it into a view for a separate activity. load()
 * or show() drive loadAndIgnoreLoadRule(), whose network listener reports loaded or failed back to
 * the base class. show() takes the cached NativeAd into mNativeAd and, 50 ms later, opens
 * InterAdActivity. getAdView() then renders that same mNativeAd, so it returns null unless show()
 * ran first. Impression, click and close callbacks fill the shared loggers and tiering rules.
 */
package com.dalvafen.modulelogin.ad.placement.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.nordatra.base.utils.phone.ScreenUtils;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.utils.YrLabelHelper;
import com.dalvafen.modulelogin.activity.InterAdActivity;
import com.dalvafen.modulelogin.ad.AdConstants;
import com.dalvafen.modulelogin.ad.rule.CommonRuleHelper;
import com.dalvafen.modulelogin.ad.rule.TopOnInterRule;
import com.dalvafen.modulelogin.util.render.TopOnNativeAdRenderUtils;
import com.bravora.commonutils.cache.GlobalCache;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     topon插屏原生广告
 * </pre>
 */
public class ToponInterNativeAd extends BaseInterNativeAD {

    private final String TAG = "ToponInterNativeAd";

    /**
     * Kept as a field because the attach listener in getAdView() calls exposure() on it after the
     * view reaches a window.
     */
    private TopOnNativeAdRenderUtils mRender;

    private ATNative mAtNative;                 //原生广告对象
    private NativeAd mNativeAd;                 //原生广告数据对象
    private ATNativeAdView mATNativeAdView;     //TopOn原生广告视图

    /**
     * The rule object receives this instance, so allowLoad() and allowShow() in the base class are
     * decided by TopOnInterRule.
     */
    public ToponInterNativeAd(Context context, IADPlatform platformSetting) {
        super(context, platformSetting);
        mRule = new TopOnInterRule(this);
        PLACEMENT_NAME = "插屏";
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded only once show() has pulled an ad; before that mNativeAd
        // is null and these do nothing.
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Fixed 205 dp converted to pixels; at density 3.0 this gives 615 px.
     */
    protected int getAdViewHeight() {
        return (int) DisplayUtil.dp2px(getContext(), 205);
    }

    protected int getAdViewWidth() {
        // Screen width minus 24 dp of margin; a 1080 px wide screen at density 3.0 gives 1080 - 72
        // = 1008 px.
        return ScreenUtils.getScreenWidth(getContext()) - (int) DisplayUtil.dp2px(mContext, 24);
    }

    protected int getAdViewPadding() {
        // Passed unchanged to the renderer's setAdViewPadding(); subclasses can override it.
        return -1;
    }

    protected void loadAndIgnoreLoadRule() {
        // The ATNative and its listener are created once and reused, so later calls only refresh
        // the local extras and may issue a new request.
        if (mAtNative == null) {
            mAtNative = new ATNative(getContext(), getPlacementId(), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    //获取广告加载后的各种信息
                    ATAdStatusInfo info = mAtNative.checkAdStatus();
                    // The listener reads the top cached ad through checkAdStatus() rather than a
                    // callback argument, so mAtNative must already be assigned when this fires.
                    if (null == info) {
                        return;
                    }
                    ATAdInfo atTopAdInfo = info.getATTopAdInfo();
                    if (null == atTopAdInfo) {
                        return;
                    }
                    // Stored for the base class before the floor check, so it holds the value even
                    // when the ad is rejected below.
                    mEcpm = atTopAdInfo.getEcpm();

                    if (mADLogCollector != null) {
                        mADLogCollector.headerBidding(atTopAdInfo.isHeaderBiddingAdsource());
                        mADLogCollector.AdSource(atTopAdInfo.getNetworkFirmId());
                        mADLogCollector.Ecpm(atTopAdInfo.getEcpm());
                        mADLogCollector.segmentId(String.valueOf(atTopAdInfo.getSegmentId()));
                    }

                    //上报收益log
                    mADFillLogger.setPlatform(String.valueOf(atTopAdInfo.getNetworkFirmId()));
                    mADFillLogger.setEcpm(atTopAdInfo.getEcpm());

                    // An ad below the server floor is treated as a failure; for example an eCPM of
                    // 1.5 against a floor of 2.0 calls performFailed with the floor message.
                    if (atTopAdInfo.getEcpm() >= getPlacementEcpm()) {
                        performLoaded(true);
                    } else {
                        performFailed(true, "低于服务器设定ecpm底价");
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    performFailed(true, adError.getFullErrorInfo());
                }
            });
        }

        int width = getAdViewWidth();
        int height = getAdViewHeight();
        //通过这个map设置广告的宽高等本地参数
        Map<String, Object> localMap = new HashMap<>();
        // Size and context extras are rebuilt on every call, so a changed screen width takes
        // effect on the next request; the other keys are passed through to the SDK as given.
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        localMap.put("tt_image_height", 0);
        localMap.put("gdtad_height", -2);
        localMap.put(AdConstants.TOPON_LOCAL_MAP_KEY_CONTEXT, getContext());
        mAtNative.setLocalExtra(localMap);

        // A null status means nothing is known yet, so a request is made straight away after the
        // preload hook and the custom tiering rule are applied.
        ATAdStatusInfo info = mAtNative.checkAdStatus();
        if (info == null) {
            performPreLoad();
            CommonRuleHelper.UserTieredRuleHelper.injectionCustomRule(getPlacementId());
            mAtNative.makeAdRequest();
            return;
        }
        // A ready ad that meets the floor is announced to the listener and no new request is made;
        // a ready ad below the floor falls through and triggers a fresh request.
        if (info.isReady()) {
            ATAdInfo atTopAdInfo = info.getATTopAdInfo();
            if (null != atTopAdInfo && atTopAdInfo.getEcpm() >= getPlacementEcpm()) {
                if (mListener != null) {
                    mListener.onAdReady();
                }
                return;
            }
        }
        // Avoids a second request while one is already in flight.
        if (info.isLoading()) {
            return;
        }
        // Reached when no ad is ready or the ready one is below the floor; the same preload, rule
        // injection and request order as the null case is used.
        performPreLoad();
        CommonRuleHelper.UserTieredRuleHelper.injectionCustomRule(getPlacementId());
        mAtNative.makeAdRequest();
    }

    @Override
    public void load() {

        // load() is the gated entry; show() calls loadAndIgnoreLoadRule() directly when it has
        // nothing to display, skipping this check.
        if (!allowLoad()) {
            return;
        }

        loadAndIgnoreLoadRule();
    }

    @Override
    public void show() {
        if (!allowShow()) {
            return;
        }

        if (null == mAtNative) {
            return;
        }
        // getNativeAd() hands over the cached ad; the result is kept in mNativeAd, which
        // getAdView() and the lifecycle methods rely on.
        mNativeAd = mAtNative.getNativeAd();
        if (mNativeAd == null) {
            loadAndIgnoreLoadRule();
            return;
        }
        // The activity is started after a 50 ms delay on a Handler bound to the calling thread's
        // looper, not immediately.
        new Handler().postDelayed(() -> {
            InterAdActivity.startActivity(mContext, getAdType());
        }, 50);
    }

    /**
     * 创建渲染工具类
     *
     * @param context 上下文
     * @param nativeAd 广告对象
     * @param nativeAdView 展示位置
     * @return 渲染工具类对象
     */
    protected TopOnNativeAdRenderUtils createRenderUtils(Context context, NativeAd nativeAd, ATNativeAdView nativeAdView) {
        return new TopOnNativeAdRenderUtils(context, nativeAd, nativeAdView);
    }

    @Override
    public View getAdView(Context context) {
        // The context passed in replaces mContext and is used by the renderer, while the
        // ATNativeAdView itself is built with getContext().
        mContext = context;
        if (mNativeAd == null) {
            return null;
        }
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                if (mADShowLogger != null) {
                    mADShowLogger.setEcpm(entity.getEcpm());
                    mADShowLogger.setPlatform(String.valueOf(entity.getNetworkFirmId()));
                    mADShowLogger.setGroupId(String.valueOf(entity.getSegmentId()));
                }

                if (mADLogCollector != null) {
                    mADLogCollector.headerBidding(entity.isHeaderBiddingAdsource());
                    mADLogCollector.AdSource(entity.getNetworkFirmId());
                    mADLogCollector.Ecpm(entity.getEcpm());
                    mADLogCollector.segmentId(String.valueOf(entity.getSegmentId()));
                    mADLogCollector.Cache(isExposeCache());
                    mADLogCollector.userTiered(GlobalCache.getADSetting().getUserGroupConfig(getPlacementId()));
                    mADLogCollector.labelCollection();
                    mADLogCollector.labelTiered(GlobalCache.getADSetting().getUserGroupConfigForTag(getPlacementId()));
                }

                // Tiering and label updates are applied only for ads not served from the exposure
                // cache, so a cached replay does not shift the user's group.
                if (!isExposeCache()) {
                    //更新梯队配置
                    CommonRuleHelper.UserTieredRuleHelper.updateUserGroupConfig(getPlacementId(), entity.getEcpm(), getAdType());
                    //更新标签分层
                    YrLabelHelper.parseRangIdByLabel(getPlacementId(), getAdType());
                }

                // Shown eCPM is reported before the shown event, and the close logger is primed
                // here so a later close carries this impression's data.
                performShownEcpm(entity.getEcpm());
                performShown(true);
                if (mADCloseLogger != null) {
                    mADCloseLogger.setEcpm(entity.getEcpm());
                    mADCloseLogger.setPlatform(String.valueOf(entity.getNetworkFirmId()));
                    mADCloseLogger.setGroupId(String.valueOf(entity.getSegmentId()));
                }
            }

            private String ecpmMessage(ATAdInfo entity) {
                return "onAdShow, ecpm:" + entity.getEcpm();
            }

            private String segmentIdMessage(ATAdInfo entity) {
                return "onAdImpressed, segmentId:" + entity.getSegmentId();
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                if (mADClickLogger != null) {
                    mADClickLogger.setEcpm(entity.getEcpm());
                    mADClickLogger.setPlatform(String.valueOf(entity.getNetworkFirmId()));
                    mADClickLogger.setGroupId(String.valueOf(entity.getSegmentId()));
                }

                if (mADLogCollector != null) {
                    mADLogCollector.AdSource(entity.getNetworkFirmId());
                    mADLogCollector.Ecpm(entity.getEcpm());
                    mADLogCollector.segmentId(String.valueOf(entity.getSegmentId()));
                }

                performClick(true, null);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
            }
        });
        // The close button reports a manual dismiss and then runs the base class close handling,
        // in that order.
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                performDismiss(true, "手动关闭");
                onInterNativeAdClose();
            }
        });
        mATNativeAdView = new ATNativeAdView(getContext());

        // Read before rendering so the attach listener can pick its exposure timing without
        // querying the ad again.
        final int networkFirmId = mNativeAd.getAdInfo().getNetworkFirmId();
        mRender = createRenderUtils(mContext, mNativeAd, mATNativeAdView);
        mRender.setAdType(getAdType());
        mRender.setViewSize(getPlacementViewSize());
        mRender.setAdViewPadding(getAdViewPadding());
        mRender.renderAd();
        // Exposure is tied to the view reaching a window rather than to rendering, because a view
        // that is never attached should not count as exposed.
        mATNativeAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The listener removes itself on the first attach, so exposure() runs at most once
                // per view even if it is reattached.
                mATNativeAdView.removeOnAttachStateChangeListener(this);
                // 该广告平台延迟曝光
                if (100449 == networkFirmId) {
                    // For this one network id the exposure is posted 10 ms later, per the note
                    // above; every other network is exposed at once.
                    getHandler().postDelayed(() -> mRender.exposure(), 10);
                } else {
                    mRender.exposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Detaching before any attach also removes the listener, so that view is never
                // exposed.
                mATNativeAdView.removeOnAttachStateChangeListener(this);
            }
        });
        return mATNativeAdView;
    }

    @Override
    public boolean isLoading() {
        // The SDK's own loading flag takes precedence; the base class value is used only when no
        // ATNative exists or it reports no status.
        if (null != mAtNative) {
            ATAdStatusInfo info = mAtNative.checkAdStatus();
            if (null != info) {
                return info.isLoading();
            }
        }
        return super.isLoading();
    }
}
