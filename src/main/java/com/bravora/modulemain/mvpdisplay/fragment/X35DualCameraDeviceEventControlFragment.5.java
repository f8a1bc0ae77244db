/*
 * Runs the playback and event screen of a dual-camera device, switching between cloud and
 * memory-card playback when a tab is picked. It also routes toolbar function clicks, sets up the
 * AI event-type hints and reacts to presenter callbacks about a missing cloud service or card. Two
 * control presenters exist, one common and one cloud, and mEventControlPresenter points at the
 * active one; only selectPlayMode swaps it and resets the shared timeline, calendar and toolbar
 * state. mEventConfigPresenter supplies device facts (binocular, triple-camera, battery, shared,
 * bought) that decide colours, toolbar buttons and logging fields.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding> implements EventConfigContact.IView, EventControlContact.IView
        , ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * True when the selected tab's tag is 1; set in onTabSelected before selectPlayMode, which
     * reads this field as well as its own parameter.
     */
    private boolean mIsCloud;
    /**
     * While true, a full-screen click changes no layout and is passed on rather than consumed.
     */
    private boolean mIsShowOrHideTimeBarAnimation;
    /**
     * Both play-time fields are reset to 0 each time the presenter reports a play-mode switch
     * update.
     */
    private int mPlayTimeSelectInSec;
    private int mDateChangePlayTimeInSec;
    private X35PlayDateRecyclerAdapter mDateAdapter;
    private boolean mShowMsgReplay;//是否展示 极速回放消息提示

    /**
     * Source of device facts and the cloud-service bundle; it is never swapped, unlike the control
     * presenter.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Active playback presenter, one of the two below, compared by equals; it starts as null and
     * is assigned only in selectPlayMode.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * Built only in the AI-guide branch of configAITypeViews, when the guide views are made
     * visible.
     */
    private NewAliStatLog mAiExposeLog;


    /**
     * Fast replay is turned off on a tab change only if its view is in this list.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();


    //配置ai 服务icon提示
    public void configAITypeViews(boolean deviceSupportAIType,DeviceWrapper deviceWrapper){
        // Only channel 0's AI state is read. Example: support true with NOT_SUPPORTED still takes
        // the first branch because it differs from NOT_ACTIVATED; support false with IN_SERVICE
        // shows the icon; support false with NOT_ACTIVATED falls to the guide branch.
        AIPackageServiceStatus serviceStatus = deviceWrapper.getAIHelper().getAISimpleState(0);
        // Shows the AI event-type icon in its Chinese or non-Chinese form and hides all four guide
        // and tip views.
        if ((deviceSupportAIType && serviceStatus != AIPackageServiceStatus.NOT_ACTIVATED) || serviceStatus == AIPackageServiceStatus.IN_SERVICE) {
            if (LanguageUtil.isZh(getContext())) {
                mBinding.aiEventTypeZh.setVisibility(View.VISIBLE);
                mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
            } else {
                mBinding.aiEventTypeZh.setVisibility(View.GONE);
                mBinding.aiEventTypeNotZh.setVisibility(View.VISIBLE);
            }

            mBinding.eventTypeAiGuide.setVisibility(View.GONE);
            mBinding.aiTips.setVisibility(View.GONE);
            mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
            mBinding.aiTipsEn.setVisibility(View.GONE);
        } else if (serviceStatus == AIPackageServiceStatus.NOT_SUPPORTED) {
            mBinding.aiEventTypeZh.setVisibility(View.GONE);
            mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
            mBinding.eventTypeAiGuide.setVisibility(View.GONE);
            mBinding.aiTips.setVisibility(View.GONE);
            mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
            mBinding.aiTipsEn.setVisibility(View.GONE);
        } else {
            // The guide branch covers every state not caught above, such as NOT_ACTIVATED with no
            // device support.
            mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            if (LanguageUtil.isZh(getContext())) {
                mBinding.eventTypeAiGuide.setVisibility(View.VISIBLE);
                mBinding.aiTips.setVisibility(View.VISIBLE);
                mBinding.eventTypeAiGuideEn.setVisibility(View.GONE);
                mBinding.aiTipsEn.setVisibility(View.GONE);
            } else {
                mBinding.eventTypeAiGuide.setVisibility(View.GONE);
                mBinding.aiTips.setVisibility(View.GONE);
                mBinding.eventTypeAiGuideEn.setVisibility(View.VISIBLE);
                mBinding.aiTipsEn.setVisibility(View.VISIBLE);
            }

            mBinding.aiEventTypeZh.setVisibility(View.GONE);
            mBinding.aiEventTypeNotZh.setVisibility(View.GONE);
        }
    }


    /**
     * Returns whether the click is consumed: true for capture, download, rotate, cloud service,
     * unknown keys and a full-screen switch that ran; false for record, fast replay, sound and a
     * full-screen click during the time-bar animation. Toggles pass !isPressed(), so the requested
     * state is the opposite of the button's current one.
     */
    @Override
    public boolean onFunctionViewClicked(View clickView, FunctionViewInfo viewInfo, int position) {
        boolean intercept = true;
        switch (viewInfo.getKey()) {
            case 72: // capture
                capture();
                break;
            case 75: // record
                intercept = false;
                record(!viewInfo.isPressed(), true);
                break;
            case 90: // fast replay
                intercept = false;
                // Without fast-mode support a hint pops up over the clicked view and the replay
                // mode is left as it is.
                if (mEventControlPresenter.isSupportFastMode()){
                    replayMode(!viewInfo.isPressed(), true);
                    if (mShowMsgReplay) {
                        mShowMsgReplay = false;
                    }
                } else {
                    showAsTopWindow(clickView, getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback));
                }
                break;
            case 78: // sound
                intercept = false;
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!viewInfo.isPressed());
                }
                sound(!viewInfo.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(viewInfo.isPressed());
                break;
            case 84: // download
                gotoDownload();
                break;
            case 81: // rotate to landscape, then release the orientation lock
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 180: // full screen
                //如果正在执行拖动面板的时候，不能进行全屏显示
                if (mIsShowOrHideTimeBarAnimation) {
                    intercept = false;
                } else {
                    mIDisplayView.changeDisplayLayoutStyle();
                }
                break;
            case 175: // cloud service
                // A null bundle makes the click do nothing; otherwise the uid and channel are
                // forwarded and the result comes back under request code 2.
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                if (bundle != null) {
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
        return intercept;
    }

    /**
     * The order matters: recolour the tab, clear timeline blocks when the fragment is hidden,
     * upload the AI exposure log, switch off fast replay, then derive mIsCloud and switch modes,
     * so the old mode's fast replay ends before the presenter changes.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView text = (TextView) tab.getCustomView();
        if (text != null) {
            text.setTextColor(mEventConfigPresenter.isBinocularDevice() ? Color.WHITE : Color.BLACK);
        }
        if (!getUserVisibleHint()) {
            mBinding.playbackTimeDtv.clearBlock();
        }
        uploadAIExposeLog();
        FunctionViewInfo fastReplayView = mViewHelper.getFunctionView(90);
        if (fastReplayView.isPressed() && mUsualFunctionList.contains(fastReplayView)) {
            mViewHelper.setPressStatus(fastReplayView, false, false);
            replayMode(false, true);
        }
        // The tag must be an Integer; a null tag throws on unboxing, and any other type fails the
        // cast.
        mIsCloud = 1 == (int) tab.getTag();
        selectPlayMode(mIsCloud);
    }

    /**
     * The deselected tab gets a half-transparent white on binocular devices and half-transparent
     * black otherwise.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView text = (TextView) tab.getCustomView();
        if (text != null) {
            text.setTextColor(getResources().getColor(mEventConfigPresenter.isBinocularDevice() ? R.color.common_utils_white_50_transparent : R.color.common_utils_black_50_transparent));
        }
    }

    @Override
    public void updatePlayModeSwitch(boolean showPlayModeSwitch, int mode, int currentChannel, String currentEventTypeTitle) {
        JALog.d("event", () -> "updatePlayModeSwitch() called with: showSwitch = [" + showPlayModeSwitch + "], playMode = [" + mode + "], channel = [" + currentChannel + "]");
        mIDisplayView.updatePlayModeSwitch(showPlayModeSwitch, mode, currentChannel, currentEventTypeTitle);
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * When leave() returns false, the switch is put back to the active presenter's mode (1 for
     * cloud, 2 otherwise) and nothing else changes. Picking the current presenter again only
     * restarts playback if the fragment is visible. A hidden fragment just stores the target
     * presenter and skips the UI reset until later.
     */
    private void selectPlayMode(boolean cloud) {
        if (!leave()) {
            mIDisplayView.updatePlayModeSwitch(mCloudEventControlPresenter.equals(mEventControlPresenter) ? 1 : 2);
            return;
        }
        EventControlContact.Presenter targetPresenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (targetPresenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }
        if (!getUserVisibleHint()) {
            mEventControlPresenter = targetPresenter;
            return;
        }

        // Branches on the field, not the parameter; onTabSelected keeps the two equal. Cloud mode
        // drops pending handler messages 88 and 99 and refreshes the signal status, while card
        // mode hides the event-switch guide.
        if (mIsCloud){
            if (mHandler != null){
                mHandler.removeMessages(88);
                mHandler.removeMessages(99);
            }
            if (mIDisplayView != null){
                mIDisplayView.refreshDeviceSignalStatus(true);
            }
            hideTFPlaybackUsageLayout();
        }else {
            if (mIDisplayView != null){
                mIDisplayView.hideEventSwitchGuideTip();
            }
            checkTFPlaybackUsageLayout();
        }
        // Clears the calendar and date-strip schedules, the duration, loading view and error
        // prompt so no data from the old source stays on screen.
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(null);
        }
        if (mDateAdapter != null) {
            mDateAdapter.updateWithSchedule(null);
        }
        showRecordDuration(0);
        dismissLoadingView();
        hideErrorPrompt();
        // The title-bar right button is shown only for cloud playback on a device that is not
        // shared.
        mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());
        // The total-time label is dimmed to 0.7 and made unclickable until the new source loads.
        if (mBinding != null) {
            mBinding.playbackTimeDtv.clearBlock();
            mBinding.playbackTotalTv.setClickable(false);
            mBinding.playbackTotalTv.setAlpha(0.7f);
        }
        // Cloud always gets fast replay, while card playback gets it only on battery devices. On
        // triple-camera devices the download button is removed for cloud and added back for card.
        if (cloud) {
            showNormalCloudLayout();
            // The outgoing presenter is muted with its four-argument form before both presenters
            // get the two-argument mute below.
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            bindFastReplayFunction();
            if (mEventConfigPresenter.isTripleCameraDevice()){
                unbindDownloadVideoFunction();
            }
        } else {
            showNormalTFCardLayout();
            if (mEventConfigPresenter.isBatteryDevice()){
                bindFastReplayFunction();
            }else {
                unbindFastReplayFunction();
            }
            if (mEventConfigPresenter.isTripleCameraDevice()){
                bindDownloadVideoFunction();
            }
        }
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        // Disables the outgoing presenter; if none was active yet, the presenter that is not the
        // target is disabled instead.
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        } else {
            if (targetPresenter.equals(mCommonEventControlPresenter)) {
                mCloudEventControlPresenter.setEnabled(false, true);
            } else {
                mCommonEventControlPresenter.setEnabled(false, true);
            }
        }
        mEventControlPresenter = targetPresenter;
        // Example: the card presenter reporting mode 1 gives replayMode(true, true), mode 0 gives
        // replayMode(false, false), and the cloud presenter always passes true as the second
        // argument.
        boolean replayFast = targetPresenter.getCurrentReplayMode() == 1;
        replayMode(replayFast, cloud || replayFast);
        setEnabled(true, true);

        // On devices with a card-store entrance, the service pop-up is requested with true for
        // card playback and false for cloud.
        if (mIDisplayView != null && mEventConfigPresenter.showTFCardStoreEntrance()){
            mIDisplayView.showPlayBackCardServicePopWindow(!cloud,false);
        }
        // 回放界面埋点
        handleUploadEnterPlaybackPageLog();
    }


    @Override
    public void showCloudCanMigration() {
        // Forces portrait and hides the record-type row before the migration error is floated.
        handleNoCloud();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
    }

    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), false);
    }

    @Override
    public void showCloudDisabledWithShare() {
        // The share prompt is floated first, then the no-cloud layout is applied.
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);

        handleNoCloud();
    }

    @Override
    public void showCloudDisabledAndOpen() {
        showCloudOpenTip();
    }

    /**
     * Hides the play button and loading view so only the unsupported message and no record-type
     * row remain.
     */
    @Override
    public void showUsingOtherCardError() {
        hidePlayButton();
        dismissLoadingView();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_devicelist_not_supported));
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Cloud layout clears the floating prompt and hides the human-change control, which the card
     * layout below shows.
     */
    @Override
    public void showNormalCloudLayout() {
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.GONE);
    }

    /**
     * Shared by the no-cloud callbacks: portrait orientation plus a hidden record-type row.
     */
    private void handleNoCloud() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    /**
     * Logs a failed card load with Msg 3 (no card), while showTFCardError logs Msg 2. trial_status
     * is 1 when an experience cloud can be bought and 0 otherwise.
     */
    @Override
    public void showNoTFCard() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                .putStatItem("LoadStatus", false)
                .putStatItem("Msg", 3)
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
        checkTFPlaybackUsageLayout();
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_Devicesetting_Memory_card_exception));
        checkTFPlaybackUsageLayout();
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                .putStatItem("LoadStatus", false)
                .putStatItem("Msg", 2)
                .putStatItem("Status",mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
    }

    /**
     * Unlike the other no-card callbacks, this one floats a neutral prompt instead of an error and
     * uploads no load log.
     */
    @Override
    public void showNoTFCardWithCloud() {
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    /**
     * Same log fields as showNoTFCard, but the usage layout is checked before the error is
     * floated.
     */
    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        checkTFPlaybackUsageLayout();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                .putStatItem("LoadStatus", false)
                .putStatItem("Msg", 3)
                .putStatItem("Status",mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the card-failure callbacks: portrait orientation, no play button or loading view,
     * and a hidden record-type row.
     */
    private void handleNoTFCard() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }


}
