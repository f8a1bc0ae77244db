/*
 * Drives the 4G SIM card management screen. It builds a list of setting rows marked with string
 * tags, fills them from the device's LTE state, and publishes header, footer and navigation
 * signals as LiveData for the view to observe. initData builds the rows, then loads traffic or
 * package data through asynchronous LTE callbacks that end in updateView. updateView refreshes
 * every row, decides whether the usage header and recharge footer show, and posts the list. Rows
 * are always found again by their tags, so updates, removals and rows inserted later all depend on
 * those tags staying unique.
 */
package com.bravora.modulemain.x350.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.StringUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.business.EseeIOTApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.Free4GTrafficSettingLogger;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.dalvafen.http.pojo.device.OtherCardImg;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.LteDevCloudHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Relies on the base list view model for mDeviceWrapper, row helpers such as addSection,
 * addCommonItem, getItemByTag, removeItems and postItems, and loading state. Every update method
 * assumes initData has already set mLte.
 */
public class X35DevSetting4gCardManagerVM extends X35BaseSettingCommonListVM {
    private static final String TAG = "4GCardVM";
    /**
     * Compared with showPackageDurationMethod. When they are equal, the end-time row takes over
     * the package row's title and the package row is removed.
     */
    private static final int PACKAGE_DURATION_METHOD_HIDE = 1;

    /**
     * Set from the intent's "from" extra in initData. Both flags stay false for any value other
     * than the two checked there.
     */
    private boolean mFromSetting;
    private boolean mFromCharge;
    private LTEAPI mLte;
    /**
     * Both flags are read once from the ODM config in initData. They decide which rows are built
     * and whether the usage header is ever updated.
     */
    private boolean hide4GDateInfo;
    private boolean hide4GFlowInfo;
    /**
     * Kept so updateView can remove the package section header when the card cannot be recharged.
     */
    private X35SettingItem mPackageSectionItem;
    /**
     * Contract matched by ICCID in updateView. While it is non-null, the end-time row can show the
     * auto-renewal text and the cancel row stays. cancelAutoRenew sets it to null after a
     * successful stop.
     */
    private GetUserContractInfo.UserContractItem mUserContractItem;
    /**
     * Raw color ints, used when no resource color was chosen and for the spans in the end-time
     * title.
     */
    private final int defRightTextColor = -14010818;
    private final int errorColor = -57551;

    public final MutableLiveData<String> titleName = new MutableLiveData<>();
    public final MutableLiveData<String> bottomBtnName = new MutableLiveData<>();
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> headerDataUse = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> headerRemainingText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showRechargeButton = new MutableLiveData<>();
    public final MutableLiveData<String> otherCardImage = new MutableLiveData<>();
    /**
     * Void triggers. Posting either one flips hasHeader, so whichever is delivered last decides
     * whether the header shows.
     */
    public final MutableLiveData<Void> addHeader = new MutableLiveData<>();
    public final MutableLiveData<Void> removeHeader = new MutableLiveData<>();
    /**
     * One-shot events, so recharge navigation, dialogs and mini program launches are delivered
     * once rather than replayed to a new observer.
     */
    public final SingleLiveEvent<String> externalRecharge = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> showLoginDialog = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> goRecharge = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> goOfficialRecharge = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> showRechargeTipsDialog = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> showTrafficExceptionTipsDialog = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> emptyView = new SingleLiveEvent<>();
    /**
     * The header trial widgets start hidden or in the image state. updateHeaderView switches them
     * by language and trial status.
     */
    public final MutableLiveData<Integer> headerUserInfoVisibility = new MutableLiveData<>(View.GONE);
    public final MutableLiveData<String> headerUserInfoContent = new MutableLiveData<>();
    public final MutableLiveData<Integer> headerOnTrialTvVisibility = new MutableLiveData<>(View.INVISIBLE);
    public final MutableLiveData<Integer> headerOnTrialIvVisibility = new MutableLiveData<>(View.VISIBLE);
    public final MutableLiveData<String> headerOnTrialTvContent = new MutableLiveData<>();
    public final SingleLiveEvent<Integer> cancelAutoRenewResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<SimCardInfo.MiniProgramConfig.Config> openMinProgram = new SingleLiveEvent<>();

    /**
     * Derived states wired in the constructor from the trigger and footer sources. Nothing else
     * sets them directly.
     */
    public final MediatorLiveData<Boolean> hasHeader = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> hasFooter = new MediatorLiveData<>();
    /**
     * Latch set whenever a code path removes the header. Once it is true, showView never re-adds
     * the header.
     */
    private boolean isRemoveHeader;

    /**
     * Sets the screen up once. Without an LTE object the method returns before any row is built,
     * so the list stays empty and no load is started.
     */
    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        mLte = mDeviceWrapper.getLTE();
        if (mLte == null) {
            return;
        }
        // The extra defaults to 2, so a missing extra is handled as coming from settings; 20 marks
        // the charge entry.
        int from = intent.getIntExtra("from", 2);
        if (from == 2) {
            mFromSetting = true;
        } else if (from == 20) {
            mFromCharge = true;
        }
        hide4GDateInfo = JAODMManager.mJAODMManager.getJaMe().isHide4GDateInfo();
        hide4GFlowInfo = JAODMManager.mJAODMManager.getJaMe().isHide4GFlowInfo();
        initView();

        // When not opened from settings and getAllFlow is not -1, checkMobileTraffic is skipped
        // and only the package list is refreshed before updateView(true). Otherwise loadData runs
        // the full traffic check first.
        if (!mFromSetting && mLte.getAllFlow() != -1) {
            showLoading();
            // Loading is dismissed and the view updated whatever the refresh returns; the
            // callback's result arguments are ignored.
            mLte.refreshPackList((s, error, code) -> {
                dismissLoading();
                mLte.judgePackageListChange(true, null);
                updateView(true);
            });
        } else {
            loadData(true);
        }

