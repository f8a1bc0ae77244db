/*
 * Drives the event playback panel, which switches between TF card playback and cloud playback.
 * selectPlayMode picks one of two control presenters and stops the other. It also clears the
 * shared time view, date strip and calendar schedule, and swaps the ads and layouts for the new
 * mode. The presenters then call back the view methods here for card, cloud, no-record, loading,
 * seek and search states. Those callbacks update floating prompts and upload load-failure stat
 * logs. mIsCloud and mEventControlPresenter are the state they share, so showNoRecord depends on
 * selectPlayMode having set a presenter first.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件回放面板
 */
public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding> implements EventConfigContact.IView,
        EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /********************* 0、依赖 ***********************/
    // 事件参数Presenter
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    // 当前使用的Presenter
    private EventControlContact.Presenter mEventControlPresenter;
    // 回放Presenter
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    //  云回放Prsenter
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * selectPlayMode releases function view 90 and calls replayMode only when that view is pressed
     * and is also held in this list.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    // 播放日期适配器
    private X35PlayDateRecyclerAdapter mDateAdapter;

    // 外界传入参数
    private int mFromType;
    /**
     * showNoTFCardWithBuyCloud schedules handler message 66 only when mFromType is 7 and mFromTag
     * is 1.
     */
    private int mFromTag;

    // 是否正在播放云
    private boolean mIsCloud;
    /**
     * Cleared by selectPlayMode whenever a presenter was already active at switch time.
     */
    private boolean mShowMsgReplay;
    // 用户最后一次选择的播放位置，每次选择日期回归为0
    private int mPlayTimeSelectInSec;
    // 用户最后一次选择的播放更改位置，每次选择日期更改为0
    private int mDateChangePlayTimeInSec;
    // 是否显示TF卡引导提示
    private boolean mHasShowTFCardGuideTip = false;

    /************ 2、录像回放 ********************/

    /**
     * 选择播放模式
     *
     * @param isCloud 是否选择云
     * @apiNote 切换播放模式，刷新选择日期、刷新按钮UI
     */
    private void selectPlayMode(boolean isCloud) {
        // When leave() refuses, the radio group is checked back to the other mode's button. For
        // example, a request for cloud re-checks the TF button, so the UI stays on the current
        // mode and nothing else changes.
        if (!leave()) {
            mBinding.playbackRecordTypeRg.check(
                    isCloud ? R.id.playback_tf_record_rb : R.id.playback_cloud_record_rb);
            return;
        }
        // 选择对应的Presenter
        EventControlContact.Presenter presenter =
                isCloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        // While the fragment isn't visible to the user, only the presenter reference is swapped.
        // mIsCloud, the layouts, the ads and the players are left untouched.
        if (!getUserVisibleHint()) {
            mEventControlPresenter = presenter;
            return;
        }

        // Set before the UI work, because the title bar update below and later showNoRecord read
        // it.
        mIsCloud = isCloud;
        if (isCloud) {
            // 刷新设备状态
            if (mHandler != null) {
                // Pending handler messages 88 and 99 are dropped only when entering cloud mode,
                // just before the signal status is refreshed with true.
                mHandler.removeMessages(88);
                mHandler.removeMessages(99);
            }
            if (mIDisplayView != null) {
                mIDisplayView.refreshDeviceSignalStatus(true);
            }
        }
        // 广告处理
        if (mBinding.adCloudBannerMiddleContainerFl.getVisibility() == View.VISIBLE) {
            mBinding.playbackTimeViewLl.setVisibility(View.VISIBLE);
            mBinding.adCloudBannerMiddleContainerFl.setVisibility(View.GONE);
        }
        // 更新FunctionView, 切换事件时，关闭快播、倍速
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(90);
        // Only when function view 90 is pressed and listed in mUsualFunctionList are it and view
        // 91 released and replayMode(false, true) applied.
        if (functionViewInfo.isPressed() && mUsualFunctionList.contains(functionViewInfo)) {
            mViewHelper.setPressStatus(functionViewInfo, false, false);
            mViewHelper.setPressStatus(91, false, false);
            replayMode(false, true);
        }
        // 清空录像分布
        Dialog calendarDialog = getCalendarDialog(true);
        // Passing a null schedule clears the record distribution in both the calendar dialog and
        // the date strip, so no dates from the previous mode remain marked.
        if (calendarDialog != null) {
            ((X35CalendarDialog) calendarDialog).loadRecordSchedule(null);
        }
        if (mDateAdapter != null) {
            mDateAdapter.updateWithSchedule(null);
        }
        // Duration shown as 0, with loading and error prompts removed, so the timeline starts
        // blank for the new mode.
        showRecordDuration(0); //播放时间
        dismissLoadingView(); // 清除雪花屏
        hideErrorPrompt();
        // 更新标题栏右侧按钮， 分享设备隐藏菜单
        mIDisplayView.updateTitleBarRightBtnIcon(mIsCloud && !mEventConfigPresenter.isShareDevice(), mEventConfigPresenter.hasBought());

        if (mBinding != null) {
            // Removes recorded blocks from the time view, and the total label is disabled and
            // dimmed to 0.7 alpha.
            mBinding.playbackTimeDtv.clearBlock();
            mBinding.playbackTotalTv.setClickable(false);
            mBinding.playbackTotalTv.setAlpha(0.7f);
        }

        // 设置界面显示
        if (isCloud) {
            // mEventControlPresenter still points at the previous presenter here, because
            // reassignment happens further down. The enableSound call below therefore mutes the
            // old one.
            hideTFPlaybackStorageLayout();
            hideTFPlaybackUsageLayout();
            dismissBuyCloudTips();
            if (mBinding.cloudMovementTipsIv.getVisibility() == View.VISIBLE) {
                mBinding.cloudMovementTipsIv.setVisibility(View.GONE);
            }
            showNormalCloudLayout();
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            // Group devices skip the ad swap entirely in both branches.
            if (!mEventConfigPresenter.isGroup()) { // 分组设备，不显示广告
                closeTFBannerAd();
                mEventConfigPresenter.loadCloudBannerAd();
            }
            // Fast replay is always bound for cloud; in TF mode it is bound only for battery
            // devices.
            bindFastReplayFunction();
        } else {
            checkTFPlaybackStorageLayout();
            checkTFPlaybackUsageLayout();
            showNormalTFCardLayout();
            if (!mEventConfigPresenter.isGroup()) { // 分组设备，不显示广告
                closeCloudBannerAd();
                mEventConfigPresenter.loadTFBannerAd();
            }
            if (mBinding.playbackExpireTipsLl.getVisibility() == View.VISIBLE) {
                mBinding.playbackExpireTipsLl.setVisibility(View.GONE);
            }
            if (mBinding.playbackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
                mBinding.playbackCloudCloseTipsLl.setVisibility(View.GONE);
            }
            if (mEventConfigPresenter.isBatteryDevice()) { // 电池设备显示快进功能
                bindFastReplayFunction();
            } else {
                unbindFastReplayFunction();
            }
        }

        // Both presenters are muted through the two-argument enableSound, whatever the chosen
        // mode.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        // 先停止播放， 再prepare
        if (mEventControlPresenter != null) {
            // Stops the previously active presenter. On the very first switch there is none, so
            // the presenter not chosen is stopped instead. Either way, only the chosen presenter
            // is left to be enabled.
            mEventControlPresenter.setEnabled(false, true);
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        } else {
            // 停用未选中的Presenter
            if (presenter.equals(mCommonEventControlPresenter)) {
                mCloudEventControlPresenter.setEnabled(false, true);
            } else {
                mCommonEventControlPresenter.setEnabled(false, true);
            }
        }
        // From here on, every callback that reads mEventControlPresenter uses the newly chosen
        // presenter.
        mEventControlPresenter = presenter;
        // 使用快进
        boolean replayFast = mEventControlPresenter.getCurrentReplayMode() == 1;
        // The second argument is true for cloud or when the presenter reports replay mode 1. For
        // example, TF with mode 0 gives replayMode(false, false), while cloud with mode 0 gives
        // replayMode(false, true).
        replayMode(replayFast, isCloud || replayFast);
        setEnabled(true, true);

        // Both remembered play positions return to 0 on every mode switch.
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;

        // Play mode 1 is passed for cloud and 2 for TF.
        mEventConfigPresenter.setPlayMode(isCloud ? 1 : 2);
        if (mIDisplayView != null) {
            // The popup receives !isCloud and the guide flag, then the flag is reset, so any later
            // popup gets false.
            if (mEventConfigPresenter.showTFCardStoreEntrance()) {
                mIDisplayView.showPlayBackCardServicePopWindow(!isCloud, mHasShowTFCardGuideTip);
                mHasShowTFCardGuideTip = false;
            }
        }
        handleUploadEnterPlaybackPageLog();
    }

    /******************** 3、云存储状态 ***********************/

    // 有云存储可迁移
    @Override
    public void showCloudCanMigration() {
        // handleNoCloud forces portrait and hides the record-type container before the error is
        // shown. The middle banner ad is loaded afterwards.
        handleNoCloud();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
        mEventConfigPresenter.loadCloudBannerMiddleAd();
    }

    // 未开通云，可购买
    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showCloudBuyTipsOnFloat(
                getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits),
                getString(SrcStringManager.SRC_deviceSetting_Open_now),
                false
        );
        mEventConfigPresenter.loadCloudBannerMiddleAd();
    }

    // 分享回放
    @Override
    public void showCloudDisabledWithShare() {
        // Here the prompt is shown before handleNoCloud, and unlike the other no-cloud states no
        // middle banner ad is loaded.
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);
        handleNoCloud();
    }

    // 云存储已关闭
    @Override
    public void showCloudDisabledAndOpen() {
        if (mBinding.playbackCloudCloseTipsLl.getVisibility() == View.GONE) {
            mBinding.playbackCloudCloseTipsLl.setVisibility(View.VISIBLE);
        }
    }

    // 即将过期
    @Override
    public void showCloudExpiring(String tips) {
        // The text is written only on the change from gone to visible. While the bar is visible,
        // later calls keep the earlier text.
        if (mBinding.playbackExpireTipsLl.getVisibility() == View.GONE) {
            mBinding.playbackExpireTipsLl.setVisibility(View.VISIBLE);
            mBinding.playbackExpireTipsTv.setText(tips);
        }
    }

    // 有可回放内容
    @Override
    public void showNormalCloudLayout() {
        // A null prompt clears the floating prompt. The cloud layout hides the human event-type
        // switch, while showNormalTFCardLayout shows it.
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.GONE);
    }

    private void handleNoCloud() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    /******************** 4、录像状态 ***********************/

    @Override
    public void showNoTFCard() {
        // The stat log records LoadStatus false with reason Msg 3, the same code
        // showNoTFCardWithBuyCloud sends. showTFCardError sends 2 and showNoRecord sends 4.
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        // event_source: CARDREPLAY_LOAD
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                // 加载是否成功: true: 成功 false: 失败
                .putStatItem("LoadStatus", false)
                // 窗口显示原因定义
                .putStatItem("Msg", 3)
                // 窗口显示时设备的录像策略状态
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                // 是否可体验云 1 是 0 否
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                // 设备参数Map, 传递设备param
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
        checkTFPlaybackUsageLayout();
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_Devicesetting_Memory_card_exception));
        checkTFPlaybackUsageLayout();
        // event_source: CARDREPLAY_LOAD
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                // 加载是否成功: true: 成功 false: 失败
                .putStatItem("LoadStatus", false)
                // 窗口显示原因定义
                .putStatItem("Msg", 2)
                // 窗口显示时设备的录像策略状态
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                // 是否可体验云 1 是 0 否
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                // 设备参数Map, 传递设备param
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
    }

    // 无TF卡，有云存储
    @Override
    public void showNoTFCardWithCloud() {
        // The only no-card state that neither uploads a stat log nor checks the usage layout.
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    // 无TF卡，可购买云
    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        checkTFPlaybackUsageLayout();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_not_detected_storage_card));
        // event_source: CARDREPLAY_LOAD
        new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                // 加载是否成功: true: 成功 false: 失败
                .putStatItem("LoadStatus", false)
                // 窗口显示原因定义
                .putStatItem("Msg", 3)
                // 窗口显示时设备的录像策略状态
                .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                // 是否可体验云 1 是 0 否
                .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                // 设备参数Map, 传递设备param
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();
        // 满足进入条件时，延迟3s发送消息
        if (mFromType == 7 && mFromTag == 1) {
            // Removing before sending keeps at most one message 66 pending. A repeat call within
            // 3000 ms restarts the delay.
            if (mHandler != null) {
                mHandler.removeMessages(66);
                mHandler.sendEmptyMessageDelayed(66, 3000);
            }
        }
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
        mBinding.recordTypeContainer.setVisibility(View.VISIBLE);
        mBinding.eventTypeHumanChange.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike handleNoCloud, this also hides the play button and the loading bar.
     */
    private void handleNoTFCard() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    // 不支持的存储卡
    @Override
    public void showUsingOtherCardError() {
        // Same steps as handleNoTFCard, except no portrait orientation is requested.
        hidePlayButton();
        dismissLoadingView();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_devicelist_not_supported));
        mBinding.recordTypeContainer.setVisibility(View.GONE);
    }

    // 无录像，根据云播放和TF卡判断标题
    @Override
    public void showNoRecord() {
        if (mIsCloud) {
            // The status comes from the device wrapper, the current channel and the time view's
            // current time. Statuses 1 to 6 have their own prompts, and any other value falls to
            // the plain no-video prompt.
            switch (CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper(), mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis())) {
                case 1:
                    // 计算剩余天数
                    int leftDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(), mEventControlPresenter.getCurrentChannel());
                    // leftDay fills the format argument and is also passed separately as text. For
                    // example, 3 days left passes the formatted message plus "3".
                    if (leftDay > 0) {
                        showCloudBuyTipsOnFloat(getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, leftDay),
                                leftDay + "",
                                getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted),
                                getSourceString(SrcStringManager.SRC_deviceSetting_Open_now),
                                false
                        );
                    } else {
                        showCloudBuyTipsOnFloat(
                                getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted),
                                getSourceString(SrcStringManager.SRC_deviceSetting_Open_now),
                                false
                        );
                    }
                    break;
                case 2:
                    // Cases 2, 3 and 4 pass 7, 8 and 9 to the tips and upload the empty log with
                    // the same status number. Case 5 passes 10 and uploads no log.
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                            R.mipmap.icon_video_package, 7);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(2, "设备回放页");
                    break;
                case 3:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                            R.mipmap.icon_video_package, 8);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(3, "设备回放页");
                    break;
                case 4:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n" + getSourceString(SrcStringManager.SRC_cloud_start_please_wait),
                            R.mipmap.playback_icon_start, 9);
                    mEventConfigPresenter.uploadCloudEventEmptyLog(4, "设备回放页");
                    break;
                case 5:
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), R.mipmap.icon_video_package, 10);
                    break;
                case 6:
                    // 云服务升级中
                    showCloudUpgradeTips();
                    break;
                default:
                    showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
                    break;
            }
        } else {
            // 没有TF卡录像
            int day = mEventConfigPresenter.supportTFPlaybackCloudEmpty();
            // Only 0 gives 12; 1 to 29 gives 13; anything else gives 11 with the package icon,
            // including negative values and 30 or more. For example, 15 gives 13 and 30 gives 11.
            if (day == 0) {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_1), -1, 12);
            } else if (day > 0 && day < 30) {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_2), -1, 13);
            } else {
                showTFEventEmptyFloatTips(getString(SrcStringManager.SRC_playback_selected_date_no_recording_3), R.mipmap.icon_video_package, 11);
            }
            // event_source: CARDREPLAY_LOAD
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_LOAD, "ConstraintLayout")
                    // 加载是否成功: true: 成功 false: 失败
                    .putStatItem("LoadStatus", false)
                    // 窗口显示原因定义
                    .putStatItem("Msg", 4)
                    // 窗口显示时设备的录像策略状态
                    .putStatItem("Status", mEventConfigPresenter.supportTFCard2CloudStrategy(1))
                    // 是否可体验云 1 是 0 否
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    // 设备参数Map, 传递设备param
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .upload();
        }
        // Every no-record path ends by showing the stopped state. stopRecord(false) is called when
        // checkRecording(null) returns false.
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSeekSuccess(int seekTimeInSec) {
        // The seek result, in seconds, moves the time view's cursor.
        mBinding.playbackTimeDtv.setCurrentTime(seekTimeInSec);
    }

    /*********************** 5、加载动画 ********************/

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // 设置加载动画
        int width = mBinding.playbackSearchLoadingV.getLayoutParams().width;
        // The bar slides along x from -width to screen height plus width. For example, width 100
        // with height 1920 runs from -100 to 2020. Each pass takes 2000 ms, and a repeat count of
        // -1 restarts it without end.
        TranslateAnimation animation = new TranslateAnimation(-width, getScreenSize().getHeight() + width, 0, 0);
        animation.setDuration(2 * 1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(-1);
        animation.start();
        mBinding.playbackSearchLoadingV.setVisibility(View.VISIBLE);
        mBinding.playbackSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        // clearAnimation is required to end the endlessly repeating animation; hiding alone would
        // leave it attached.
        mBinding.playbackSearchLoadingV.setVisibility(View.GONE);
        mBinding.playbackSearchLoadingV.clearAnimation();
    }

    @Override
    public void restart() {
        // Restart simply delegates to start().
        start();
    }

    /*********************** 6、播放日期选择 ****************************/

    @Override
    public void onSearchStart(int fromTimeInSec) {
        // Multiplying by 1000L widens to long before scaling. Current epoch seconds such as
        // 1,700,000,000 times 1000 would overflow int. Search starts for any day other than the
        // one the time view shows are ignored.
        if (fromTimeInSec * 1000L != DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mBinding.playbackTimeDtv.clearBlock();
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        hideErrorPrompt();
    }

    @Override
    public boolean searchOnSameDay(int fromTimeInSec) {
        long cur = DateUtil.getTheDateStartTime(mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        // Both times are reduced to their day start and compared, so any two times within the same
        // day give true.
        return DateUtil.getTheDateStartTime(fromTimeInSec * 1000L) == cur;
    }

}
