/*
 * Drives the event and playback control area of a device display. It works with two event-control
 * presenters, one for local storage and one for cloud, and `mEventControlPresenter` points at
 * whichever is active. It sends download and cloud taps to other screens and shows the cloud or TF
 * banner ad containers according to `mIsCloud`. Dialogs for NVR time sync, third-party cards and
 * TF card formatting are built on first need, kept in fields and shown again when hidden. The TF
 * card force-format flow runs from presenter callbacks into `showTFCardForceFormatTips`.
 * `mEventControlPresenter` starts null, so it must be assigned before any method here that
 * compares or calls it.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.BuyCloudTipsPopupWindow;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.x350.view.X35DevSettingGwTimeSettingActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Event control fragment for the X35 display: dialogs and popups for NVR time sync,
 * other-card and TF card formatting, banner ads, cloud and playback-download navigation,
 * and playback time selection.
 */
public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding> implements
        EventConfigContact.IView, EventControlContact.IView,
        ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Supplies device data to this fragment: the device id and name, the download and
     * cloud-service bundles, the trial-package check and self-ad handling.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * The two control presenters are fixed instances. Cloud mode is detected by comparing
     * `mEventControlPresenter` with `mCloudEventControlPresenter` using `equals`.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    private EventControlContact.Presenter mEventControlPresenter;

    private CommonTipDialog mOtherCardDialog;

    /**
     * Both values are in seconds. A positive `mPlayTimeSelectInSec` turns on
     * `obtainSpecifiedPlaybackTime`; at 0 that method returns 0.
     */
    private int mPlayTimeInSec = 0;
    private int mPlayTimeSelectInSec = 0;

    private BuyCloudTipsPopupWindow mBuyCloudTipsPopupWindow;

    /**
     * Decides which banner container may become visible: the cloud containers when true, the TF
     * container when false.
     */
    private boolean mIsCloud;

    private X35LoadingDialog mTFCardFormatLoadingDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private CommonCheckDialog mNvrTimeSyncTipsDialog;

    /**
     * Acts only when the active presenter is the cloud one and the common presenter reports an NVR
     * device. The dialog is styled once, when first created, and the same instance is reused on
     * every later call.
     */
    private void showNvrTimeSyncTipsDialog() {
        if (mEventControlPresenter.equals(mCloudEventControlPresenter) && mCommonEventControlPresenter.isNvrDevice()) {
            if (mNvrTimeSyncTipsDialog == null) {
                mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
                mNvrTimeSyncTipsDialog.show();
                mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);

                // The "do not remind" box starts unchecked each time the dialog is created.
                mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
                mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
                mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
                mNvrTimeSyncTipsDialog.mCheckTv.setTextSize(10.48f);

                mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
                mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mNvrTimeSyncTipsDialog.mTitleTv.setTextSize(12.58f);
                mNvrTimeSyncTipsDialog.setTitleTopMargin(29.34f);

                mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
                mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_preview_cloud_record_time_sync);
                mNvrTimeSyncTipsDialog.mContentTv.setTextSize(12.58f);
                mNvrTimeSyncTipsDialog.setContentMargins(25.15f, 12.25f, 20.96f, 13.62f);

                mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_to_set);
                mNvrTimeSyncTipsDialog.mConfirmBtn.setTextSize(14.67f);

                mNvrTimeSyncTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mNvrTimeSyncTipsDialog.mCancelBtn.setTextSize(14.67f);

                mNvrTimeSyncTipsDialog.setCheckMargins(25.15f, -1, 28.3f);

                mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View v) {
                        // Opens the time-setting screen for this device, passing the device id
                        // under `uid_key`.
                        Intent intent = new Intent(getContext(), X35DevSettingGwTimeSettingActivity.class);
                        intent.putExtra("uid_key", mEventConfigPresenter.getDeviceEseeId());
                        startActivity(intent);
                    }

                    @Override
                    public void cancel(View v) {}

                    @Override
                    public void dismiss(boolean fromUserAction) {
                        // When the dialog reports a dismissal with the box checked, the presenter
                        // is told to stop the time-sync alert. With the box unchecked, nothing
                        // changes and the prompt can appear again.
                        boolean isChecked = mNvrTimeSyncTipsDialog.getChecked();
                        if (isChecked) {
                            mEventConfigPresenter.setAlertNvrTimeSync(false);
                        }
                    }
                });
            }

            // Shows the cached dialog again only if it is not already on screen, so repeated calls
            // never stack copies.
            if (!mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.show();
            }
        }
    }


    private void showUsingOtherCard() {
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // The device name is formatted into the text only when the dialog is created; later
            // calls keep that first text.
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    /**
     * Shows `content` in a toast-like popup that is centred horizontally on `targetView` and
     * closes itself after three seconds.
     */
    private void showAsTopWindow(final View targetView, String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView textView = view.findViewById(R.id.toast_msg);
        textView.setText(content);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // Measuring with `UNSPECIFIED` gives the content's natural size, which is used to place
        // the popup. Example: target at x=100 with width 200 and popup width 120 gives x = 100 +
        // 100 − 60 = 140.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // The vertical position is the target's top on screen plus the popup's own height plus 20
        // px.
        window.showAtLocation(targetView, Gravity.NO_GRAVITY,
                location[0] + targetView.getWidth() / 2 - width / 2,
                location[1] + height + 20);
        window.update();
        // Runs the dismissal through the shared `mHandler`. The `isShowing` check skips a popup
        // the user already closed by touching outside it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 3*1000);
    }

    private void gotoDownload() {
        // Goes on only if `leave()` allows it, the timeline has recorded blocks and the timeline
        // is not being dragged.
        if (leave() && !mBinding.playbackTimeDtv.isBlockEmpty() && !mBinding.playbackTimeDtv.isMove()) {
            boolean isCloud = mEventControlPresenter.equals(mCloudEventControlPresenter);
            // The timeline position is in seconds. Multiplying by `1000L` gives milliseconds in
            // `long` arithmetic, so large second counts cannot overflow an `int`. A null bundle
            // means the presenter could not set up the page, and nothing happens.
            Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloud, mBinding.playbackTimeDtv.getCurrentTimeInSecond() * 1000L);
            if (bundle == null) {
                return;
            }
            // Local downloads are blocked while the device is on a 4G trial package; only a toast
            // is shown.
            if (!isCloud && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
                // 4G 试用中，提示下载视频的功能被屏蔽
                JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
                return;
            }
            // Playback is stopped before leaving. When `stopPlay` reports that it stopped
            // something, recording stops as well. In local mode the stopped state is also shown
            // and sound is turned off.
            if (mEventControlPresenter.stopPlay()) {
                mEventControlPresenter.stopAllRecord();
                if (!isCloud) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true, false, false);
                }
                showPlayButton();
            }

            // The route depends on the mode: cloud downloads or TF card downloads, each given the
            // prepared bundle.
            RouterUtil.build(isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity")
                    .with(bundle)
                    .navigation();
        }
    }

    /**
     * Owners of a cloud plan go to `CloudServiceActivityV2` with the uid and channel taken from
     * the presenter's bundle; a null bundle does nothing. Everyone else goes to the cloud store
     * with the active presenter's store bundle.
     */
    @Override
    public void handleCloudBtnCLick() {
        if (mEventConfigPresenter.hasBought()) {
            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
            if (bundle != null) {
                Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                intent.putExtra("uid_key", bundle.getString("uid_key"));
                intent.putExtra("channel", bundle.getInt("channel"));
                startActivity(intent);
            }
        } else {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(mEventControlPresenter.getCloudStoreBundle()).navigation();
        }
    }

    // 获取指定的回放时间
    private long obtainSpecifiedPlaybackTime(long playDateMillis) {
        // Both values are formatted in GMT as "yyyy-MM-dd HH:mm:ss". If they match, the play date
        // is returned as is. Otherwise the result keeps the play date's day and takes the selected
        // time of day. Example: a selection at 08:30:00 and a play date at 00:00:00 on day D give
        // day D at 08:30:00 GMT, in milliseconds.
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            final String selectTime = sdf.format(mPlayTimeSelectInSec * 1000L);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            final String playDateTime = sdf.format(playDateMillis);
            JALog.d("Event Obtain", () -> "Select time: " + selectTime + " / Play date time: " + playDateTime);
            if (selectTime.equals(playDateTime)) {
                return playDateMillis;
            } else {
                try {
                    // Date of the play date combined with the selected time of day
                    String date = playDateTime.split(" ")[0];
                    String time = selectTime.split(" ")[1];
                    final String obtainTime = date + " " + time;
                    JALog.d("Event Obtain", () -> "Obtain Time: " + obtainTime);
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date parseDate = sdf.parse(obtainTime);
                    if (parseDate != null) {
                        return parseDate.getTime();
                    }
                } catch (Exception e) {
                    JALog.e("X35EventControlFragment", e);
                }
                // Reached when parsing throws or returns null; returns the value of
                // `mPlayTimeInSec`.
                return mPlayTimeInSec;
            }
        }
        // With no time selected, 0 is returned.
        return 0;
    }

    /**
     * The popup is anchored to the playback total text. Its click always opens the store with the
     * common presenter's bundle, whichever presenter is active.
     */
    private void showBuyCloudTips() {
        if (mBuyCloudTipsPopupWindow == null) {
            mBuyCloudTipsPopupWindow = new BuyCloudTipsPopupWindow(getActivity(), mBinding.playbackTotalTv);
            mBuyCloudTipsPopupWindow.setLayoutClickListener(v -> {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(mCommonEventControlPresenter.getCloudStoreBundle()).navigation();
            });
            mBuyCloudTipsPopupWindow.show();
        } else if (!mBuyCloudTipsPopupWindow.isShowing()) {
            mBuyCloudTipsPopupWindow.show();
        }
    }

    /**
     * Clears the click listener and drops the instance, so the next `showBuyCloudTips` builds a
     * new popup.
     */
    private void dismissBuyCloudTips() {
        if (mBuyCloudTipsPopupWindow != null) {
            mBuyCloudTipsPopupWindow.setLayoutClickListener(null);
            mBuyCloudTipsPopupWindow.dismissImmediately();
            mBuyCloudTipsPopupWindow = null;
        }
    }

    @Override
    public void showCloudBannerMiddleAd(ImageView imageView) {
        if (getActivity().isFinishing()) {
            return;
        }
        // A view is added only when the container is empty, so repeated callbacks never stack
        // banners.
        if (mBinding.adCloudBannerMiddleContainerFl.getChildCount() == 0) {
            if (imageView == null) {
                // 没有从后台拉取到广告，就展示内置图片
                int defaultBannerRes = LanguageUtil.isZh(getContext()) ? R.mipmap.playback_banner_activity_cn : R.mipmap.playback_banner_activity_en;
                imageView = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
                // The height follows the screen width at a fixed ratio, using integer division.
                // Example: 1080 px wide gives 1080 × 288 / 1404 = 221 px.
                layoutParams.height = metrics.widthPixels * 288 / 1404;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(defaultBannerRes);
                imageView.setOnClickListener((v) -> {
                    ADInfo.DataBean adBean = new ADInfo.DataBean();
                    adBean.setADSkipUrl("cloudstore");
                    // The built-in banner goes through the same path as a fetched ad: a bean with
                    // skip URL "cloudstore" is passed to `clickBannerAd` and handled by
                    // `handleSelfAd`.
                    clickBannerAd(adBean, 14);
                });
            }
            mBinding.adCloudBannerMiddleContainerFl.addView(imageView);
        }
        // In cloud mode the banner replaces the playback time row.
        if (mIsCloud) {
            mBinding.playbackTimeViewLl.setVisibility(View.GONE);
            mBinding.adCloudBannerMiddleContainerFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only in local mode; repeated calls only change visibility when the hint is `GONE`.
     */
    @Override
    public void showCloudMovementTips() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mIsCloud) {
            return;
        }
        if (mBinding.cloudMovementTipsIv.getVisibility() == View.GONE) {
            mBinding.cloudMovementTipsIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCloudBannerAd(View adImgView, View adCloseView) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Views are added even outside cloud mode, so they already exist when the mode changes.
        // Each call with a non-null `adImgView` appends to the container, and nothing here removes
        // earlier children.
        if (adImgView != null) {
            mBinding.adCloudBannerContainerFl.addView(adImgView);
            if (adCloseView != null) {
                mBinding.adCloudBannerContainerFl.addView(adCloseView);
            }
        }
        if (!mIsCloud) {
            return;
        }
        int childCount = mBinding.adCloudBannerContainerFl.getChildCount();
        if (childCount == 0) {
            return;
        }
        // Hides the TF banner first, so at most one of the two banners is visible.
        closeTFBannerAd();
        mBinding.adCloudBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeCloudBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mBinding.adCloudBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void showTFBannerAd(View adImgView, View adCloseView) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Mirrors `showCloudBannerAd`: views are always added, but the TF container is shown only
        // in local mode and only when it has children.
        if (adImgView != null) {
            mBinding.adTfBannerContainerFl.addView(adImgView);
            if (adCloseView != null) {
                mBinding.adTfBannerContainerFl.addView(adCloseView);
            }
        }
        if (mIsCloud) {
            return;
        }
        int childCount = mBinding.adTfBannerContainerFl.getChildCount();
        if (childCount == 0) {
            return;
        }
        closeCloudBannerAd();
        mBinding.adTfBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeTFBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mBinding.adTfBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void clickBannerAd(ADInfo.DataBean adBean, int adArea) {
        // The presenter turns the ad into a store bundle. A null result means nothing opens here.
        Bundle bundle = mEventConfigPresenter.handleSelfAd(adBean, adArea);
        if (bundle != null) {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
        // Opens `uri` with a plain `ACTION_VIEW` intent, started through `IntentUtils`.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentUtils.startActivity(getContext(), intent);
    }

    /************************************************************************************************************************************
     *****************************************************  TF Card Force Format  ******************************************************
     ***********************************************************************************************************************************/

    @Override
    public void showTFCardForceFormatTips(boolean isNeedShow, boolean isFormatSuc, boolean isTimeOut) {
        Log.d("X35Event", "showTFCardForceFormatTips: "+isNeedShow+", "+isFormatSuc+", "+isTimeOut);
        // A timeout takes priority over the other flags: the progress dialog closes and the
        // failure message appears. Without a timeout, `isNeedShow` asks the user to format.
        // Otherwise `isFormatSuc` either marks the progress dialog as successful and leaves it
        // open, or closes it and shows the failure message.
        if (isTimeOut) {
            dismissTFCardFormatProgressDialog();
            showTFCardFormatTips(true);
        } else {
            if (isNeedShow) {
                showTFCardFormatTips(false);
            } else {
                if (isFormatSuc) {
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatProgressDialog.setSuccessStatus();
                    }
                } else {
                    dismissTFCardFormatProgressDialog();
                    showTFCardFormatTips(true);
                }
            }
        }
    }

    private void dismissTFCardFormatProgressDialog() {
        // The field is cleared after dismissal so later callbacks see no progress dialog and skip
        // it.
        if (mTFCardFormatProgressDialog != null) {
            mTFCardFormatProgressDialog.dismiss();
            mTFCardFormatProgressDialog = null;
        }
    }

    private void showTFCardFormatTips(boolean isFormatFailed) {
        // Any loading dialog still open is closed first, so it never sits under the tips dialog.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        // One non-cancellable dialog serves both the format prompt and the failure message. Its
        // text, buttons and listener are rewritten on every call, so whichever mode was used last
        // decides how it looks.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.show();

            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        }
        if (isFormatFailed) {
            String contentText = getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n"
                    + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair);
            mTFCardFormatTipsDialog.mContentTv.setText(contentText);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            // In failure mode only the confirm button is shown, and its handler does nothing
            // beyond the dialog closing.
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {}

                @Override
                public void dismiss(boolean fromUserAction) {}
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            // The cancel button is made visible again here because an earlier failure message may
            // have hidden it.
            mTFCardFormatTipsDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // The progress dialog opens only if the presenter reports that the format
                    // request was sent.
                    if (mEventControlPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View v) {}

                @Override
                public void dismiss(boolean fromUserAction) {}
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }
}