        // The contract lookup runs alongside the traffic load, and its callback runs updateView
        // whatever the result or exception. It passes false, so the no-traffic dialogs are not
        // raised a second time, while mUserContractItem and the cancel row now reflect the fetched
        // contracts.
        UserContractHelper.getAllUserContract(new JAResultListener<Integer, GetUserContractInfo>() {
            @Override
            public void onResultBack(Integer integer, GetUserContractInfo getUserContractInfo, IOException e) {
                updateView(false);
            }
        });
    }

    /**
     * Builds the row skeleton in display order, with empty values that updateView fills later.
     * Rows that turn out not to apply are removed by tag afterwards; the cancel auto-renew row,
     * for example, is always added here.
     */
    private void initView() {
        if (mFromSetting || mFromCharge) {
            titleName.setValue(getString(SrcStringManager.SRC_devicesetting_4G_card_management));
        } else {
            titleName.setValue(getString(SrcStringManager.SRC_devicesetting_see_details));
        }
        bottomBtnName.setValue(getString(SrcStringManager.SRC_devicesetting_4G_card_Traffic_recharge));

        // One tinted circular outline background, shared by the copy buttons of the ICCID and IMEI
        // rows.
        Drawable rightTextBg = Opt.ofNullable(AppCompatResources.getDrawable(getApplication(),
                        R.drawable.circle_stroke_tint))
                .map(drawable -> {
                    drawable.setTint(-12683068);
                    return drawable;
                }).orElseGet(null);

        // The package section and the end-time row exist only when date info is shown. Later code
        // that touches them either checks hide4GDateInfo or looks them up by tag.
        if (!hide4GDateInfo) {
            mPackageSectionItem = addSection(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_current_package));
            addCommonItem(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_expire_date),
                            null, getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_all_package))
                    .withItemTag(ITEM_TAG_4G_PACKAGE_END_TIME);
        }

        addSection(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_info));

        // Virtual SIMs get no status row and no carrier row.
        if (!TextUtils.equals("virtual", mLte.getSimType())) {
            addCommonItem(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_status))
                    .withItemTag(ITEM_TAG_4G_SIM_STATUS);
        }

        addCommonItem(getString(SrcStringManager.SRC_devicesetting_signal_strength))
                .withClickable(false)
                .withShowNext(false)
                .withItemTag(ITEM_TAG_4G_SIGNAL_LEVEL);

        addCommonItem(getString(SrcStringManager.SRC_devicesetting_number),
                        null, mLte.getPhoneNumber())
                .withShowNext(false)
                .withClickable(false)
                .withItemTag(ITEM_TAG_4G_CARD_NUMBER);

        if (!TextUtils.equals("virtual", mLte.getSimType())) {
            addCommonItem(getString(SrcStringManager.SRC_devicesetting_Carrier_information))
                    .withShowNext(false)
                    .withClickable(false)
                    .withItemTag(ITEM_TAG_4G_CARD_CARRIER_INFO);
        }

        // A virtual SIM's copy row is labelled IMEI, though its value still comes from getICCID.
        // updateICCID later replaces the subtitle when a non-empty value is available.
        addItem(new X35SettingItem(3,
                TextUtils.equals("virtual", mLte.getSimType()) ? "IMEI" : "ICCID",
                mLte.getICCID(),
                getString(SrcStringManager.SRC_devicesetting_alarm_copy)))
                .withRightTextBg(rightTextBg)
                .withRightTextColor(-12683068).withItemTag(ITEM_TAG_4G_ICCID);

        // The separate IMEI row is added only for non-virtual SIMs in ASMT style. updateIMEI
        // repeats the same check before looking the row up.
        if (!TextUtils.equals("virtual", mLte.getSimType()) && JAODMManager.mJAODMManager.getJaMe().isASMTStyle()) {
            addItem(new X35SettingItem(3, "IMEI", mLte.getIMEI(),
                    getString(SrcStringManager.SRC_devicesetting_alarm_copy)))
                    .withRightTextBg(rightTextBg)
                    .withRightTextColor(-12683068)
                    .withItemTag(ITEM_TAG_4G_IMEI);
        }

        // Always added. updateCancelAutoRenewItem removes it when no contract matches the card's
        // ICCID.
        addCommonItem(getString(R.string.deviceSetting_cancel_auto_renewal))
                .withItemTag(ITEM_TAG_4G_CANCEL_AUTO_RENEW);
    }

    /**
     * The flag passed to checkMobileTraffic is the inverse of loadCache: initData passes true, and
     * onUnlockCardResult passes false so true goes through.
     */
    private void loadData(boolean loadCache) {
        if (mLte == null) {
            return;
        }
        // The loading indicator covers only the traffic check; the package refresh that follows
        // runs without one.
        showLoading();
        mLte.checkMobileTraffic((s, code, statusCode) -> {
            dismissLoading();
            // A non-negative code shows the current view, then refreshes the package list and
            // updates the rows. -3 shows the operator message. -2 and any other negative code show
            // the empty view with no message.
            if (code >= 0) {
                showView();
                mLte.refreshPackList((s1, code1, statusCode1) -> {
                    mLte.judgePackageListChange(true, null);
                    updateView(loadCache);
                });
            } else if (code == -2) {
                showEmpty(null);
            } else if (code == -3) {
                showEmpty(getString(SrcStringManager.SRC_devicesetting_4G_card_operator_not_dock));
            } else {
                showEmpty(null);
            }
        }, !loadCache);
    }

    /**
     * Refreshes every row from mLte and then decides the header and footer. It runs after each
     * load and again when the contracts arrive, so each step must cope with rows that an earlier
     * run already removed.
     */
    private void updateView(boolean showNoFlow) {
        showView();
        if (!hide4GFlowInfo) {
            updateHeaderView(showNoFlow);
        }
        updateSignal();
        if (!TextUtils.equals("virtual", mLte.getSimType())) {
            updateCardState();
        }
        updateICCID();
        updateIMEI();
        // Must run before updateEndTime and updateCancelAutoRenewItem, which both read
        // mUserContractItem.
        mUserContractItem = UserContractHelper.findUserContractByIccid(mLte.getICCID());
        if (!hide4GDateInfo) {
            updateEndTime();
            getFlowPackageName();
        }
        updateCardNumber();
        if (!TextUtils.equals("virtual", mLte.getSimType())) {
            updateCarrier();
        }
        // A card that can be recharged shows the button only when the IOT4G habit flag is 1. Any
        // other card loses the package rows, the SIM status row and the header, and fetches an
        // image for another card instead.
        if (mLte.canRecharge()) {
            handleRechargeEnable(HabitCache.getIOT4G() == 1);
        } else {
            List<X35SettingItem> removedItems = new ArrayList<>();
            if (!hide4GDateInfo) {
                removedItems.add(mPackageSectionItem);
                removedItems.add(getItemByTag(ITEM_TAG_4G_PACKAGE));
                removedItems.add(getItemByTag(ITEM_TAG_4G_PACKAGE_END_TIME));
            }
            removedItems.add(getItemByTag(ITEM_TAG_4G_SIM_STATUS));
            removeItems(removedItems);
            removeHeader.postValue(null);
            isRemoveHeader = true;
            handleRechargeEnable(false);
            loadOtherCardImg();
        }
        updateCancelAutoRenewItem();
        // Runs after the earlier header decisions. When the free-package conditions hold, the
        // header is requested again through showView, which still honours earlier removals.
        if (enableFreePackageAndLimitDay()) {
            showView();
        } else {
            removeHeader.postValue(null);
            isRemoveHeader = true;
        }
        // Publishes the edited row list to the view.
        postItems();
    }

    /**
     * Only ever removes the row; nothing in this class adds it back, so once no contract matches,
     * the row stays gone for this view model.
     */
    private void updateCancelAutoRenewItem() {
        if (mUserContractItem == null) { // 无普通用户会员合约
            removeItems(Collections.singletonList(getItemByTag(ITEM_TAG_4G_CANCEL_AUTO_RENEW)));
        }
    }

    /**
     * Fills the usage bar, the used-flow text, the remaining text and the trial line. showNoFlow
     * decides whether the warning dialogs may be raised; updateView passes false when it runs from
     * the contract callback.
     */
    private void updateHeaderView(boolean showNoFlow) {
        float left = mLte.getLeftFlowPercent();
        long stopTime = mLte.getFlowStopTime();
        // Expiry only counts when a stop time exists and the card has some total flow. In that
        // case the remaining amount shown is zero.
        boolean isOutTime = stopTime > 0 && mLte.isExpired() && mLte.getAllFlow() > 0;
        // A card that reports 0.01 for both the left percentage and the total flow, with used and
        // unused both zero, is treated as having nothing left. That sends it to the no-traffic
        // branch.
        if (left == 0.01F && mLte.getUsedFlow() == 0.0F && mLte.getUnUsedFlow() == 0.0F && mLte.getAllFlow() == 0.01F) {
            left = 0.0F;
        }
        // The bar is full for no flow, expiry or a pre speed limit. When a card is both expired
        // and out of flow, the expired text is shown.
        if (left <= 0 || isOutTime || mLte.isPreSpeedLimited()) {
            progress.postValue(100);
            String useFlowText = isOutTime ?
                    getString(SrcStringManager.SRC_devicesetting_4G_card_package_expired) :
                    getString(SrcStringManager.SRC_devicesetting_no_traffic);
            SpannableString sa = new SpannableString(useFlowText);
            sa.setSpan(new ForegroundColorSpan(getApplication().getResources().getColor(R.color.src_no_cloud)),
                    0, useFlowText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            headerDataUse.postValue(sa);

            // The package exception dialog takes priority. The recharge tip needs showNoFlow,
            // habit flag 1 and a card that can be recharged.
            if (showNoFlow &&
                    mLte.isFlowPackageException()
            ) {
                showTrafficExceptionTipDialog();
            } else if (showNoFlow && HabitCache.getIOT4G() == 1 && mLte.canRecharge()) {
                showRechargeTipDialog();
            }
        } else {
            // The bar shows the used share. A left value of 0.3 gives 100 - 30 = 70, and because
            // the cast truncates, 0.305 also gives 70.
            progress.postValue(100 - (int) (left * 100));
            String useFlowText = String.format(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_data),
                    StringUtil.formatFlow(mLte.getAllFlow()),
                    StringUtil.formatFlow(mLte.getUsedFlow()));
            SpannableString sa = new SpannableString(useFlowText);
            sa.setSpan(new ForegroundColorSpan(getApplication().getResources().getColor(R.color.src_text_c1)),
                    0, useFlowText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            headerDataUse.postValue(sa);
        }

        // Negative left flow is clamped to 0, and an expired card always shows 0 remaining.
        String remainDate = StringUtil.formatFlow(isOutTime ? 0 : Math.max(0, mLte.getLeftFlow()));
        String remainText = getString(SrcStringManager.SRC_devicesetting_remaining, remainDate);
        SpannableString remainText1 = new SpannableString(remainText);
        // The formatted amount is found at its first occurrence in the localized sentence, and
        // only that span is colored.
        int start = remainText.indexOf(remainDate);
        int end = start + remainDate.length();
        remainText1.setSpan(new ForegroundColorSpan(getApplication().getResources().getColor(R.color.src_c43)),
                start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        headerRemainingText.postValue(remainText1);
        // 英语体验流量
        Locale locale = Locale.getDefault();
        // Chinese locales show the trial image badge; all other locales show the trial text
        // instead.
        if (locale.getLanguage().contains("zh")) {
            headerOnTrialTvContent.postValue("");
            headerOnTrialTvVisibility.postValue(View.INVISIBLE);
            headerOnTrialIvVisibility.postValue(View.VISIBLE);
        } else {
            headerOnTrialTvContent.postValue(getString(SrcStringManager.SRC_preview_Trial));
            headerOnTrialTvVisibility.postValue(View.VISIBLE);
            headerOnTrialIvVisibility.postValue(View.GONE);
        }
        // Trial days can show only when trial packages are enabled, no paid package was used after
        // the trial, and either a free package is active or the trial may have stopped.
        if (JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage() &&
                !mLte.hasCanUsePackAfterOnTrial() &&
                (mLte.getPackageType() == 2 || mLte.isMaybeTrialStop())
        ) {
            IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mDeviceWrapper);
            // The card's own total trial times are preferred; the package total is used only when
            // the card reports none. Any positive total, or a missing start or stop time, hides
            // the line.
            int iotCardTotalTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
            long iotCardStopContract = cacheBean.getStopTime();
            long iotCardStartContract = cacheBean.getStartTime();
            if (iotCardTotalTimes > 0 || iotCardStopContract <= 0 || iotCardStartContract <= 0) { // 不显示试用剩余天数
                headerUserInfoVisibility.postValue(View.GONE);
            } else {
                if (mLte.isMaybeTrialStop()) {
                    headerUserInfoContent.postValue(getString(SrcStringManager.SRC_devicelist_Trial_days_exhausted));
                    headerUserInfoVisibility.postValue(View.VISIBLE);
                } else {
                    // Start and stop times are compared in seconds, and the stop time is scaled to
                    // milliseconds for DateUtil. A day difference of zero hides the line.
                    long nowTime = System.currentTimeMillis() / 1000;
                    if (nowTime > iotCardStopContract) { // 试用已到期
                        headerUserInfoContent.postValue(getString(SrcStringManager.SRC_devicelist_Trial_days_exhausted));
                        headerUserInfoVisibility.postValue(View.VISIBLE);
                    } else {
                        if (iotCardStartContract < nowTime) { // 已开通
                            int dayBetweenToDay = Math.abs(DateUtil.getDayBetweenToDay(iotCardStopContract * 1000));
                            if (dayBetweenToDay > 0) {
                                headerUserInfoContent.postValue(getString(SrcStringManager.SRC_preview_days_left, dayBetweenToDay+""));
                                headerUserInfoVisibility.postValue(View.VISIBLE);
                            } else {
                                headerUserInfoVisibility.postValue(View.GONE);
                            }
                        } else {  // 未开通
                            headerUserInfoVisibility.postValue(View.GONE);
                        }
                    }
                }
            }
        } else {
            headerUserInfoVisibility.postValue(View.GONE);
        }
    }

    /**
     * Valid readings are 4 to 31: 25 and up gets the high icon, 15 to 24 the middle icon, and 4 to
     * 14 the weak icon. Anything outside that range shows the no-signal text with icon 0; for
     * example, 20 gives the middle icon and 3 gives no signal.
     */
    private void updateSignal() {
        String rightText = "";
        int signal = mLte.getSignal();
        JALog.d(TAG, () -> "lte signal: " + signal);
        int iconId = 0;
        if (signal < 4 || signal > 31) {
            rightText = getString(SrcStringManager.SRC_devicesetting_4G_no_signal);
        } else {
            if (signal >= 25) {
                iconId = R.mipmap.icon_sim_signal_high;
            } else if (signal >= 15) {
                iconId = R.mipmap.icon_sim_signal_middle;
            } else {
                iconId = R.mipmap.icon_sim_signal_weak;
            }
        }
        // Outside settings, an offline device replaces the text but keeps any icon chosen above.
        if (!mFromSetting && mDeviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
            rightText = getString(SrcStringManager.SRC_devicesetting_no);
        }
        X35SettingItem item = getItemByTag(ITEM_TAG_4G_SIGNAL_LEVEL);
        if (item != null) {
            item.withRightText(rightText).withRightIconId(iconId);
        }
    }

    /**
     * Status 0 removes the status row and returns when the row exists.
     */
    private void updateCardState() {
        int cardStatus = mLte.getCardStatus();
        if (cardStatus == 0) {
            X35SettingItem item = getItemByTag(ITEM_TAG_4G_SIM_STATUS);
            if (item != null) {
                List<X35SettingItem> removedItems = new ArrayList<>();
                removedItems.add(item);
                removeItems(removedItems);
                return;
            }
        }
        String cardStatusText = null;
        int rightTextColorId = 0;
        boolean showNext = false;
        if (cardStatus == 0) {
            cardStatusText = getString(SrcStringManager.SRC_devicesetting_4G_device_unknown);
            rightTextColorId = R.color.src_no_cloud;
        } else if (cardStatus == 1) {
            cardStatusText = getString(SrcStringManager.SRC_tfCard_normal);
            rightTextColorId = R.color.src_text_c2;
            showNext = true;
        } else if (cardStatus == 2) {
            cardStatusText = getString(SrcStringManager.SRC_devicesetting_4G_device_Activability);
            rightTextColorId = R.color.src_no_cloud;
        } else if (cardStatus == 3) {
            cardStatusText = getString(SrcStringManager.SRC_devicesetting_locking);
            rightTextColorId = R.color.src_no_cloud;
            showNext = true;
        } else if (cardStatus == 4) {
            cardStatusText = getString(SrcStringManager.SRC_devicesetting_4G_device_invalid);
            rightTextColorId = R.color.src_no_cloud;
        } else if (cardStatus == 5) {
            cardStatusText = getString(SrcStringManager.SRC_devicesetting_4G_device_testable);
            rightTextColorId = R.color.src_text_c2;
        }
        // A package exception overrides whatever status text was chosen above, forcing the error
        // color and the next arrow.
        if (mLte.isFlowPackageException()) {
            cardStatusText = getString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
            rightTextColorId = R.color.src_no_cloud;
            showNext = true;
        }
        X35SettingItem item = getItemByTag(ITEM_TAG_4G_SIM_STATUS);
        if (item != null) {
            // Color id 0 means no status matched, so the default color int is used instead of a
            // resource lookup.
            item.withShowNext(showNext)
                    .withRightTextColor(rightTextColorId == 0 ? defRightTextColor :
                            getApplication().getResources().getColor(rightTextColorId))
                    .withRightText(cardStatusText);
        }

        // The bundle marks the row with the package-exception value, so whatever handles the row
        // can tell this case apart.
        if (mLte.isFlowPackageException()) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DEV_SETTING_SIM_STATUS, KEY_DEV_SETTING_SIM_STATUS_PACKAGE_EXCEPTION);
            if (item != null) {
                item.setBundle(bundle);
            }
        }
    }

    /**
     * An empty ICCID leaves the value set when the row was built.
     */
    private void updateICCID() {
        String iccid = mLte.getICCID();
        if (!TextUtils.isEmpty(iccid)) {
            X35SettingItem item = getItemByTag(ITEM_TAG_4G_ICCID);
            if (item != null) {
                item.setSubTitle(iccid);
            }
        }
    }

    private void updateIMEI() {
        if (!TextUtils.equals("virtual", mLte.getSimType()) && JAODMManager.mJAODMManager.getJaMe().isASMTStyle()) {
            String imei = mLte.getIMEI();
            if (!TextUtils.isEmpty(imei)) {
                X35SettingItem imeiSettingItem = getItemByTag(ITEM_TAG_4G_IMEI);
                imeiSettingItem.setSubTitle(imei);
            }
        }
    }

    private void updateOnlineState() {
        String rightText = null;
        int rightTextColorId = 0;
        int onlineStatus = mLte.getOnLineStatus();
        if (onlineStatus == 0) {
            rightText = getString(SrcStringManager.SRC_cloud_unknow);
            rightTextColorId = R.color.src_no_cloud;
        } else if (onlineStatus == 1) {
            rightText = getString(SrcStringManager.SRC_myDevice_online);
            rightTextColorId = R.color.src_text_c2;
        } else if (onlineStatus == 2) {
            rightText = getString(SrcStringManager.SRC_myDevice_offline);
            rightTextColorId = R.color.src_no_cloud;
        }
        int rightTextColor = rightTextColorId == 0 ? defRightTextColor : getApplication().getResources().getColor(rightTextColorId);
        X35SettingItem settingItem = getItemByTag(ITEM_TAG_4G_ONLINE_STATUS);
        if (settingItem != null) {
            settingItem.withRightText(rightText).withRightTextColor(rightTextColor);
        }
    }

    /**
     * A positive stop time draws the date and re-evaluates the recharge button. Otherwise the
     * title becomes the expire label followed by the unknown text.
     */
    private void updateEndTime() {
        if (mLte.getFlowStopTime() > 0) {
            updateEndTimeUI(mLte.getFlowStopTime(), mLte.isExpired(), mLte.showPackageDurationMethod() == PACKAGE_DURATION_METHOD_HIDE);
            // updateView sets the button again afterwards for cards that can be recharged, using
            // only the habit flag.
            handleRechargeEnable((HabitCache.getIOT4G() == 1) && mLte.canRecharge());
        } else {
            X35SettingItem item = getItemByTag(ITEM_TAG_4G_PACKAGE_END_TIME);
            if (item != null) {
                String title = getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_expire_date);
                String endTime = getString(R.string.devicesetting_4G_device_unknown);
                item.setTitle(title + endTime);
            }
        }
    }

    /**
     * Performs the same merge as the noLimitPackage branch of updateEndTimeUI, but driven by the
     * card-level duration method instead of a package's.
     */
    private void updateNoLimitPackageEndTimeUI() {
        if (mLte.showPackageDurationMethod() == PACKAGE_DURATION_METHOD_HIDE) {
            X35SettingItem itemPackage = getPackageNameItem();
            X35SettingItem itemEndTime = getItemByTag(ITEM_TAG_4G_PACKAGE_END_TIME);
            if (itemPackage != null && itemEndTime != null) {
                itemEndTime.setTitle(itemPackage.getTitle());
                List<X35SettingItem> list = new ArrayList<>();
                list.add(itemPackage);
                removeItems(list);
            }
        }
    }

    /**
     * stopTime is in seconds. For packages whose duration is hidden, the end-time row adopts the
     * package title, the package row is removed, and no date is drawn.
     */
    private void updateEndTimeUI(long stopTime, boolean isOutTime, boolean noLimitPackage) {
        String text = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String stopDate = dateFormat.format(stopTime * 1000);
        if (noLimitPackage) {
            X35SettingItem itemPackage = getPackageNameItem();
            X35SettingItem itemEndTime = getItemByTag(ITEM_TAG_4G_PACKAGE_END_TIME);
            if (itemPackage != null && itemEndTime != null) {
                itemEndTime.setTitle(itemPackage.getTitle());
                List<X35SettingItem> list = new ArrayList<>();
                list.add(itemPackage);
                removeItems(list);
            }
            return;
        } else {
            // Lifetime packages show no date. Package type 3 with a matched contract shows the
            // auto-renewal text; otherwise the formatted stop date is shown.
            if (mLte.lifeTimePackage()) {
                text = "";
            } else {
                if (mLte.getPackageType() == 3 && mUserContractItem != null) { // 普通用户会员合约
                    text = getString(R.string.deviceSetting_Auto_renewal);
                } else {
                    text = stopTime > 0 ? stopDate : "";
                }
            }
        }
        // 时间戳做判断 10位 才是时间戳
        if (String.valueOf(stopTime).length() != 10) {
            text = "";
        }
        // The title is the label followed directly by the text. When expired, the part from the
        // text onward is red and the label keeps the default color.
        String titleText = getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_expire_date);
        titleText = titleText + text;
        X35SettingItem item = getItemByTag(ITEM_TAG_4G_PACKAGE_END_TIME);
        SpannableString spannableString = new SpannableString(titleText);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(defRightTextColor);
        if (isOutTime) {
            int index = titleText.indexOf(text);
            spannableString.setSpan(greenSpan, 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(errorColor);
            spannableString.setSpan(redSpan, index, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(greenSpan, 0, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (item != null) {
            item.withTitle(spannableString);
        }
    }

    private void handleRechargeEnable(boolean flag) {
        showRechargeButton.postValue(flag);
    }

    /**
     * True only for free package type 2, with no trial total times from either the card or the
     * package, and no paid package used after the trial. Both showView and updateView require it
     * before showing the header.
     */
    private boolean enableFreePackageAndLimitDay() {
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mDeviceWrapper);
        int iotCardTotalTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        return mLte.getPackageType() == 2 && iotCardTotalTimes <= 0 && !mLte.hasCanUsePackAfterOnTrial();
    }

    /**
     * Sets the package row's title and possibly the end date, or swaps in the trial row. The
     * package-list branch completes later, inside the refresh callback.
     */
    private void getFlowPackageName() {
        if (mLte == null) {
            return;
        }
        if (
                JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage() && // 开关判断
                !mLte.hasCanUsePackAfterOnTrial() && // 没有正常使用过计费包
                (
                        mLte.getPackageType() == 2 || // 有正在使用免费包
                        mLte.isMaybeTrialStop() || // 使用过免费包，但免费包已停止
                        mLte.isMaybeOnTrialOnCard()  // 插了小卡，没有使用包
                )
        ) {
            X35SettingItem itemOnTrialPack = addTrialUseInfo();
            if (itemOnTrialPack != null) { // 显示试用包，删除标题
                isRemoveHeader = true;
                removeHeader.postValue(null);
                // The trial row replaces both the end-time row and the package row, and the method
                // returns before any package lookup.
                X35SettingItem itemEndTime = getItemByTag(ITEM_TAG_4G_PACKAGE_END_TIME);
                X35SettingItem itemFlowPackage = getItemByTag(ITEM_TAG_4G_PACKAGE);
                List<X35SettingItem> list = new ArrayList<>();
                if (itemEndTime != null) {
                    list.add(itemEndTime);
                }
                if (itemFlowPackage != null) {
                    list.add(itemFlowPackage);
                }
                if (!list.isEmpty()) {
                    removeItems(list);
                }
                return;
            }
        } else {
            // Outside the trial conditions, a trial row left over from an earlier run is removed.
            X35SettingItem packageOnTrail = getItemByTag(ITEM_TAG_4G_PACKAGE_ON_TRIAL);
            if (packageOnTrail != null) {
                List<X35SettingItem> list = new ArrayList<>();
                list.add(packageOnTrail);
                removeItems(list);
            }
        }
        // Factory mode shows the test-flow label and skips the package list request.
        if (mLte.isFactoryMode()) {
            getPackageNameItem().setTitle(getString(SrcStringManager.SRC_devicesetting_5M_test_flow));
            updateNoLimitPackageEndTimeUI();
            return;
        }
        mLte.refreshPackList((response1, code1, statusCode) -> {
            List<PackageListInfo> list1 = mLte.getPackList(1);
            List<PackageListInfo> list2 = mLte.getPackList(2);
            // Entries in list 1 take precedence. List 2 is consulted only when list 1 is empty,
            // and then its last entry is shown.
            if (list1.isEmpty()) {
                if (list2.isEmpty()) {
                    removePackageNameItem();
                } else {
                    String packageName;
                    PackageListInfo listInfo = list2.get(list2.size() - 1);
                    packageName = listInfo.getPackageName();
                    getPackageNameItem().setTitle(packageName);
                    // 更新包有效期
                    long stopTime = listInfo.getStopTime();
                    long handledStopTime = stopTime;
                    if (listInfo.getStartTime() > 0 && listInfo.getPackageLength() > 0) {
                        // 开卡时间 > 0, 用开卡时间 + 有效期
                        long startTime = listInfo.getStartTime();
                        int packageLength = listInfo.getPackageLength(); // 包的有效期-天
                        long packageLengthSecond = packageLength * 60 * 60 * 24L;  // 包的有效期-秒
                        // Keeps the later of the stored stop time and the start time plus the
                        // package length. For example, a 30-day package adds 30 * 86400 =
                        // 2,592,000 seconds to the start time.
                        handledStopTime = Math.max(stopTime, startTime + packageLengthSecond);
                    }
                    updateEndTimeUI(handledStopTime, mLte.isExpired(), listInfo.getShowPackageDurationMethod() == PACKAGE_DURATION_METHOD_HIDE);
                }
            } else if (list1.size() > 1) {
                // More than one entry shows a generic multiple-packages label instead of any
                // single name.
                getPackageNameItem().setTitle(getString(SrcStringManager.SRC_devicesetting_4G_card_multi_use_package));
                updateNoLimitPackageEndTimeUI();
            } else {
                String packageName;
                PackageListInfo listInfo = list1.get(0);
                packageName = listInfo.getPackageName();
                getPackageNameItem().setTitle(packageName);
                String packageId = listInfo.getPackageId();

                updateNoLimitPackageEndTimeUI();

                // Header removal for unlimited cards or the listed package IDs happens only while
                // the header is currently shown.
                if (Boolean.TRUE.equals(hasHeader.getValue()) && (
                        (mLte.isUnlimited() && !mLte.isMaybeTrialStop()) ||
                        TextUtils.equals(packageId, "TC_1627283246_5qdbBn") ||
                        TextUtils.equals(packageId, "TC_1627283068_yCVyts") ||
                        TextUtils.equals(packageId, "TC_1627282873_KtObFz") ||
                        TextUtils.equals(packageId, "TC_1627281689_R0iFuS") ||
                        TextUtils.equals(packageId, "TC_1625750450_4glGGd") ||
                        TextUtils.equals(packageId, "TC_1625641641_Atw4X0") ||
                        TextUtils.equals(packageId, "TC_1625641556_C0KyPv") ||
                        TextUtils.equals(packageId, "TC_1625641457_EqPwH8") ||
                        TextUtils.equals(packageId, "TC_1625641307_5e1TAm"))
                ) { // 不限流量
                    isRemoveHeader = true;
                    removeHeader.postValue(null);
                }
            }
        });

    }

    /**
     * Returns the trial row, creating it when it is missing, or returns null when no trial
     * applies; the caller then keeps the normal package rows.
     */
    private X35SettingItem addTrialUseInfo() {
        if (mLte.hasCanUsePackAfterOnTrial()) {
            return null;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mDeviceWrapper);
        // Each count comes from the card fields when the card reports total times, otherwise from
        // the package fields, so all four values share one source. For example, a total of 3, used
        // 4, can-use -1 and end 0 hides the row.
        int cardCanUseCnt = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int iotCardTotalTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        int usedTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardUseTimes() : cacheBean.getPackageUseTimes();
        long iotCardStopContract = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardEndTimes() : cacheBean.getPackageEndTimes();

        // 没有试用次数，或试用次数已全部使用，不显示
        if (iotCardTotalTimes <= 0 ||
                (
                    iotCardStopContract == 0 &&
                    cardCanUseCnt == -1 &&
                    usedTimes == iotCardTotalTimes + 1
                 )
         ) {
            return null;
        }

        // 显示试用包
        X35SettingItem itemOnTrialPack = getItemByTag(ITEM_TAG_4G_PACKAGE_ON_TRIAL);
        if (itemOnTrialPack == null) {
            // Inserted directly after the package section header. getPackageNameItem uses the same
            // position, so whichever row is inserted later sits above the other.
            int section = getSectionPositionByName(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_current_package));
            itemOnTrialPack = new X35SettingItem(8)
                    .withClickable(true)
                    .withShowNext(true)
                    .withImgItemBgColor(R.color.src_c128)
                    .withRightText(getString(SrcStringManager.SRC_devicelist_recharge))
                    .withRightTextColor(Color.parseColor("#2680EB"))
                    .withItemTag(ITEM_TAG_4G_PACKAGE_ON_TRIAL);
            getSettingItemsData().add(section + 1, itemOnTrialPack);
        }

        Locale locale = Locale.getDefault();
        if (locale.getLanguage().contains("zh")) {
            itemOnTrialPack.setItemStartImg(R.mipmap.setting_4gmanagement_packagename);
            itemOnTrialPack.setImgItemStartDec("");
        } else {
            itemOnTrialPack.setItemStartImg(-1);
            itemOnTrialPack.setImgItemStartDec(getString(SrcStringManager.SRC_preview_Trial));
        }

        // A count of 0 or less shows the exhausted text; a count of 2 shows the remaining-times
        // text with "2".
        String title = cardCanUseCnt <= 0 ?
                getString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted) :
                getString(SrcStringManager.SRC_preview_Trial_remain_times, cardCanUseCnt+"");
        itemOnTrialPack.setTitle(
                title
        );
        return itemOnTrialPack;
    }

    /**
     * Acts only when the phone number is empty, and in that case removes the number row.
     */
    private void updateCardNumber() {
        if (TextUtils.isEmpty(mLte.getPhoneNumber())) {
            X35SettingItem item = getItemByTag(ITEM_TAG_4G_CARD_NUMBER);
            String phoneNumber = mLte.getPhoneNumber();
            if (item != null) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    removeItems(Collections.singletonList(item));
                } else {
                    item.setRightText(phoneNumber);
                }
            }
        }
    }

    /**
     * The operator name is checked first, and the channel type is used only when the name is
     * empty. Unmatched values from either source get the "other" string.
     */
    private void updateCarrier() {
        // 1（中国联通）、3（中国电信）、4（中国移动）
        String operatorName = mLte.getOperatorName();
        String carrier = null;
        if (TextUtils.isEmpty(operatorName)) {
            int channelType = mLte.getChannelType();
            if (channelType == 1) {
                carrier = "中国联通";
            } else if (channelType == 3) {
                carrier = "中国电信";
            } else if (channelType == 4) {
                carrier = "中国移动";
            } else {
                carrier = getString(SrcStringManager.SRC_other);
            }
        } else {
            switch (operatorName) {
                // 中国移动 CMCC
                case "CMCC":
                    carrier = "中国移动";
                    break;
                // 中国电信 CTCC
                case "CTCC":
                    carrier = "中国电信";
                    break;
                // 中国联通 CUCC
                case "CUCC":
                    carrier = "中国联通";
                    break;
                default:
                    carrier = getString(SrcStringManager.SRC_other);
                    break;
            }
        }
        X35SettingItem item = getItemByTag(ITEM_TAG_4G_CARD_CARRIER_INFO);
        if (item != null) {
            item.setRightText(carrier);
        }
    }

    /**
     * Creates the package row on demand at the top of the package section. Callers always get a
     * non-null row, so it is re-created if removePackageNameItem dropped it earlier.
     */
    private X35SettingItem getPackageNameItem() {
        X35SettingItem item = getItemByTag(ITEM_TAG_4G_PACKAGE);
        if (item == null) {
            int section = getSectionPositionByName(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_current_package));
            item = new X35SettingItem(ITEM_TYPE_COMMON)
                    .withShowNext(false)
                    .withItemTag(ITEM_TAG_4G_PACKAGE);
            if (section >= 0) {
                getSettingItemsData().add(section + 1, item);
            }
        }
        return item;
    }

    private void removePackageNameItem() {
        X35SettingItem item = getItemByTag(ITEM_TAG_4G_PACKAGE);
        if (item != null) {
            List<X35SettingItem> list = new ArrayList<>();
            list.add(item);
            removeItems(list);
        }
    }

    /**
     * An error posts null, so hasFooter falls back to the recharge flag alone.
     */
    private void loadOtherCardImg() {
        showLoading();
        EseeIOTApi.getOtherCardImg("get", new IHttpObserver<OtherCardImg>() {
            @Override
            public void onHttpSuccess(String tag, OtherCardImg response) {
                dismissLoading();
                otherCardImage.postValue(response.getImg_url());
            }

            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                dismissLoading();
                otherCardImage.postValue(null);
            }
        });
    }

    private void showTrafficExceptionTipDialog() {
        showTrafficExceptionTipsDialog.post();
    }

    private void showRechargeTipDialog() {
        showRechargeTipsDialog.post();
    }

    /**
     * Requests the header only when every condition holds, and otherwise leaves the current header
     * state alone. The list is always published.
     */
    private void showView() {
        if (!isRemoveHeader &&
              !mLte.lifeTimePackage() && // 永久不过期 不展示
              (!mLte.isUnlimited() || mLte.isMaybeTrialStop()) &&  // 不限流量包 不展示 ;是不限流量包|| 流量试用包，需要显示遮罩
              !JAODMManager.mJAODMManager.getJaMe().isLYSStyle() && // 该定制风格取消遮罩
              !mLte.isFlowPackageException() && // 套餐异常 不展示
              enableFreePackageAndLimitDay() && // 不限次数 且 不限天数不展示
              !hide4GFlowInfo
        ) {
            addHeader.postValue(null);
        }
        postItems();
    }
    
    private void showEmpty(String msg) {
        emptyView.postValue(msg);
    }

    /**
     * Tries a recharge mini program first. The callback is registered before the config check
     * because the no-config path calls its onFailed directly. That fallback tries the official
     * account, then an external URL, then login in local mode, then in-app recharge.
     */
    public void onClickRecharge(int... type) {
        if (mLte.canRecharge()) {
            // 查询小程序信息 尝试使用小程序充值
            WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
                @Override
                public void onFailed() {
                    String url = mLte.getRechargeUrl();
                    // 存在云充值入口时 屏蔽自定义充值链接
                    if (LteDevCloudHelper.getInstance().isAllowBuyCloud(mDeviceWrapper)) {
                        url = null;
                    }
                    // An official account URL wins even when a custom recharge URL also exists.
                    if (!TextUtils.isEmpty(mLte.getOfficialAccountRechargeUrl())) {
                        goOfficialRecharge.post();
                    } else if (!TextUtils.isEmpty(url)) {
                        externalRecharge.postValue(url);
                    } else {
                        if (OpenAPIManager.getInstance().isLocalMode()) {
                            showLoginDialog.post();
                            return;
                        }
                        // Forwards the first type argument, or 0 when none is passed.
                        goRecharge.postValue(type != null && type.length > 0 ? type[0] : 0);
                    }
                }
            });
            SimCardInfo.MiniProgramConfig rechargeMiniProgram = mLte.getRechargeMiniProgram();
            if (rechargeMiniProgram != null) {
                openMinProgram.postValue(rechargeMiniProgram.getConfig());
            } else {
                WeChatMiniProgramUtil.getInstance().getCallback().onFailed();
            }
        }
    }

    /**
     * Returns false when the device has no LTE object.
     */
    public boolean useEmbeddedBrowser2Recharge() {
        if (mLte != null) {
            return mLte.useEmbeddedBrowser2Recharge();
        } else {
            return false;
        }
    }

    /**
     * A successful unlock reloads with loadCache false, so the traffic check is not served from
     * cache.
     */
    public void onUnlockCardResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadData(false);
        }
    }

    public DeviceWrapper getDeviceWrapper() {
        return mDeviceWrapper;
    }

    /**
     * Detaches the mediator sources registered in the constructor.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        hasHeader.removeSource(addHeader);
        hasHeader.removeSource(removeHeader);

        hasFooter.removeSource(showRechargeButton);
        hasFooter.removeSource(otherCardImage);
    }

    /**
     * Both mediators start as false through setValue. Later updates arrive through postValue, so
     * observers receive them asynchronously.
     */
    public X35DevSetting4gCardManagerVM(@NonNull Application application) {
        super(application);
        hasHeader.setValue(false);
        hasHeader.addSource(addHeader, v -> hasHeader.postValue(true));
        hasHeader.addSource(removeHeader, v -> hasHeader.postValue(false));

        hasFooter.setValue(false);
        // The footer is needed when the recharge button is on or the other-card image URL is
        // non-empty. Each source reads the other's current value.
        hasFooter.addSource(showRechargeButton, v -> hasFooter.postValue(Objects.equals(v, true) || !TextUtils.isEmpty(otherCardImage.getValue())));
        hasFooter.addSource(otherCardImage, v -> hasFooter.postValue(!TextUtils.isEmpty(v) || Objects.equals(showRechargeButton.getValue(), true)));
    }

    /**
     * Any exception while filling the fields is logged, and the partly filled log is still
     * uploaded. A null mDeviceWrapper uploads an empty model.
     */
    public void uploadFreeTrafficLog() {
        Free4GTrafficSettingLogger traffic4GLogModel = new Free4GTrafficSettingLogger();
        if (mDeviceWrapper != null) {
            try {
                ThirdDeviceInfo thirdDeviceInfo = mDeviceWrapper.getInfo().getThirdDeviceInfo();
                // The second argument is true only when the third-party channel equals "2".
                traffic4GLogModel.Ability(mDeviceWrapper.getInfo().getCapabilities(), thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
                traffic4GLogModel.DeviceID(mDeviceWrapper.getUID());
                traffic4GLogModel.ChannelCnt(mDeviceWrapper.getChannelCount());
                traffic4GLogModel.Model(mDeviceWrapper.getModel());
                traffic4GLogModel.DeviceType(mDeviceWrapper.getDeviceTypeName());
                // 多通道为0，支持LTE为2，否则为1
                if (mDeviceWrapper.getChannelCount() > 1) {
                    traffic4GLogModel.DeviceNetType(0);
                } else {
                    traffic4GLogModel.DeviceNetType(mDeviceWrapper.getLTE().isSupport() ? 2 : 1);
                }
                traffic4GLogModel.PackageType(mDeviceWrapper.getLTE().getOnTrailPackName());
            } catch (Exception e) {
                JALog.e(TAG, "uploadLog: ", e);
            }
        }
        traffic4GLogModel.upload();
    }

    /**
     * Reports -1 without a contract, 200 whenever the server answers, and the HTTP error code
     * otherwise.
     */
    @SuppressLint("CheckResult")
    public void cancelAutoRenew() {
        if (mUserContractItem == null) {
            cancelAutoRenewResult.postValue(-1);
            return;
        }
        EseeCloudApi.applyStopContract(mUserContractItem.getContractNum(), mUserContractItem.getContractId(),
                mUserContractItem.getAppId(), mUserContractItem.getPayType(),
                new IHttpObserver<ApplyStopContractInfo>() {
                    @Override
                    public void onHttpSuccess(String tag, ApplyStopContractInfo applyStopContractInfo) {
                        // On success the contract cache is refreshed and the local contract
                        // dropped. The end-time text is then recomputed without the auto-renewal
                        // text, and the cancel row is removed.
                        if (applyStopContractInfo.isSuccess()) {
                            UserContractHelper.getAllUserContract(null);
                            mUserContractItem = null;
                            updateEndTime();
                            updateCancelAutoRenewItem();
                        }
                        cancelAutoRenewResult.postValue(200);
                    }

                    @Override
                    public void onHttpError(String tag, int code, HttpError error) {
                        cancelAutoRenewResult.postValue(code);
                    }
                });
    }

    /**
     * Tags used to find rows again through getItemByTag. Each value must stay unique among the
     * rows.
     */
    public static final String ITEM_TAG_4G_PACKAGE_END_TIME = "4g_manager_setting_item_4g_package_end_time";
    public static final String ITEM_TAG_4G_SIM_STATUS = "4g_manager_setting_item_4g_sim_status";
    public static final String ITEM_TAG_4G_CARD_NUMBER = "4g_manager_setting_item_4g_card_number";
    public static final String ITEM_TAG_4G_PACKAGE = "4g_manager_setting_item_4g_package";
    public static final String ITEM_TAG_4G_SIGNAL_LEVEL = "4g_manager_setting_item_4g_signal_level";
    public static final String ITEM_TAG_4G_ICCID = "4g_manager_setting_item_4g_iccid";
    public static final String ITEM_TAG_4G_PACKAGE_ON_TRIAL = "4g_manager_setting_item_4g_package_on_trail";
    public static final String ITEM_TAG_4G_CARD_CARRIER_INFO = "4g_manager_setting_item_4g_card_carrier_info";
    public static final String ITEM_TAG_4G_IMEI = "4g_manager_setting_item_4g_imei";
    public static final String ITEM_TAG_4G_ONLINE_STATUS = "4g_manager_setting_item_4g_online_status";

    /**
     * Bundle key and value that updateCardState attaches to the SIM status row for a package
     * exception.
     */
    public static final String KEY_DEV_SETTING_SIM_STATUS = "dev_setting_sim_status";
    public static final String KEY_DEV_SETTING_SIM_STATUS_PACKAGE_EXCEPTION = "dev_setting_sim_status_package_exception";

    public static final String ITEM_TAG_4G_CANCEL_AUTO_RENEW = "4g_manager_setting_item_4g_cancel_auto_renew";

}
