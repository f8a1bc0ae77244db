/*
 * Runs the playback page for one device, switching between card and cloud recording playback. It
 * holds two fixed presenter instances and treats whichever one mEventControlPresenter points to as
 * the active one, while mEventConfigPresenter answers questions about capabilities, storage and
 * the store. Presenter callbacks and user actions come in through the implemented view and
 * listener interfaces. They become lazily built dialogs, storage banners, router navigation,
 * analytics uploads and Bundles sent over ContactBridge to mFloatViewBridge. Several paths compare
 * the active presenter against the two fixed instances or dereference it directly, so it must
 * already point at one of them when they run.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import com.blankj.utilcode.util.SizeUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.log.ans.EnterPlaybackPageLogger;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    //======================摄像机基本配置项======================
    /*云/卡录像播放功能*/
    private EventControlContact.Presenter mEventControlPresenter;
    /*事件与录像播放相关参数的配置*/
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    //======================辅助功能项======================
    private CloudEquityTipsDialog mPlaybackFastBuyCloudTipsDialog;
    /**
     * Built once on first use and reused; the link listener is attached only at creation.
     */
    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;
    private RenderPipe mRenderPipe;
    /*录像回放功能*/
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    /*云录像功能*/
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * Read only when the enter-playback log is built, where it picks the playback type label.
     */
    private boolean mIsCloud;
    /**
     * Created by the first showTFCardFormatProgressDialog call; later calls only re-show the same
     * instance.
     */
    private ProgressBarDialog mTFCardFormatProgressDialog;
    /**
     * Passed to the card-service pop window and cleared to false right after, so a true value
     * affects a single showing only.
     */
    private boolean mHasShowTFCardGuideTip = false;
    /*用于跳转回放界面的来源*/
    private int mReferModel = 0;

    /**
     * The dismiss and status listeners are attached only when the dialog is first built, so they
     * are not added again on later calls.
     */
    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFBaseView(getString(SrcStringManager.SRC_deviceSetting_Initializing));
            mTFCardFormatProgressDialog.startLoadProgress();
            mTFCardFormatProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, whether by the user or by code, cancels the forced format on
                    // whichever presenter is active at that moment.
                    mEventControlPresenter.cancelForceFormatTFCard();
                }
            });
            mTFCardFormatProgressDialog.setStatusListener(status -> {
                // Only this one status value produces the success toast; every other status is
                // ignored here.
                if (status == 0x1004) {
                    JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
                }
            });
        }

        // On first creation show() has already run, so this is skipped; it matters when the cached
        // dialog is reused after being dismissed.
        if (!mTFCardFormatProgressDialog.isShowing()) mTFCardFormatProgressDialog.show();
    }

    /**
     * Same lazy build-once pattern; a click asks the config presenter to open the cloud store
     * tagged with the fast-play playback refer tag.
     */
    private void showPlaybackFastBuyCloudTipsDialog() {
        if (mPlaybackFastBuyCloudTipsDialog == null) {
            mPlaybackFastBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mPlaybackFastBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mPlaybackFastBuyCloudTipsDialog.setFixWidth(true);
            mPlaybackFastBuyCloudTipsDialog.show();
            mPlaybackFastBuyCloudTipsDialog.setClickListener(view ->
                    mEventConfigPresenter.gotoCloudStoreIfCan(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag));
        }

        if (!mPlaybackFastBuyCloudTipsDialog.isShowing()) mPlaybackFastBuyCloudTipsDialog.show();

    }

    @Override
    public boolean checkRecording() {
        // Delegates with a localized message for the presenter to use, and falls back to the
        // superclass only when no presenter is active.
        if (mEventControlPresenter != null) {
            return mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    public void forcePlayLocal() {
        // A programmatic setChecked still fires the RadioGroup's check-change listener if one is
        // set, so this switches source the same way a tap does.
        mBinding.playbackTfRecordRb.setChecked(true);
    }

    public void forcePlayCloud() {
        mBinding.playbackCloudRecordRb.setChecked(true);
    }

    /* 触摸移动距离小于阈值时才视为点击 */
    public abstract static class CustomRadioButtonTouchListener implements View.OnTouchListener {

        /**
         * Ten dp converted to pixels once, at construction, and applied to each axis separately
         * rather than as a straight-line distance.
         */
        private final int MAX_CLICK_DISTANCE = SizeUtils.dp2px(10.0f);

        private float downX;
        private float downY;
        boolean isPressed = true;

        /**
         * Example on a screen where 10dp is 30px: down at (100,100) and up at (120,125) gives
         * deltas 20 and 25, both under 30, so onClick runs; an up at (100,135) gives a delta of 35
         * and no click.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPressed = true;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                // A cancelled gesture clears the flag, so a later UP without a new DOWN cannot
                // count as a click.
                case MotionEvent.ACTION_CANCEL:
                    isPressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isPressed) {
                        float upX = event.getX();
                        float upY = event.getY();
                        float deltaX = Math.abs(upX - downX);
                        float deltaY = Math.abs(upY - downY);
                        if (deltaX < MAX_CLICK_DISTANCE && deltaY < MAX_CLICK_DISTANCE) {
                            onClick(v);
                        }
                    }
                    isPressed = false;
                    break;
            }
            // Returning true consumes every event, so the view's own click and check handling
            // never runs from touches; subclasses must do that work in onClick.
            return true;
        }

        /**
         * Package-private, so only subclasses in this package can implement it.
         */
        abstract void onClick(View v);
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, String timing) {
        // Only the on-trial package type is handled. The timing text and type value 2 (the same
        // type controlIOT4GTrailTimeTips sends) go to the float view, and then the device item is
        // refreshed.
        if (packageType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle extras = new Bundle();
            extras.putString("iot_on_trail_show_tips", timing);
            extras.putBoolean("iot_on_trail_show_tips_config", false);
            extras.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, extras);
            updateDeviceItemAfterExit();
        }
    }

    /**
     * Tells the float view to start or stop the trial countdown, depending on start.
     */
    private void controlIOT4GTrailTimeTips(boolean start) {
        Bundle extras = new Bundle();
        extras.putBoolean("iot_on_trail_count", start);
        extras.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, extras);
    }

    private void changeIOTOnTrialStatus() {
        // Acts only when the card presenter is active and the preview_with_playback timeout tag is
        // set. It then stops playback, clears both the counting and timeout flags, and asks the
        // float view to reset.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)
                && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle extras = new Bundle();
            extras.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, extras);
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, boolean needReset) {
        // needReset also requests a reset and clears the timeout tag, but unlike
        // changeIOTOnTrialStatus it leaves the counting flag as it is.
        if (packageType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle extras = new Bundle();
            extras.putBoolean("iot_on_trail_dismiss_tips", true);
            if (needReset) {
                extras.putBoolean("iot_on_trail_reset", true);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            }

            ContactBridge.send(mFloatViewBridge, extras);
        }
    }

    private void goIOTStoreRecharge(int currentPackConfig) {
        // A null Bundle from the presenter means nothing is opened. A missing "from" key reads as
        // 0, which falls through to the card manager branch.
        Bundle extras = mEventConfigPresenter.handleIOTRecharge();
        if (extras != null) {
            int jumpFrom = extras.getInt("from");
            // This style check comes before the "from" value and always opens the card manager.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(extras));
            } else {
                if (jumpFrom == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(extras)
                            .navigation();
                } else if (jumpFrom == 22) {
                    String uid = extras.getString("uid_key");
                    String rechargeUrl = extras.getString("recharge_url");
                    // Example: with from 22, uid "abc" and an empty recharge_url, the cloud store
                    // opens; once recharge_url is non-empty, the recharge activity opens instead.
                    if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                .with(extras)
                                .navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(extras));
                    }
                } else {
                    //其他平台跳转4G卡券管理
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(extras));
                }
            }
        }
    }

    @Override
    public final void openMiniProgram(LTEAPI lteResult, Bundle extras) {
        // The callback is set on the shared utility instance before opening, replacing any earlier
        // one. On failure it tries the official-account URL first, then the plain recharge URL,
        // and opens nothing when both are empty.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeUrl = lteResult.getRechargeUrl();
                String officialAccountRechargeUrl = lteResult.getOfficialAccountRechargeUrl();

                if (!TextUtils.isEmpty(officialAccountRechargeUrl)) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(extras));
                } else if (!TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(extras).navigation();
                }
            }
        });
        // Assumes the result carries a mini program config; its id and path are passed as they
        // are.
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteResult.getRechargeMiniProgram().getConfig().getId(), lteResult.getRechargeMiniProgram().getConfig().getPath());
    }

    @Override
    public void reconnectedAutoPlay() {
        // The loading view comes up on this fragment's channel before playback restarts.
        mRenderPipe.showLoading(getChannel());

        // Playback resumes from the time the timeline is showing right now, in seconds, rather
        // than from any stored position.
        int currentTimeInSecond = mBinding.playbackTimeDtv.getCurrentTimeInSecond();

        mEventControlPresenter.startPlay(currentTimeInSecond);
    }

    private void checkShouldShowSignalWeakTips() {
        // Removing the pending message before reposting it means repeated calls within one second
        // end in a single delivery, one second after the last call.
        if (mHandler != null) {
            mHandler.removeMessages(99);
            mHandler.sendEmptyMessageDelayed(99, 1000);
        }
    }

    private void goCloudEventEmptyHelpPage(int errorCode) {
        // Returns without navigating when there is no active presenter or no device wrapper.
        if (mEventControlPresenter == null) {
            return;
        }
        DeviceWrapper deviceWrapper = mEventControlPresenter.getDeviceWrapper();
        if (deviceWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        // Codes 7, 8 and 9 map to cloudeventempty values 0, 1 and 2 and add the device id with the
        // playback-page refer tag. Any other code, including the -1 sent from the empty dialog,
        // uses the more-help tag, sends -1 and no device id.
        switch (errorCode) {
            case 7: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putInt("cloudeventempty", 0);
            }
            break;
            case 8: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putInt("cloudeventempty", 1);
            }
            break;
            case 9: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putInt("cloudeventempty", 2);
            }
            break;
            default: {
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_CLOUD_EVENT_HELP_DIALOG_MORE.referTag);
                bundle.putInt("cloudeventempty", -1);
            }
            break;
        }

        RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity").with(bundle).navigation();
    }

    /**
     * The dialog is built once but shown on every call, with no isShowing check.
     */
    private void showCloudEventEmptyDialog() {
        if (mCloudEventEmptyHelpDialog == null) {
            mCloudEventEmptyHelpDialog = new CloudEventEmptyHelpDialog(getContext());
            mCloudEventEmptyHelpDialog.setLinkTextListener(new CloudEventEmptyHelpDialog.ILinkTextListener() {
                @Override
                public void goCloudManagePage() {
                    Bundle cloudServiceBundle = mEventConfigPresenter.getCloudServiceBundle();
                    // A null service Bundle leaves the dialog open and opens nothing.
                    if (cloudServiceBundle != null) {
                        RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                                .with(cloudServiceBundle)
                                .navigation();
                    }
                }

                @Override
                public void goCloudEventMoreHelpPage() {
                    goCloudEventEmptyHelpPage(-1);
                }
            });
        }
        mCloudEventEmptyHelpDialog.show();
    }

    /*展示TF卡存储服务相关视图*/
    @Override
    public void handleTFStoreEntrance() {
        // Compared by reference. The pop window gets true when the card side is active and is
        // shown only if the config presenter allows the entrance.
        boolean isCloudPresenter = (mEventControlPresenter == mCloudEventControlPresenter);
        if (mIDisplayView != null && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(!isCloudPresenter, mHasShowTFCardGuideTip);
            mHasShowTFCardGuideTip = false;
        }
    }

    private void hideTFPlaybackStorageLayout() {
        mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.setVisibility(View.GONE);
    }

    private void checkTFPlaybackStorageLayout() {
        if (mEventConfigPresenter.supportTFPlaybackStorageRemind()) {
            float leaveProportion = mEventConfigPresenter.getTFStorageLeaveProportion();
            // leaveProportion is the free fraction. Example: 0.333 gives (1 - 0.333) * 100 = 66.7,
            // which the int cast truncates to "66%".
            if (leaveProportion < 0 || leaveProportion > 1) {
                //未获取到到值或者值非法
                mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.setVisibility(View.GONE);
                return;
            }
            //已经当前使用容量
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageTitle2Tv.setText(
                    getString(SrcStringManager.SRC_playback_card_capacity_used, ((int) ((1.0 - leaveProportion) * 100.0)) + "%"));

            // A GONE root here means the banner is being shown after being hidden, so the show
            // event is logged once for each hidden-to-visible change and not on every refresh.
            boolean isDefaultStateLayout = mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.getVisibility() == View.GONE ? true : false;
            if (isDefaultStateLayout) {
                new NewAliStatLog(EventSourceDefine.CARDREPLAY_SHOW_SHORTAGEBANNER, "ConstraintLayout")
                        .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                        .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                        .upload();
            }
            //展示当前视图
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageLayoutRoot.setVisibility(View.VISIBLE);
            //根据是否可购买体验套餐，展示不同的提示内容
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageActionTv.setText(
                    mEventConfigPresenter.canBuyExperienceCloud() ?
                            getString(SrcStringManager.SRC_playback_card_capacity_free_upgrade) :
                            getString(SrcStringManager.SRC_playback_selected_date_no_recording_upgrade_storage)
            );
            // Reassigned on each check, replacing the earlier listener rather than stacking a new
            // one.
            mBinding.tfPlaybackStorageLayout.tfPlaybackStorageActionTv.setOnClickListener(v -> {
                String referTag = ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_STORAGE_BANNER_FREE.referTag;
                String referTag2 = ReferConstant.CloudStoreV03.REFER_CARD_PLAYBACK_STORAGE_BANNER_DEFAULT.referTag;

                // Which of the two tags is used is decided by handleCard2CloudGoStore at click
                // time, not when the banner was shown.
                handleCard2CloudGoStore(referTag, referTag2);

                new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_SHORTAGEBANNER, "TextView")
                        .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                        .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                        .upload();
            });
        } else {
            hideTFPlaybackStorageLayout();
        }
    }

    //显示TF卡录像时长提示视图
    private void checkTFPlaybackUsageLayout() {
        if (mEventConfigPresenter.supportTFPlaybackUsageRemind()) {
            // Same logic as the storage banner: logs only when the tips root moves from GONE to
            // visible.
            boolean isDefaultStateLayout = mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.getVisibility() == View.GONE ? true : false;
            if (isDefaultStateLayout) {
                new NewAliStatLog(EventSourceDefine.CARDREPLAY_SHOW_BOTTOMBANNER, "ConstraintLayout")
                        .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                        .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                        .upload();
            }
            mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setVisibility(View.VISIBLE);
        } else {
            hideTFPlaybackUsageLayout();
        }
    }

    private void hideTFPlaybackUsageLayout() {
        mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setVisibility(View.GONE);
    }

    /**
     * The store Bundle comes from the active presenter; referTag is used when an experience
     * package can be bought and referTag2 otherwise.
     */
    private void handleCard2CloudGoStore(String referTag, String referTag2) {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(mEventControlPresenter.getCloudStoreBundle())
                .withString(ReferConstant.REFER_FROM, mEventConfigPresenter.canBuyExperienceCloud() ? referTag : referTag2)
                .navigation();
    }

    @Override
    public void setReferModel(int referModel) {
        mReferModel = referModel;
    }

    @Override
    public void handleUploadEnterPlaybackPageLog() {
        // Group devices never log, and an unset refer model means no log is pending.
        if (mEventConfigPresenter.isGroup()) {
            return;
        }
        if (mReferModel == 0) {
            return;
        }
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        // The value sent as cloud status is true only for devices that are not shared and have at
        // least one bought channel, that is, a non-negative index.
        boolean isCard = !(deviceWrapper.isFromShare()) && (deviceWrapper.getCloud().findFirstBoughtChannel() >= 0);
        // Values 2 and 3 get their own labels; every other nonzero value gets the preview page
        // label.
        String referModelString = (mReferModel == 2) ? "警报消息页" : (mReferModel == 3) ? "设备卡片页" : "设备预览页";
        String playbackType = mIsCloud ? "云录像" : "卡录像";

        EnterPlaybackPageLogger enterPlaybackPageLogger = new EnterPlaybackPageLogger();
        enterPlaybackPageLogger.DeviceType(deviceWrapper.getDeviceTypeName());
        enterPlaybackPageLogger.Model(deviceWrapper.getModel());
        enterPlaybackPageLogger.DeviceID(deviceWrapper.getUID());
        enterPlaybackPageLogger.ChannelCnt(deviceWrapper.getChannelCount());
        enterPlaybackPageLogger.setPlaybackType(playbackType);
        enterPlaybackPageLogger.setReferModel(referModelString);
        enterPlaybackPageLogger.setCloudStatus(isCard);
        enterPlaybackPageLogger.upload();

        new NewAliStatLog(EventSourceDefine.ENTER_PLAYBACK_PAGE, "X35EventControlFragment")
                .putStatItem("playback_type", playbackType)
                .putStatItem("refermodel", referModelString)
                .putStatItem("CloudStatus", isCard)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(deviceWrapper))
                .upload();

        // Clearing this stops the same page entry from being logged twice.
        mReferModel = 0;
    }

    @Override
    public void requestSDWritePermissions() {
    }

    @Override
    public boolean isPlayback() {
        // Always true for this fragment, whichever source is active.
        return true;
    }

    @Override
    public void bindCloudServiceFunction() {
    }

    @Override
    public void unbindCloudServiceFunction() {
    }

    @Override
    public void bindCruiseFunction() {
    }

    @Override
    public void unbindCruiseFunction() {
    }

    @Override
    public void unbindInstallModeFunction() {
    }

    @Override
    public void bindAspectFunction() {
    }

    @Override
    public void bindPanoramaFunction() {
    }

    @Override
    public void unbindPanoramaFunction() {
    }

    @Override
    public String bridgeTag() {
        // Fixed tag under which this fragment is identified as a ContactBridge bridge.
        return "event";
    }

    @Override
    public void onFunctionViewLayout(View parent, FunctionViewInfo function, int index) {

    }

    @Override
    public boolean onFunctionViewTouch(View targetView, FunctionViewInfo function, int index, MotionEvent event) {
        // Returns false, so touches on function views are never consumed here.
        return false;
    }
}
