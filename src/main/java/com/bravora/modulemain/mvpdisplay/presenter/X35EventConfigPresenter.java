/*
 * Drives the extra content on a device's event playback screen. It colours the event blocks and
 * fetches and shows three advertising banners. It decides whether the buy-cloud, cloud-movement,
 * TF-storage and TF-usage reminders should appear, tracks the 4G IoT trial allowance, and builds
 * Bundles for ad clicks and IoT recharge. Each banner goes from an EseeUserApi placement request,
 * through adv_type filtering and a random pick, into a Glide load; the ready callback is posted to
 * a main-looper Handler before the sized ImageView reaches the view. State is shared through the
 * inherited wrapper and channel, once-only request flags, trial fields written by several methods,
 * and HabitCache close times that suppress banners for the rest of a GMT day.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.log.StatLog;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.helper.LteDevCloudHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.utils.BuyCloudTipsTool;
import com.bravora.modulemain.utils.CloudSupportManager;
import com.bravora.modulesrc.SrcStringManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Relies on the inherited mWrapper, mChannel, getView(), getContext() and getRealWrapper(channel).
 * The view may already be gone when a network or image callback arrives, so every callback checks
 * getView() again before touching it.
 */
public class X35EventConfigPresenter extends EventConfigPresenter {

    /**
     * Placement name that loadCloudBannerAd sends to getAdvertisementUrl. It is also the
     * HabitCache key whose stored close time hides that banner for the rest of the GMT day after
     * the user taps its close icon.
     */
    public static final String PLAY_BACK_CLOUD_BANNER = "eseecloud_playbackCloudBanner";
    /**
     * Placement name for the middle banner. checkShouldShowCloudMovementTips also uses it as a
     * HabitCache key, so showing the movement tips once blocks them until the next GMT day.
     */
    public static final String PLAY_BACK_CLOUD_BANNER_MIDDLE = "playbackCloudBannerMiddle";
    /**
     * Placement name and close-time key for the TF playback banner, used only by loadTFBannerAd.
     */
    private static final String PLAY_BACK_TF_BANNER = "eseecloud_playbackTfBanner";

    /**
     * These three flags are set before the first request of their banner and are never cleared
     * here. Each presenter therefore asks the server at most once per banner; later calls pass
     * nulls to the view instead.
     */
    private boolean mIsGotCloudBanner;
    private boolean mIsGotCloudMiddleBanner;
    private boolean mIsGotTFBanner;
    /**
     * Trial flags written by checkIOTOnTrialInfo and isIOTOnTrialPackage. Each branch assigns only
     * one of them, so a value set by an earlier call survives until a later call overwrites it.
     */
    private boolean isIOTOnTrialTime = false;
    private boolean isIOTOnTrialDay = false;
    //记录物联网套餐剩余次数,默认-100
    private int currentIOTOnTrialCanUse = -100;

    /**
     * Moves Glide and HTTP results onto the main thread. onDetach nulls it and every poster checks
     * for null first, so work arriving after detach is skipped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by checkTodayShouldShowBuyCloudTips and kept for the presenter's lifetime.
     */
    private BuyCloudTipsTool buyCloudTipsTool;

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            // Removing pending runnables stops queued banner and tips callbacks from reaching a
            // detached view. Nulling the field makes later Glide callbacks skip posting
            // altogether.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void configFunction(boolean isLandscape) {
        // Portrait on a non-triple-camera device uses opaque block colours. Landscape, or any
        // triple-camera device, uses the same hues with alpha 0x7f, which is 127 of 255, about
        // half opacity.
        if (!isLandscape && !mWrapper.isTripleCameraDevice()) {
            getView().setEventBlockColor(1, Color.parseColor("#F8E9DA"));
            getView().setEventBlockColor(2, Color.parseColor("#F8BD82"));
            getView().setEventBlockColor(3, Color.parseColor("#ffF67B7B"));
            getView().setEventBlockColor(5, Color.parseColor("#ffC69EEC"));
            getView().setEventBlockColor(4, Color.parseColor("#ff8FB7F2"));
            getView().setEventBlockColor(6, Color.parseColor("#ff6CD4AA"));
        } else {
            getView().setEventBlockColor(1, Color.parseColor("#7fF8E9DA"));
            getView().setEventBlockColor(2, Color.parseColor("#7fF8BD82"));
            getView().setEventBlockColor(3, Color.parseColor("#7fF67B7B"));
            getView().setEventBlockColor(5, Color.parseColor("#7fC69EEC"));
            getView().setEventBlockColor(4, Color.parseColor("#7f8FB7F2"));
            getView().setEventBlockColor(6, Color.parseColor("#7f6CD4AA"));
        }
        // Aspect mode 1 from the display cache forces a 1:1 aspect ratio on the view; other modes
        // leave the aspect unchanged.
        if (mWrapper.getDisplay().getCache().getAspectMode() == 1) {
            getView().updateAspect(1.0f);
        }

