/*
 * Drives event playback for a camera device and reflects its state in a floating overlay and in
 * dialogs. Playback goes through one of two control presenters, local or cloud, and which one is
 * active is found by comparing mEventControlPresenter with the two fixed instances; that check
 * decides the download target, the NVR time-sync prompt and the network-error handling. Presenters
 * report back through the IView callbacks, and the fragment turns them into Bundles sent over
 * ContactBridge to mFloatViewBridge, or into dialogs that are built once and reused. Forced TF
 * card initialization runs in order: prompt, then forceFormatTFCard, then a progress dialog that
 * ends in success, timeout or failure.
 */
package com.bravora.modulemain.mvpdisplay.fragment;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.log.JALog;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding> implements
        EventConfigContact.IView, EventControlContact.IView,
        ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    //******** Data Source ********//
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Active playback presenter, identified by equals() against the two instances below; a null
     * value makes checkRecording fall back to the superclass.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    //******** Data Source ********//

    //******** Execution Source ********//
    /**
     * 云服务限制弹窗
     */
    private CommonTipDialog mCloudOpenTip;
    /**
     * Dialogs are created on first use and reused; only the progress dialog is cleared to null
     * when dismissed, so each initialization gets a new one.
     */
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private X35LoadingDialog mTFCardFormatLoadingDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private CommonTipDialog mOtherCardDialog;
    private CommonCheckDialog mNvrTimeSyncTipsDialog;
    //******** Execution Source ********//

    //******** Utils Source ********//
    private int mPlayTimeInSec;
    /**
     * Selected playback time in seconds; zero or less means no selection and makes
     * obtainSpecifiedPlaybackTime return 0.
     */
    private int mPlayTimeSelectInSec;
    /**
     * Set when the cloud service page started with request code 2 returns RESULT_OK; while true
     * the cloud-not-enabled prompt is suppressed.
     */
    private boolean mOperationCloudService;
    //******** Utils Source ********//

    private void showPlayErrorOnFloat(String errorDesc) {
        // A null errorDesc sends only the error key and page tag, which skips both the play-button
        // flags and the orientation check below.
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errorDesc);
        bundle.putBoolean("bundle_page_playback_tag", true);
        if (errorDesc != null) {
            bundle.putBoolean("play_btn", false);
            // Local reconnect is offered only when the common presenter is active and the error
            // text equals the device network-error string; in that case local playback is stopped
            // too.
            boolean checkLocalNetwork = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & errorDesc.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            bundle.putBoolean("play_need_connect", checkLocalNetwork);
            //设备网络异常不可播放状态下主动切换成本地播放则调用本地播放停止
            if (checkLocalNetwork && errorDesc.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        // If the display is at its natural rotation (0 or 180) but the activity has not requested
        // portrait, portrait is requested so the overlay message shows in the portrait layout.
        if (!TextUtils.isEmpty(errorDesc) && getActivity() != null) {
            int state = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((state == Surface.ROTATION_0 || state == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showCloudBuyTipsOnFloat(String tips, String btnText, boolean enableAd) {
        // Sends no title and no span key, so the overlay gets a null title and no span entry.
        showCloudBuyTipsOnFloat(null, null, tips, btnText, enableAd);
    }

    private void showCloudBuyTipsOnFloat(String titleTips, String spanKey, String tips, String btnText, boolean enableAd) {
        Bundle bundle = new Bundle();
        // Title, button text and ad flag are always put, even when null; description and span key
        // are added only when non-empty.
        bundle.putString("bundle_show_cloud_buy_prompt", titleTips);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", btnText);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", enableAd);
        if (!TextUtils.isEmpty(tips)) {
            bundle.putString("bundle_show_cloud_buy_prompt_desc", tips);
        }
        if (!TextUtils.isEmpty(spanKey)) {
            bundle.putString("bundle_show_cloud_buy_prompt_span_key", spanKey);
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int state = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((state == Surface.ROTATION_0 || state == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showCloudUpgradeTipsOnFloat() {
        Bundle bundle = new Bundle();
        // Asks the overlay for the cloud upgrade prompt, then applies the same portrait check as
        // the other overlay senders.
        bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int state = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((state == Surface.ROTATION_0 || state == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the startActivityForResult call in the cloud-not-enabled prompt;
        // other results do not change mOperationCloudService.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                mOperationCloudService = true;
            }
        }
    }

    @Override
    public void showBatteryInfo(String status, int battery, boolean isCharging) {
        showBatteryOnFloat(status, battery, isCharging);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    public void sendReplayState(boolean isVisible) {
        Bundle bundle = new Bundle();
        // Shows or hides the overlay's fast-play control according to isVisible.
        bundle.putBoolean("play_fast", isVisible);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showNvrTimeSyncTipsDialog() {
        // Applies only while the cloud presenter is active and the common presenter reports an NVR
        // device, and only while the NVR time-sync alert is still enabled.
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)
                && mCommonEventControlPresenter.isNvrDevice()) {
            if (!mEventConfigPresenter.isAlertNvrTimeSync()) {
                return;
            }
            if (mNvrTimeSyncTipsDialog == null) {
                // The dialog is shown once right after creation and then configured; the isShowing
                // check at the end re-shows it on later calls.
                mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
                mNvrTimeSyncTipsDialog.show();
                mNvrTimeSyncTipsDialog.setCancelable(false);
                mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);
                mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
                mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
                mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
                mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
                mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mNvrTimeSyncTipsDialog.setTitleTopMargin(8.0f);
                mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
                mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_playback_NVR_Time_synchronization);
                mNvrTimeSyncTipsDialog.setContentMargins(12.0f, 16.0f, 12.0f, 20.0f);
                mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mNvrTimeSyncTipsDialog.hideCancelBtn();
                mNvrTimeSyncTipsDialog.setCheckMargins(-1.0f, -1.0f, 5 + 4.0f);
                mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View view) {
                    }

                    @Override
                    public void cancel(View view) {
                    }

                    @Override
                    public void dismiss(boolean cancel) {
                        // Ticking the checkbox before dismissal turns the alert off, so later
                        // calls return early.
                        if (mNvrTimeSyncTipsDialog.getChecked()) {
                            mEventConfigPresenter.setAlertNvrTimeSync(false);
                        }
                    }
                });
            }
            if (!mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.show();
            }
        }
    }

    private void showCloudOpenTip() {
        // Requires the cloud-closed alert to be enabled and no successful return from the cloud
        // service page yet.
        if (mEventConfigPresenter.isAlertCloudClose() && !mOperationCloudService) {
            if (mCloudOpenTip == null) {
                mCloudOpenTip = new CommonTipDialog(getActivity());
                mCloudOpenTip.show();
                mCloudOpenTip.setCancelable(false);
                mCloudOpenTip.setCanceledOnTouchOutside(false);
                mCloudOpenTip.mTitleTv.setVisibility(View.VISIBLE);
                mCloudOpenTip.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mCloudOpenTip.setTitleTopMargin(7.0f);
                mCloudOpenTip.mContentTv.setText(SrcStringManager.SRC_playback_cloud_service_no_enable);
                mCloudOpenTip.setContentMargins(17.0f, 30.0f, 17.0f, 45.0f);
                mCloudOpenTip.mConfirmBtn.setText(SrcStringManager.SRC_service_map_Immediately_open);
                mCloudOpenTip.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            }
            // The listener is attached again on every call; the dialog itself is built only once.
            mCloudOpenTip.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                    // Opened for a result with code 2 so onActivityResult can record a successful
                    // cloud operation.
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivityForResult(intent, 2);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean cancel) {
                    // Any dismissal, confirm or cancel, turns the alert flag off, so later calls
                    // skip the prompt while isAlertCloudClose reports false.
                    mEventConfigPresenter.setAlertCloudClose(false);
                }
            });
            if (!mCloudOpenTip.isShowing()) {
                mCloudOpenTip.show();
            }
        }
    }

    private void showUsingOtherCard() {
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // The device name is formatted into the text only when the dialog is built; later
            // calls reuse that text.
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    private void showAsTopWindow(final View show, String msg) {
        // Shows msg in a popup centred above the anchor view, removed after 3000 ms if still
        // showing.
        View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView toastMsg = toastView.findViewById(R.id.toast_msg);
        toastMsg.setText(msg);
        final PopupWindow pop = new PopupWindow(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        // Measured with unspecified specs to get the content's natural size, which places the
        // popup even though its window width is MATCH_PARENT.
        toastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = toastView.getMeasuredHeight();
        int width = toastView.getMeasuredWidth();

        int[] position = new int[2];
        show.getLocationOnScreen(position);
        int x, y;
        // Example: anchor at screen (100, 500), 200 wide, toast measured 120x40, gives x = 100 +
        // 100 - 60 = 140 and y = 500 - 40 - 20 = 440, a 20 px gap above the anchor.
        x = position[0] + show.getWidth() / 2 - width / 2;
        y = position[1] - height - 20;
        pop.showAtLocation(show, Gravity.NO_GRAVITY, x, y);
        pop.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }, 3000);
    }

    private void gotoDownload() {
        // Does nothing if leave() refuses, the timeline has no recorded blocks, or the timeline is
        // being dragged, because the download range comes from the timeline position.
        if (!leave()) {
            return;
        } else if (((MainFragmentLenslinkageEventCtrlLayoutX35Binding) mBinding).playbackTimeDtv.isBlockEmpty()) {
            return;
        } else if (((MainFragmentLenslinkageEventCtrlLayoutX35Binding) mBinding).playbackTimeDtv.isMove()) {
            return;
        }
        // Cloud download when the cloud presenter is active; otherwise the TF card download page
        // is used.
        boolean cloudDownload = mEventControlPresenter.equals(mCloudEventControlPresenter);
        // The timeline position is converted from seconds to milliseconds for the download page
        // config; a null config aborts.
        Bundle bundle = mEventConfigPresenter.configDownloadPage(cloudDownload, ((MainFragmentLenslinkageEventCtrlLayoutX35Binding) mBinding).playbackTimeDtv.getCurrentTimeInSecond() * 1000L);
        if (bundle == null) {
            return;
        } else if (!cloudDownload && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
            JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
            return;
        }
        // Cleanup runs only if stopPlay reports that playback was stopped; local playback also
        // shows the stopped state and turns sound off before leaving.
        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();

            if (!cloudDownload) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false,
                        true,
                        false,
                        false);
            }
            showPlayButton();
        }
        RouterUtil.build(cloudDownload ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity")
                .with(bundle)
                .navigation();
    }

    @Override
    public void handleCloudBtnCLick() {
        // Buyers go to the cloud service page, which is not opened for a result here, so
        // mOperationCloudService stays unchanged; others go to the cloud store with the
        // presenter's bundle.
        if (mEventConfigPresenter.hasBought()) {
            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
            if (bundle != null) {
                Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                intent.putExtra("uid_key", bundle.getString("uid_key"));
                intent.putExtra("channel", bundle.getInt("channel"));
                startActivity(intent);
            }
        } else {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                    .with(mEventControlPresenter.getCloudStoreBundle())
                    .navigation();
        }
    }

    private long obtainSpecifiedPlaybackTime(long playbackTimeMilli) {
        // Gives the playback moment in milliseconds that pairs the date of playbackTimeMilli with
        // the time of day of the selection, both read in GMT.
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String selectTime = dateFormat.format(mPlayTimeSelectInSec * 1000L);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String playTime = dateFormat.format(playbackTimeMilli);
            JALog.d("Event Obtain", () -> "Select time: " + selectTime + " / Play date time: " + playTime);
            // Equal strings mean the same second, so the input is returned unchanged.
            if (selectTime.equals(playTime)) {
                return playbackTimeMilli;
            }
            try {
                // Combine the date of the play time with the clock time of the selection
                String[] selectStr = selectTime.split(" ");
                String[] playedStr = playTime.split(" ");
                String mResult = playedStr[0] + " " + selectStr[1];
                JALog.d("Event Obtain", () -> "Obtain Time: " + mResult);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = dateFormat.parse(mResult);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPlayTimeInSec;
        }
        return 0;
    }

    @Override
    public void showTFCardForceFormatTips(boolean shouldShow, boolean formatResult, boolean timeOut) {
        // Flags are checked in priority order: timeout first, then the prompt request, then the
        // result, so a timeout counts as failure even if formatResult is true.
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + shouldShow + ", " + formatResult + ", " + timeOut);
        if (timeOut) {
            dismissTFCardFormatProgressDialog();
            showTFCardFormatTips(true);
        } else if (shouldShow) {
            showTFCardFormatTips(false);
        } else if (formatResult) {
            //初始化完成显示成功状态
            if (mTFCardFormatProgressDialog != null) {
                // The progress dialog shows success itself, and its status listener then raises
                // the success toast.
                mTFCardFormatProgressDialog.setSuccessStatus();
            }
        } else {
            dismissTFCardFormatProgressDialog();
            showTFCardFormatTips(true);
        }
    }

    private void dismissTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog != null) {
            // dismiss() also fires the dismiss listener set at creation, which calls
            // cancelForceFormatTFCard on the presenter.
            mTFCardFormatProgressDialog.dismiss();
            // Cleared so the next initialization builds a new progress dialog with fresh progress.
            mTFCardFormatProgressDialog = null;
        }
    }

    private void showTFCardFormatTips(boolean isFormatFailed) {
        // Any loading dialog still showing is closed first so the tips dialog is not stacked on
        // it.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        // Shared by the failure and prompt modes; the shared styling is set once and the content,
        // buttons and listener are replaced on every call.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28.0f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTFCardFormatTipsDialog.setContentMargins(0.0f, 12.0f, 0.0f, 28.0f);
        }
        if (isFormatFailed) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n"
                    + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            // Failure mode has only an acknowledge button, and its listener does nothing.
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean cancel) {

                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            // Prompt mode brings the cancel button back, since the failure mode may have hidden it
            // on this same dialog.
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // The progress dialog opens only if the presenter accepts the format request.
                    if (mEventControlPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean cancel) {

                }
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFBaseView(getString(SrcStringManager.SRC_deviceSetting_Initializing));
            mTFCardFormatProgressDialog.startLoadProgress();
            // Closing this dialog for any reason, including dismissTFCardFormatProgressDialog,
            // asks the presenter to cancel the format.
            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> mEventControlPresenter.cancelForceFormatTFCard());
            mTFCardFormatProgressDialog.setStatusListener(type -> {
                // Status type 4100 raises the success toast; other status types do nothing here.
                if (type == 4100) {
                    JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
                }
            });
        }
        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
    }

    @Override
    public boolean checkRecording() {
        if (mEventControlPresenter != null) {
            // The presenter gets the prompt shown when recording must be closed before the action
            // can go on.
            return mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper wrapper, int type, String info) {
        // Only the on-trial package type is handled: the tips go to the overlay with config false
        // and type 2, and the device item is then refreshed.
        if (type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", info);
            bundle.putBoolean("iot_on_trail_show_tips_config", false);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, bundle);
            updateDeviceItemAfterExit();
        }
    }
}