        getView().configAITypeViews(mWrapper);
    }

    /**
     * Requests the middle banner without checking purchase state or a stored close time. The flag
     * lets only the first call reach the server; every later call passes null to the view at once.
     */
    @Override
    public void loadCloudBannerMiddleAd() {
        if (mIsGotCloudMiddleBanner) {
            getView().showCloudBannerMiddleAd(null);
            return;
        }
        mIsGotCloudMiddleBanner = true;
        EseeUserApi.getAdvertisementUrl(null, PLAY_BACK_CLOUD_BANNER_MIDDLE, new IHttpObserver<LoginUserInfo>() {
            @Override
            public void onHttpSuccess(String taskId, LoginUserInfo loginUserInfo) {
                // The HTTP callback can arrive after the screen is gone, so a null view ends the
                // work before any ImageView is built.
                if (getView() == null) {
                    return;
                }

                // A missing or empty list reports null to the view. This is the same signal used
                // on HTTP error and on image failure.
                if (loginUserInfo.getList() == null || loginUserInfo.getList().isEmpty()) {
                    getView().showCloudBannerMiddleAd(null);
                    return;
                }

                // Every entry with a non-empty image URL gets its own ImageView and Glide load.
                // Each image that finishes calls showCloudBannerMiddleAd, so several entries mean
                // several calls, in the order their images complete.
                for (int i = 0; i < loginUserInfo.getList().size(); i++) {

                    final LoginUserInfo.AdvUrlClass advUrl = loginUserInfo.getList().get(i);
                    String imgUrl = advUrl.getImg_loadurl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // Starts at full width with wrap_content height; the real height is set
                        // once the image's intrinsic size is known.
                        final ImageView bannerIv = new ImageView(getContext());
                        bannerIv.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        // Glide is bound to the application context, so the request follows the
                        // application lifecycle rather than a screen. SIZE_ORIGINAL keeps the
                        // image at its source pixel size, so the intrinsic width and height used
                        // below reflect the source.
                        Glide.with(ApplicationHelper.getInstance().getContext())
                                .load(imgUrl)
                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // A failed image is reported to the view as null on the
                                        // main thread. Returning false lets Glide go on with its
                                        // normal failure handling for the target.
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                getView().showCloudBannerMiddleAd(null);
                                            });
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                // The height keeps the image's aspect ratio across
                                                // the screen width minus 12dp on each side. Example:
                                                // a 1080x360 image on a 1080px-wide screen at
                                                // density 3 gives ratio 0.333 and height (1080 -
                                                // 36*2) * 0.333 = 336px.
                                                float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                int height = (int) ((DisplayUtil.getDisplayMetrics(getContext()).widthPixels - DisplayUtil.dp2px(getContext(), 12) * 2) * ratio);
                                                bannerIv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                                                // A click builds an ADInfo.DataBean from this entry
                                                // and passes flag 14, which handleSelfAd maps to the
                                                // no-buy playback refer tag. The click statistic is
                                                // uploaded after clickBannerAd returns.
                                                bannerIv.setOnClickListener(v -> {
                                                    ADInfo.DataBean dataBean = new ADInfo.DataBean();
                                                    dataBean.setAdvType(advUrl.getAdv_type());
                                                    dataBean.setADImageUrl(advUrl.getImg_loadurl());
                                                    dataBean.setADSkipUrl(advUrl.getImg_skipurl());
                                                    getView().clickBannerAd(dataBean, 14);
                                                    NewAliStatLog cloudReplayClickBannerLog = new NewAliStatLog(EventSourceDefine.CLOUD_REPLAY_CLICK_BANNER, "FrameLayout");
                                                    Map<String, Object> paramCloudReplayMap = new HashMap<>();
                                                    paramCloudReplayMap.put("jump_url", advUrl.getImg_skipurl());
                                                    paramCloudReplayMap.putAll(ReportSLSDeviceParamUtils.genDeviceParamMap(mWrapper));
                                                    cloudReplayClickBannerLog.putStatMap(paramCloudReplayMap);
                                                    cloudReplayClickBannerLog.upload();
                                                });
                                                // The show statistic is uploaded only when the sized
                                                // banner is actually handed to the view.
                                                if (getView() != null) {
                                                    getView().showCloudBannerMiddleAd(bannerIv);

                                                    // The show and click logs both carry the jump URL
                                                    // plus the device parameter map built from the
                                                    // wrapper.
                                                    NewAliStatLog cloudReplayShowBannerLog = new NewAliStatLog(EventSourceDefine.CLOUD_REPLAY_SHOW_BANNER, "FrameLayout");
                                                    Map<String, Object> paramCloudReplayMap = new HashMap<>();
                                                    paramCloudReplayMap.put("jump_url", advUrl.getImg_skipurl());
                                                    paramCloudReplayMap.putAll(ReportSLSDeviceParamUtils.genDeviceParamMap(mWrapper));
                                                    cloudReplayShowBannerLog.putStatMap(paramCloudReplayMap);
                                                    cloudReplayShowBannerLog.upload();
                                                }
                                            });
                                        }
                                        // Returning false lets Glide still set the drawable into
                                        // bannerIv.
                                        return false;
                                    }
                                })
                                .into(bannerIv);
                    }
                }
            }

            @Override
            public void onHttpError(String taskId, int errCode, HttpError error) {
                // A request failure gives the view null, matching the empty-list and image-failure
                // cases.
                if (getView() != null) {
                    getView().showCloudBannerMiddleAd(null);
                }
            }
        });
    }

    /**
     * The top banner loads only when the current channel has bought cloud. It does not load again
     * on a GMT day in which the user closed it.
     */
    @Override
    public void loadCloudBannerAd() {
        if (!hasBought()) {
            return;
        }
        // The close time and now are compared as GMT calendar days. A close recorded earlier the
        // same day skips the whole method, and the view is not notified.
        if (!DateUtil.isTheSameDay(System.currentTimeMillis(),
                HabitCache.getFloatCloseTimeOf(PLAY_BACK_CLOUD_BANNER), "GMT")) {
            // Repeat calls give the view nulls for both the banner and the close icon instead of
            // requesting again.
            if (mIsGotCloudBanner) {
                getView().showCloudBannerAd(null, null);
                return;
            }
            mIsGotCloudBanner = true;
            EseeUserApi.getAdvertisementUrl(null, PLAY_BACK_CLOUD_BANNER, new IHttpObserver<LoginUserInfo>() {
                @Override
                public void onHttpSuccess(String taskId, LoginUserInfo loginUserInfo) {
                    if (getView() == null) {
                        return;
                    }

                    // Unlike the middle banner, an empty or missing response leaves the view
                    // untouched.
                    if (loginUserInfo == null || loginUserInfo.getList() == null) {
                        return;
                    }

                    // Entries are filtered in place. An LTE device with capabilities drops
                    // adv_type 2; otherwise a cloud-capable device drops adv_type 1; a device that
                    // is neither keeps everything. Removing through the iterator avoids a
                    // ConcurrentModificationException.
                    Iterator<LoginUserInfo.AdvUrlClass> iterator = loginUserInfo.getList().iterator();
                    while (iterator.hasNext()) {
                        LoginUserInfo.AdvUrlClass auc = iterator.next();
                        if (mWrapper.getInfo().getCapabilities() != null
                                && mWrapper.getLTE().isSupport()) {//iot 4G 设备
                            if (2 == auc.getAdv_type()) {
                                iterator.remove();
                            }
                        } else if (mWrapper.getCloud().isSupport()) {//如果不是4G iot 云存根据相关规则移除相关广告内容
                            if (1 == auc.getAdv_type()) {
                                iterator.remove();
                            }
                        }
                    }

                    // If filtering removed every entry, nothing is shown.
                    if (loginUserInfo.getList().isEmpty()) {
                        return;
                    }
                    Random random = new Random();

                    // One surviving entry is picked uniformly at random. nextInt(size) returns 0
                    // to size-1, and size is non-zero because of the empty check above.
                    final LoginUserInfo.AdvUrlClass auc = loginUserInfo.getList().get(random.nextInt(loginUserInfo.getList().size()));

                    String imgUrl = auc.getImg_loadurl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        final ImageView bannerIv = new ImageView(getContext());
                        bannerIv.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        // The close icon is 12dp square, placed at the end edge, vertically
                        // centred, with an 8dp end margin.
                        final ImageView closeIv = new ImageView(getContext());
                        int closeSize = (int) DisplayUtil.dp2px(getContext(), 12);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(closeSize, closeSize);
                        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        lp.setMargins(0, 0, (int) DisplayUtil.dp2px(getContext(), 8), 0);
                        closeIv.setLayoutParams(lp);
                        closeIv.setImageResource(R.mipmap.icon_main_bottom_float_close);
                        Glide.with(ApplicationHelper.getInstance().getContext())
                                .load(imgUrl)
                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // An image failure leaves this banner unshown; unlike the
                                        // middle banner, nothing is reported to the view.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                // Same sizing as the middle banner: screen width
                                                // less 24dp, scaled by the image's height-to-width
                                                // ratio.
                                                float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                int height = (int) ((DisplayUtil.getDisplayMetrics(getContext()).widthPixels - DisplayUtil.dp2px(getContext(), 12) * 2) * ratio);
                                                bannerIv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                                                if (getView() != null) {
                                                    getView().showCloudBannerAd(bannerIv, closeIv);
                                                }
                                            });
                                        }
                                        return false;
                                    }
                                })
                                .into(bannerIv);

                        // Listeners are attached right after the load starts. Flag 11 identifies
                        // this banner to clickBannerAd, and handleSelfAd maps any flag other than
                        // 14 to the general playback refer tag.
                        bannerIv.setOnClickListener(v -> {
                            ADInfo.DataBean dataBean = new ADInfo.DataBean();
                            dataBean.setAdvType(auc.getAdv_type());
                            dataBean.setADImageUrl(auc.getImg_loadurl());
                            dataBean.setADSkipUrl(auc.getImg_skipurl());
                            getView().clickBannerAd(dataBean, 11);
                        });
                        closeIv.setOnClickListener(v -> {
                            // Storing the close time before hiding the banner makes later
                            // loadCloudBannerAd calls on the same GMT day skip.
                            HabitCache.setFloatCloseTimeOf(PLAY_BACK_CLOUD_BANNER);
                            getView().closeCloudBannerAd();
                        });
                    }
                }

                @Override
                public void onHttpError(String taskId, int errCode, HttpError error) {

                }
            });
        }
    }

    /**
     * Follows the same flow as loadCloudBannerAd, but has no purchase check. It uses its own
     * close-time key and flag and sends show and click statistics for the card playback banner.
     */
    @Override
    public void loadTFBannerAd() {
        if (!DateUtil.isTheSameDay(System.currentTimeMillis(),
                HabitCache.getFloatCloseTimeOf(PLAY_BACK_TF_BANNER), "GMT")) {
            if (mIsGotTFBanner) {
                getView().showTFBannerAd(null, null);
                return;
            }
            mIsGotTFBanner = true;
            EseeUserApi.getAdvertisementUrl(null, PLAY_BACK_TF_BANNER, new IHttpObserver<LoginUserInfo>() {
                @Override
                public void onHttpSuccess(String taskId, LoginUserInfo loginUserInfo) {
                    if (getView() == null) {
                        return;
                    }

                    // A missing list ends quietly, and the view is not told.
                    if (loginUserInfo.getList() == null) {
                        return;
                    }

                    // Same in-place adv_type filter as the top banner: adv_type 2 is dropped for
                    // LTE devices with capabilities, adv_type 1 for other cloud-capable devices.
                    Iterator<LoginUserInfo.AdvUrlClass> iterator = loginUserInfo.getList().iterator();
                    while (iterator.hasNext()) {
                        LoginUserInfo.AdvUrlClass auc = iterator.next();
                        if (mWrapper.getInfo().getCapabilities() != null
                                && mWrapper.getLTE().isSupport()) {//iot 4G 设备
                            if (2 == auc.getAdv_type()) {
                                iterator.remove();
                            }
                        } else if (mWrapper.getCloud().isSupport()) {//如果不是4G iot 云存根据相关规则移除相关广告内容
                            if (1 == auc.getAdv_type()) {
                                iterator.remove();
                            }
                        }
                    }

                    if (loginUserInfo.getList().isEmpty()) {
                        return;
                    }
                    Random random = new Random();
                    // A uniformly random pick from the non-empty filtered list.
                    final LoginUserInfo.AdvUrlClass advUrl = loginUserInfo.getList().get(random.nextInt(loginUserInfo.getList().size()));

                    String imgUrl = advUrl.getImg_loadurl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        final ImageView bannerIv = new ImageView(getContext());
                        bannerIv.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        final ImageView closeIv = new ImageView(getContext());
                        int closeSize = (int) DisplayUtil.dp2px(getContext(), 12);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(closeSize, closeSize);
                        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        lp.setMargins(0, 0, (int) DisplayUtil.dp2px(getContext(), 8), 0);
                        closeIv.setLayoutParams(lp);
                        closeIv.setImageResource(R.mipmap.icon_main_bottom_float_close);
                        Glide.with(ApplicationHelper.getInstance().getContext())
                                .load(imgUrl)
                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                int height = (int) ((DisplayUtil.getDisplayMetrics(getContext()).widthPixels - DisplayUtil.dp2px(getContext(), 12) * 2) * ratio);
                                                bannerIv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                                                if (getView() != null) {
                                                    // The card show statistic is sent only once the
                                                    // sized banner has been handed to the view.
                                                    getView().showTFBannerAd(bannerIv, closeIv);

                                                    NewAliStatLog cardReplayShowBannerLog = new NewAliStatLog(EventSourceDefine.CARD_REPLAY_SHOW_BANNER, "FrameLayout");
                                                    Map<String, Object> paramCardReplayMap = new HashMap<>();
                                                    paramCardReplayMap.put("jump_url", advUrl.getImg_skipurl());
                                                    paramCardReplayMap.putAll(ReportSLSDeviceParamUtils.genDeviceParamMap(mWrapper));
                                                    cardReplayShowBannerLog.putStatMap(paramCardReplayMap);
                                                    cardReplayShowBannerLog.upload();
                                                }
                                            });
                                        }
                                        return false;
                                    }
                                })
                                .into(bannerIv);

                        // Flag 12 identifies the TF banner click. The click statistic is uploaded
                        // after clickBannerAd returns.
                        bannerIv.setOnClickListener(v -> {
                            ADInfo.DataBean dataBean = new ADInfo.DataBean();
                            dataBean.setAdvType(advUrl.getAdv_type());
                            dataBean.setADImageUrl(advUrl.getImg_loadurl());
                            dataBean.setADSkipUrl(advUrl.getImg_skipurl());
                            getView().clickBannerAd(dataBean, 12);

                            NewAliStatLog cardReplayClickBannerLog = new NewAliStatLog(EventSourceDefine.CARD_REPLAY_CLICK_BANNER, "FrameLayout");
                            Map<String, Object> paramCardReplayMap = new HashMap<>();
                            paramCardReplayMap.put("jump_url", advUrl.getImg_skipurl());
                            paramCardReplayMap.putAll(ReportSLSDeviceParamUtils.genDeviceParamMap(mWrapper));
                            cardReplayClickBannerLog.putStatMap(paramCardReplayMap);
                            cardReplayClickBannerLog.upload();
                        });
                        closeIv.setOnClickListener(v -> {
                            // Records the close time so that loadTFBannerAd skips for the rest of
                            // this GMT day.
                            HabitCache.setFloatCloseTimeOf(PLAY_BACK_TF_BANNER);
                            getView().closeTFBannerAd();
                        });
                    }
                }

                @Override
                public void onHttpError(String taskId, int errCode, HttpError error) {

                }
            });
        }
    }

    /**
     * Maps an ad's skip URL to a Bundle for an in-app page, or opens the URL in the browser and
     * returns null. Checks run in order, so a URL containing both "cloudstore" and "email" is
     * treated as cloudstore. An empty skip URL returns null without logging anything.
     */
    @Override
    public Bundle handleSelfAd(ADInfo.DataBean dataBean, int fromFlag) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(dataBean.getADSkipUrl())) {
            if (dataBean.getADSkipUrl().contains("cloudstore")) {
                bundle = new Bundle();
                bundle.putInt("from", 12);
            } else if (dataBean.getADSkipUrl().contains("iotstore")) {
                bundle = new Bundle();
                bundle.putInt("from", 22);
            } else if (dataBean.getADSkipUrl().contains("servicemap")) {
                // The service map is offered only when the UI locale's country is CN, HK, TW or MO
                // and the ODM style flag is on. In that case the Bundle carries no "from" value,
                // only the refer tag added below. In every other case a toast is shown and null is
                // returned.
                Locale locale = getContext().getResources().getConfiguration().locale;
                String country = locale.getCountry();
                if ("CN".equals(country) || "HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
                    if (ListConstants.ODM_STYLE) {
                        bundle = new Bundle();
                    } else {
                        getView().showToast(SrcStringManager.SRC_Service_map_not_support_map_function);
                    }
                } else {
                    getView().showToast(SrcStringManager.SRC_Service_map_not_support_map_function);
                }
            } else if (dataBean.getADSkipUrl().contains("suggestcenter")) {
                bundle = new Bundle();
                bundle.putInt("from", 29);
            } else if (dataBean.getADSkipUrl().contains("email")) {
                bundle = new Bundle();
                bundle.putInt("from", 36);
            } else {
                // Any unmatched URL opens in the browser and no Bundle is returned, but the click
                // is still logged below.
                getView().startBrowserWithIntent(Uri.parse(dataBean.getADSkipUrl()));
            }

            // The click log is sent for every non-empty skip URL, whatever branch ran. The ad id
            // is the current time in milliseconds, and ExDur is now minus the bean's ExDur value,
            // cast to int.
            ADLogCollector willUpload = new ADLogger(fromFlag);
            willUpload.click();
            long newAdId = System.currentTimeMillis();
            willUpload.adId(newAdId + "");
            willUpload.mediaUrl(dataBean.getADImageUrl());
            willUpload.skipUrl(dataBean.getADSkipUrl());
            willUpload.ExDur((int) (System.currentTimeMillis() - dataBean.getExDur()));//本地耗时
            willUpload.show(false);
            willUpload.upload();
            // Only Bundles that open an in-app page get a refer tag. Flag 14 selects the no-buy
            // tag; every other flag, such as 11 or 12, selects the general playback banner tag.
            if (bundle != null) {
                bundle.putString(ReferConstant.REFER_FROM, fromFlag == 14
                        ? ReferConstant.CloudStoreV03.REFER_PLAYBACK_CLOUD_NOBUY_BANNER.referTag
                        : ReferConstant.CloudStoreV03.REFER_PLAYBACK_BANNER.referTag);
            }
        }
        return bundle;
    }

    @Override
    public boolean isGroup() {
        return mWrapper.isGroup();
    }

    /**
     * Shared devices never get the tip, and 4G devices get it only when LteDevCloudHelper allows a
     * cloud purchase. The final decision is BuyCloudTipsTool's check for type 0 and this UID.
     */
    @Override
    public boolean checkTodayShouldShowBuyCloudTips() {
        if (mWrapper.isFromShare()) {
            return false;
        }
        if (mWrapper.getLTE().isSupport()) {
            boolean allowBuyCloud = LteDevCloudHelper.getInstance().isAllowBuyCloud(mWrapper);
            if (!allowBuyCloud) {
                return false;
            }
        }
        if (buyCloudTipsTool == null) {
            buyCloudTipsTool = new BuyCloudTipsTool();
        }
        // A true result always appends a stamp for the same type and UID before returning, so
        // every allowed showing is recorded in the tool's data.
        if (buyCloudTipsTool.checkDeviceShouldShow(0, mWrapper.getUID())) {
            buyCloudTipsTool.appendBuyCloudTipStampData(0, mWrapper.getUID());
            return true;
        }
        return false;
    }

    /**
     * Shows the cloud-movement tips at most once per GMT day. They appear only for single, owned,
     * cloud-capable devices that have not bought cloud on mChannel, and only if the middle-banner
     * placement returns an entry with an image URL.
     */
    @Override
    public void checkShouldShowCloudMovementTips() {
        if (mWrapper.isGroup()) {
            return;
        }
        if (mWrapper.isFromShare()) {
            return;
        }
        if (!mWrapper.getCloud().isSupport() || mWrapper.getCloud().hasBought(mChannel)) {
            return;
        }
        if (DateUtil.isTheSameDay(System.currentTimeMillis(),
                HabitCache.getFloatCloseTimeOf(PLAY_BACK_CLOUD_BANNER_MIDDLE), "GMT")) {
            return;
        }
        // The response is used only to see whether any image URL exists; no image is loaded.
        EseeUserApi.getAdvertisementUrl(null, PLAY_BACK_CLOUD_BANNER_MIDDLE, new IHttpObserver<LoginUserInfo>() {
            @Override
            public void onHttpSuccess(String taskId, LoginUserInfo loginUserInfo) {
                if (getView() == null) {
                    return;
                }
                if (loginUserInfo.getList() == null || loginUserInfo.getList().isEmpty()) {
                    return;
                }
                // Every entry with a non-empty URL posts its own runnable, so several matching
                // entries show the tips several times. Each run rewrites the close time to now.
                for (int i = 0; i < loginUserInfo.getList().size(); i++) {
                    String imgUrl = loginUserInfo.getList().get(i).getImg_loadurl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().showCloudMovementTips();
                                // Writing the close time under the middle-banner key is what makes
                                // the same-day check above skip later calls.
                                HabitCache.setFloatCloseTimeOf(PLAY_BACK_CLOUD_BANNER_MIDDLE);
                            });
                        }
                    }
                }
            }

            @Override
            public void onHttpError(String taskId, int errCode, HttpError error) {

            }
        });
    }

    /**
     * Purchase is read from getRealWrapper(mChannel) and checked for mChannel.
     */
    @Override
    public boolean hasBought() {
        return getRealWrapper(mChannel).getCloud().hasBought(mChannel);
    }

    /**
     * Refreshes the trial state of a single 4G device, shows the seconds-left tip and consumes a
     * trial use. Count-based trials use the IoT card counters when the card has any total times;
     * otherwise they use the package counters.
     */
    @Override
    public void checkIOTOnTrialInfo() {
        LTEAPI lte = mWrapper.getLTE();
        if (mWrapper.isGroup() || !lte.isSupport()) {
            return;
        }
        if (!shouldHandleDeviceOnTrialInfo()) {
            // When the ODM switch is off or the device is not on the 4G network, the trial tips
            // are hidden and no field is touched.
            getView().hideIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, true);
            return;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        long onTrialStopTime = onTrialCacheBean.getStopTime();
        long onTrialStartTime = onTrialCacheBean.getStartTime();
        boolean iotCard = onTrialCacheBean.getIotCardTotalTimes() > 0;
        int onTrialTimeCountUse = iotCard ? onTrialCacheBean.getIotCardCanUseCnt() : onTrialCacheBean.getPackageCanUseCnt();
        int onTrialTotalTime = iotCard ? onTrialCacheBean.getIotCardTotalTimes() : onTrialCacheBean.getPackageTotalTimes();
        boolean hasNotBoughtPackage = !lte.hasCanUsePackAfterOnTrial();
        if (onTrialTotalTime > 0) {
            // Example: 3 uses left gives isIOTOnTrialTime true and currentIOTOnTrialCanUse 2; 0
            // uses left gives -1. This is one less than the cached count, whereas
            // isIOTOnTrialPackage and getIOTOnTrialCanUseTime store the count unchanged.
            isIOTOnTrialTime = onTrialTimeCountUse > 0;
            currentIOTOnTrialCanUse = onTrialTimeCountUse - 1;
            if (hasNotBoughtPackage) {
                if (onTrialTimeCountUse > 0) {
                    // The tip appears only when no package was bought after the trial, uses remain
                    // and the per-play duration is positive. getIOTOnTrialPlayOnce returns -1 for
                    // non-LTE devices, which keeps the tip hidden.
                    int playTime = getIOTOnTrialPlayOnce();
                    if (playTime > 0) {
                        getView().showIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, getContext().getString(SrcStringManager.SRC_preview_seconds_left_trial, playTime + ""));
                    }
                }
            }

            // The "preview_with_playback" counting flag is set before decrementing. While the flag
            // stays true, a later call decrements only if no uses are left, and with 0 or fewer
            // uses it decrements on every call. The argument is true when the package type is -1.
            if (onTrialTimeCountUse <= 0 || !IOTOnTrialTipsTool.getDefault().getTipsTimeCounting("preview_with_playback", false)) {
                IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", true);
                lte.decrementPackCanUseCnt(lte.getPackageType() == -1);
            }

        } else if (hasNotBoughtPackage) {
            // A day-based trial needs both timestamps positive. The stop time is in seconds and is
            // scaled to milliseconds, so 1000 becomes 1,000,000 before the comparison with now.
            if (onTrialStopTime > 0 && onTrialStartTime > 0) {
                isIOTOnTrialDay = System.currentTimeMillis() < onTrialStopTime * 1000L;
            }
        }
    }

    /**
     * 获取物联网套餐 可预览时长
     */
    private int getIOTOnTrialPlayOnce() {
        // The -1 return for non-LTE devices falls outside the positive range that
        // checkIOTOnTrialInfo requires, so no play time is shown.
        LTEAPI lteapi = mWrapper.getLTE();
        if (lteapi.isSupport()) {
            return lteapi.getIOTOnTrialPlayOnce();
        }
        return -1;
    }

    /**
     * Reports whether the device is in an unbought 4G trial. With checkDayInfo true, a count-based
     * or a day-based trial counts; with false, only a count-based one does. Because the flags are
     * fields, a day flag set by an earlier call stays true even when this call takes the count
     * branch.
     */
    @Override
    public boolean isIOTOnTrialPackage(boolean checkDayInfo) {
        LTEAPI lte = mWrapper.getLTE();
        if (!lte.isSupport()) {
            return false;
        }
        if (!shouldHandleDeviceOnTrialInfo()) {
            return false;
        }
        if (lte.hasCanUsePackAfterOnTrial()) {
            return false;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        long onTrialStopTime = onTrialCacheBean.getStopTime();
        long onTrialStartTime = onTrialCacheBean.getStartTime();
        boolean iotCard = onTrialCacheBean.getIotCardTotalTimes() > 0;
        int onTrialTimeCountUse = iotCard ? onTrialCacheBean.getIotCardCanUseCnt() : onTrialCacheBean.getPackageCanUseCnt();
        int onTrialTotalTime = iotCard ? onTrialCacheBean.getIotCardTotalTimes() : onTrialCacheBean.getPackageTotalTimes();
        // Here currentIOTOnTrialCanUse takes the cached count as is: 3 stays 3.
        if (onTrialTotalTime > 0) {
            isIOTOnTrialTime = onTrialTimeCountUse > 0;
            currentIOTOnTrialCanUse = onTrialTimeCountUse;
        } else if (onTrialStopTime > 0 && onTrialStartTime > 0) {
            isIOTOnTrialDay = System.currentTimeMillis() < onTrialStopTime * 1000L;
        }
        boolean isOnTrialPackage;
        if (checkDayInfo) {
            isOnTrialPackage = isIOTOnTrialDay || isIOTOnTrialTime;
        } else {
            isOnTrialPackage = isIOTOnTrialTime;
        }
        return isOnTrialPackage;
    }

    /**
     * Returns the stored count and refreshes it only for LTE devices with a count-based trial.
     * Otherwise the last value stands: -100 if nothing ever set it, or the minus-one value left by
     * checkIOTOnTrialInfo.
     */
    @Override
    public int getIOTOnTrialCanUseTime() {
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
            boolean iotCard = onTrialCacheBean.getIotCardTotalTimes() > 0;
            int onTrialTimeCountUse = iotCard ? onTrialCacheBean.getIotCardCanUseCnt() : onTrialCacheBean.getPackageCanUseCnt();
            int onTrialTotalTime = iotCard ? onTrialCacheBean.getIotCardTotalTimes() : onTrialCacheBean.getPackageTotalTimes();
            if (onTrialTotalTime > 0) {
                currentIOTOnTrialCanUse = onTrialTimeCountUse;
            }
        }
        return currentIOTOnTrialCanUse;
    }

    /**
     * 判断设备是否应该处理物联网套餐相关提示
     *
     * @return true 表示设备处理相关信息, false 不处理相关信息
     */
    private boolean shouldHandleDeviceOnTrialInfo() {
        // The ODM-level switch is checked first; the network probe runs only when it is on.
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }
        return isDeviceWorkBy4GMode();
    }

    /**
     * 判断设备是否工作在物联网网络模式
     */
    private boolean isDeviceWorkBy4GMode() {
        // Starts from "on 4G" and only ever downgrades. A device counts as off 4G if it is
        // multi-network and its mode is not "Gsm", or if it has options but an empty LTE ICCID.
        MonitorDevice device = mWrapper.getDevice();
        boolean isLTEState = true;
        boolean isMultiNetDev = false;
        boolean isGsmState = false;

        Options options = device.getOptions();
        // Live options are used only when they report the multi-net capability. Otherwise,
        // including options that lack that capability, the style cached by an earlier probe
        // decides.
        if (options != null && options.supportMultiNet() != null) {
            isMultiNetDev = options.supportMultiNet() != null && options.supportMultiNet();
            isGsmState = isMultiNetDev && "Gsm".equals(options.getCurNetworkV2());
            if (!TextUtils.isEmpty(options.getCurNetworkV2())) {
                // Caching the current network lets a later call without options still reach a
                // decision.
                mWrapper.getDisplay().getCache().setMultiNetStyle(options.getCurNetworkV2());
            }

            if (isMultiNetDev && !isGsmState) {
                // A multi-network device whose current network is not "Gsm" gets a second chance
                // through the mode returned by getNetworkModeV2(false).
                isGsmState = "Gsm".equals(options.getNetworkModeV2(false));
            }
        } else {
            //没有能力集时，使用缓存中上次存储的值
            String multiNetStyle = mWrapper.getDisplay().getCache().getMultiNetStyle();
            // A non-empty cached style is taken to mean a multi-network device. With nothing
            // cached, the device is treated as single-network.
            isMultiNetDev = !TextUtils.isEmpty(multiNetStyle);
            isGsmState = "Gsm".equals(multiNetStyle);
        }

        boolean finalMultiNetDev = isMultiNetDev;
        boolean finalGsmState = isGsmState;
        JALog.d("NetworkMode", () -> "event isDeviceWorkBy4GMode: " + finalMultiNetDev + ", " + finalGsmState);
        // Example: a multi-network device whose current and configured modes are both "Wifi" gives
        // false; a single-network device with an ICCID gives true.
        if (isMultiNetDev && !isGsmState) {
            isLTEState = false;
        }

        //有能力集但 ICCID 为空时，不视为工作在物联网网络模式
        if (options != null && TextUtils.isEmpty(options.getLTEICCID())) {
            // This also applies to single-network devices. With null options the check is skipped,
            // so a device with nothing cached stays counted as on 4G.
            isLTEState = false;
        }

        return isLTEState;
    }

    @Override
    public Bundle handleIOTRecharge() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            // With HabitCache IoT 4G value 1, a mini program takes priority: the view opens it and
            // null is returned. Otherwise "from" 22 is used with the official-account URL, or the
            // plain recharge URL, as recharge_url; with neither, without one.
            if (HabitCache.getIOT4G() == 1) {
                String iotRechargeUrl = lte.getRechargeUrl();
                String iotOfficialAccountRechargeUrl = lte.getOfficialAccountRechargeUrl();
                if (lte.getRechargeMiniProgram() != null) {
                    getView().openMiniProgram(lte, bundle);
                    return null;
                } else if (!TextUtils.isEmpty(iotOfficialAccountRechargeUrl) || TextUtils.isEmpty(iotRechargeUrl)) {
                    bundle.putInt("from", 22);
                    if (!TextUtils.isEmpty(iotOfficialAccountRechargeUrl)) {
                        bundle.putString("recharge_url", iotOfficialAccountRechargeUrl);
                    }
                } else {
                    bundle.putInt("from", 22);
                    bundle.putString("recharge_url", iotRechargeUrl);
                }
            } else {
                // Any other habit value sends "from" 24 together with the first channel that
                // bought cloud.
                bundle.putInt("from", 24);
                bundle.putInt("channel", mWrapper.getCloud().findFirstBoughtChannel());
            }
        }
        // Non-LTE devices get a Bundle holding only the UID.
        return bundle;
    }

    /**
     * A one-shot switch: the static DisplayConstants flag must be on, and the device must be LTE
     * and working on 4G. A true result clears the flag, so every later call returns false until
     * the flag is set again.
     */
    @Override
    public boolean shouldShowUseTraffic2MinToast() {
        boolean isUsedIOTTraffic = false;
        if (mWrapper != null && mWrapper.getLTE().isSupport() && DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW) {
            isUsedIOTTraffic = isDeviceWorkBy4GMode();
        }
        if (isUsedIOTTraffic) {
            DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW = false;
        }
        return isUsedIOTTraffic;
    }

    @Override
    public Integer supportCloudEntry() {
        return CloudSupportManager.purchasedCloud4GDev(getRealWrapper(mChannel));
    }

    @Override
    public boolean isBinocularDevice() {
        return getRealWrapper(mChannel).isBinocularDevice();
    }

    @Override
    public boolean isTripleCameraDevice() {
        return mWrapper.isTripleCameraDevice();
    }

    @Override
    public boolean isRealTripleCameraDevice() {
        return mWrapper.isRealTripleCameraDevice();
    }

    @Override
    public DeviceWrapper getDeviceWrapper() {
        return mWrapper;
    }

    /**
     * Reports an empty cloud-event state at most once per GMT day for each UID and state.
     * Only states 2, 3 and 4 have a type text: no cloud bought for the date, no person or
     * object movement in the period, and cloud starting up. Any other value logs nothing.
     */
    @Override
    public void uploadCloudEventEmptyLog(int state, String position) {
        if (mWrapper == null) {
            return;
        }
        if (mChannel < 0) {
            return;
        }
        String type = "";
        switch (state) {
            case CloudEventPlayEmptyHelper.STATUS_DATE_NOT_PURCHASED:
                type = "该日期未购买云存储";
                break;
            case CloudEventPlayEmptyHelper.STATUS_NO_MOVEMENT:
                type = "该时间段未检测到人/物移动";
                break;
            case CloudEventPlayEmptyHelper.STATUS_CLOUD_STARTING:
                type = "云存储正在启动";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        if (deviceWrapper == null || deviceWrapper.getInfo() == null) {
            return;
        }

        // A stored time of 0 means never reported; otherwise a report earlier on the same GMT day
        // suppresses this one. The time is stored before uploading, so a failed upload still
        // counts for the day.
        long lastReportTimes = HabitCache.getCloudEventRightTimes(deviceWrapper.getUID(), state);
        if (lastReportTimes != 0 && DateUtil.isTheSameDay(lastReportTimes, System.currentTimeMillis(), "GMT")) {
            return;
        }
        HabitCache.setCloudEventRightTimes(deviceWrapper.getUID(), state);
        StatLog statLog = new StatLog("CloudRightbtn");
        statLog.putStatItem("DeviceID", deviceWrapper.getUID());
        statLog.putStatItem("DeviceType", deviceWrapper.getDeviceTypeName());
        statLog.putStatItem("position", position);
        statLog.putStatItem("type", type);
        statLog.upload();
    }

    /**
     * supportCloud runs first, so group, shared, non-cloud devices and LTE devices not allowed to
     * buy cloud never reach the wrapper check.
     */
    @Override
    public boolean canBuyExperienceCloud() {
        if (!supportCloud()) {
            return false;
        }
        return getRealWrapper(mChannel).getCloud().canBuyExperienceCloud();
    }

    /**
     * Example: 8000 free of 32000 gives 0.25, below the 0.4 threshold. The check then goes on to
     * the same-day close test and the marketing switch.
     */
    @Override
    public boolean supportTFPlaybackStorageRemind() {
        float storageLeaveProportion = getTFStorageLeaveProportion();
        // 异常情况
        if (storageLeaveProportion == -1) {
            return false;
        }
        // 容量大于 40%
        if (storageLeaveProportion >= 0.4f) {
            return false;
        }
        // 用户主动关闭，当天不再提示
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        long playbackStorageCloseTime = deviceWrapper.getCloud().getBizCacheSPHelper().getPlaybackStorageCloseTime(deviceWrapper.getUID());
        // A close time of 0 or more is compared by GMT day, and only a close made today suppresses
        // the remind.
        if (playbackStorageCloseTime >= 0) {
            if (DateUtil.isTheSameDay(playbackStorageCloseTime, System.currentTimeMillis(), "GMT")) {
                return false;
            }
        }
        // 已经购买了云存储，不需要提示
        if (supportCloud() && !hasBought()) {
            // Only cloud-eligible devices without a purchase get this far, and marketing switch 1
            // must also be on.
            return supportTFCard2CloudStrategy(1);
        }
        // 不支持云存储，不需要提示
        return false;
    }

    /**
     * Cloud eligibility shared by several reminders: not a group, cloud supported, not shared, and
     * for LTE devices allowed by LteDevCloudHelper. It reads mWrapper, while hasBought reads the
     * real wrapper for mChannel.
     */
    private boolean supportCloud() {
        if (mWrapper.isGroup()) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        // 是否是分享设备
        if (mWrapper.isFromShare()) {
            return false;
        }
        if (mWrapper.getLTE().isSupport()) {
            boolean allowBuyCloud = LteDevCloudHelper.getInstance().isAllowBuyCloud(mWrapper);
            if (!allowBuyCloud) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean supportTFCard2CloudStrategy(int type) {
        // A null switch list means no strategy applies. contains boxes the int, so type 1 matches
        // an Integer 1 in the list.
        List<Integer> strategyList = mWrapper.getCloud().getBizMarketingSwitches();
        if (strategyList == null) {
            return false;
        }
        return strategyList.contains(type);
    }

    @Override
    public void handleTFPlaybackStorageRemindClose() {
        // Stores now as the close time, so supportTFPlaybackStorageRemind stays quiet for the rest
        // of this GMT day.
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        deviceWrapper.getCloud().getBizCacheSPHelper().setPlaybackStorageCloseTime(deviceWrapper.getUID(), System.currentTimeMillis());
    }

    /**
     * Returns free space over total space as a fraction from 0 to 1. This needs a connected device
     * whose options report TF status "ok"; any missing piece gives -1.
     */
    @Override
    public float getTFStorageLeaveProportion() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        if (deviceWrapper == null) {
            return -1;
        }
        if (deviceWrapper.getDevice() == null) {
            return -1;
        }
        if (!deviceWrapper.getDevice().isConnected(mChannel)) {
            return -1;
        }
        Options options = deviceWrapper.getDevice().getOptions();
        if (options == null) {
            return -1;
        }
        // 存储卡状态异常
        String tfCardStatus = options.getTFCardStatus();
        if (!TextUtils.equals("ok", tfCardStatus)) {
            return -1;
        }
        // 存储空间
        String tfCardTotalSpace_str = options.getTFCardTotalSpace();
        String tfCardLeaveSpace_str = options.getTFCardLeaveSpace();
        Integer tfCardTotalSpace_int = null;
        Integer tfCardLeaveSpace_int = null;
        // Both sizes are parsed in one try. A non-numeric or null total leaves both values null,
        // and a bad free value leaves only that one null; either way the result is -1.
        try {
            tfCardTotalSpace_int = Integer.parseInt(tfCardTotalSpace_str);
            tfCardLeaveSpace_int = Integer.parseInt(tfCardLeaveSpace_str);
        } catch (Exception e) {
        }
        if (tfCardTotalSpace_int != null && tfCardLeaveSpace_int != null) {
            // A zero or negative total returns -1 instead of dividing; total 0 and free 0 would
            // otherwise give NaN.
            if (tfCardTotalSpace_int > 0) {
                return tfCardLeaveSpace_int * 1.0f / tfCardTotalSpace_int;
            }
        }
        return -1;
    }

    /**
     * Asks for a remind only for a connected device that is not a real triple-camera device and
     * has no card, or a card in the exception, abnormal, unformatted or force-format state.
     */
    @Override
    public boolean supportTFPlaybackUsageRemind() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        if (deviceWrapper == null) {
            return false;
        }
        if (deviceWrapper.getDevice() == null) {
            return false;
        }
        if (deviceWrapper.isRealTripleCameraDevice()) {
            return false;
        }
        if (!deviceWrapper.getDevice().isConnected(mChannel)) {
            return false;
        }
        Options options = deviceWrapper.getDevice().getOptions();
        if (options == null) {
            return false;
        }
        // 没有存储卡、存储卡异常、存储卡未格式化
        String tfCardStatus = options.getTFCardStatus();
        if (!(TextUtils.equals("no_tfcard", tfCardStatus) || TextUtils.equals("exception", tfCardStatus)
                || TextUtils.equals("abnormal", tfCardStatus) || TextUtils.equals("no_format", tfCardStatus)
                || TextUtils.equals("force_format", tfCardStatus))) {
            return false;
        }
        // 用户主动关闭，外加 7 天内不再提示
        long playbackUsageCloseTime = deviceWrapper.getCloud().getBizCacheSPHelper().getPlaybackUsageCloseTime(deviceWrapper.getUID());
        if (playbackUsageCloseTime >= 0) {
            // getDayBetweenToDay measures the days since the close time; 7 or fewer keeps the
            // remind hidden.
            if (DateUtil.getDayBetweenToDay(playbackUsageCloseTime) <= 7) {
                return false;
            }
        }
        // 已经购买了云存储，不需要提示
        if (supportCloud() && !hasBought()) {
            return supportTFCard2CloudStrategy(1);
        }
        // 不支持云存储，不需要提示
        return false;
    }

    @Override
    public void handleTFPlaybackUsageRemindClose() {
        // Stores now as the close time, which restarts the seven-day window checked by
        // supportTFPlaybackUsageRemind.
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        deviceWrapper.getCloud().getBizCacheSPHelper().setPlaybackUsageCloseTime(deviceWrapper.getUID(), System.currentTimeMillis());
    }

    /**
     * Returns -1 when no cloud-empty prompt applies, 0 for an eligible device that has not bought
     * cloud, or the cloud days of the package in use when it has. A device with any cloud contract
     * for this UID and channel always gets -1.
     */
    @Override
    public int supportTFPlaybackCloudEmpty() {
        if (!supportCloud()) {
            return -1;
        }
        if (!supportTFCard2CloudStrategy(1)) {
            return -1;
        }
        if (devHasCloudContract(mWrapper, mChannel)) {
            return -1;
        }
        if (hasBought()) {
            // Package info is read from mWrapper for mChannel. A missing package or service info
            // gives -1 even though cloud is bought.
            LocalCloudServiceInfo localCloudServiceInfo = mWrapper.getCloud().getUsingPackageInfo(mChannel);
            if (localCloudServiceInfo != null && localCloudServiceInfo.getServiceInfo() != null) {
                return localCloudServiceInfo.getServiceInfo().getCloud_days();
            }
            return -1;
        } else {
            return 0;
        }
    }

    private boolean devHasCloudContract(DeviceWrapper deviceWrapper, int channel) {
        // Any non-empty contract list for the UID and channel counts as having a contract; a null
        // list counts as none.
        List<GetUserContractInfo.UserContractItem> cloudContractItem = UserContractHelper.findCloudContractByEseeId(deviceWrapper.getUID(), channel);
        return cloudContractItem != null && cloudContractItem.size() > 0;
    }

}
