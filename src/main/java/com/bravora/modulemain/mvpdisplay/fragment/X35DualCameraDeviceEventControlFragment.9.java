/*
 * Drives the playback (event) page of a dual-camera device within the X35 display screen. A config
 * presenter answers feature questions, such as TF-card entrances, recharge bundles and group
 * status. The active event-control presenter is either the common (card) one or the cloud one, and
 * cloud mode is detected by comparing it to the cloud instance by identity. Bundles sent over
 * ContactBridge to the float view drive the IoT trial tips. Navigation goes through RouterUtil or
 * explicit intents, and the date/time panel slides in and out by animating its bottom margin.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.tabs.TabLayout;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.log.ans.EnterPlaybackPageLogger;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;

/**
 * Serves as the view for both the config and event-control contracts, and also as the bridge
 * endpoint, tab listener, function-view listener and date-item listener, although many of these
 * callbacks have empty bodies here.
 */
public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TabLayout.OnTabSelectedListener,
        X35PlayDateRecyclerAdapter.OnItemClickListener {
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * Points at either mCommonEventControlPresenter or mCloudEventControlPresenter, and other
     * methods compare it against those two to tell card from cloud playback;
     * goCloudEventEmptyHelpPage guards against it still being null.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    /**
     * Stored as set, but isDisplayListStyle only reports it for real triple-camera devices.
     */
    private boolean mDisplayListStyle = true;
    /**
     * Zero means no enter-page log is pending; handleUploadEnterPlaybackPageLog maps 2 and 3 to
     * specific source labels and anything else nonzero to the preview label, then resets it to 0
     * so each set value is logged once.
     */
    private int mReferModel = 0;
    private boolean mIsCloud;
    /**
     * True between the start and end callbacks of the time-bar animator.
     */
    private boolean mIsShowOrHideTimeBarAnimation;
    /**
     * Replaced on every show/hide request, and any previous one still running is cancelled first.
     */
    private ObjectAnimator mShowHideAnimator;
    /**
     * Created lazily on first use and then reused, so its link listener is attached only once.
     */
    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;
	private RenderPipe mRenderPipe;

	/**
	 * Sends a type-2 tips message whose boolean starts or stops the trial counter on the float
	 * view; the location change below sends type 1 instead.
	 */
	private void controlIOT4GTrailTimeTips(boolean isStart) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", isStart);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void changeIOT4GTrailTipsLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_show_tips_TYPE", 1);
        bundle.putBoolean("iot_on_trail_tips_location_change", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Acts only when card playback is active and the trial time-out tag for
     * "preview_with_playback" is set: it stops playback, clears both the counting and time-out
     * tags, and then tells the float view to reset its tips.
     */
    private void changeIOTOnTrialStatus() {
        if (mEventControlPresenter.equals(mCommonEventControlPresenter) &&
                IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    /**
     * Sends the user to a recharge page chosen from the config presenter's bundle, and does
     * nothing when that bundle is null; the same bundle is forwarded as extras or router params in
     * every branch.
     */
    private void goIOTStoreRecharge(int tag) {
        Bundle goIOTStoreRechargeBundle = mEventConfigPresenter.handleIOTRecharge();
        if (goIOTStoreRechargeBundle != null) {
            int from = goIOTStoreRechargeBundle.getInt("from");
            // The LieJu style check runs before the "from" value is read, so that style always
            // opens the 4G card manager.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(goIOTStoreRechargeBundle));
            } else if (from == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(goIOTStoreRechargeBundle).navigation();
            } else if (from == 22) {
                // For from == 22, a present uid with an empty recharge_url goes to the cloud
                // store; otherwise, for example when the uid is null or a URL is given, the
                // official-account recharge page opens.
                String liteUid = goIOTStoreRechargeBundle.getString("uid_key");
                String liteH5Url = goIOTStoreRechargeBundle.getString("recharge_url");
                if (liteUid != null && TextUtils.isEmpty(liteH5Url)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(goIOTStoreRechargeBundle).navigation();
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(goIOTStoreRechargeBundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(goIOTStoreRechargeBundle));
            }
        }
    }

    @Override
	public final void openMiniProgram(final LTEAPI lte, final Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeAddress = lte.getRechargeUrl();
                if (!TextUtils.isEmpty(lte.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class)
                            .putExtras(bundle));
                } else if (!TextUtils.isEmpty(rechargeAddress)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(bundle)
                            .navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(),
                lte.getRechargeMiniProgram().getConfig().getId(), lte.getRechargeMiniProgram().getConfig().getPath());
    }

	@Override
	public void reconnectedAutoPlay() {
		mRenderPipe.showLoading(getChannel());
		mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
	}

	/**
	 * Debounces message 99: every call drops the pending one and posts it again with a 1000 ms
	 * delay, so a burst of calls produces one message about a second after the last call. Without
	 * a handler it does nothing.
	 */
	private void checkShouldShowSignalWeakTips() {
        if (mHandler != null) {
            mHandler.removeMessages(99);
            mHandler.sendEmptyMessageDelayed(99, 1000L);
        }
    }

    /**
     * Builds the help-and-feedback route for empty cloud events. Guide types 7, 8 and 9 map to
     * cloudeventempty 0, 1 and 2 and include the device UID with the event-playback refer tag. Any
     * other type, such as the -1 sent from the dialog, gives -1 with the dialog-more refer tag and
     * no UID.
     */
    private void goCloudEventEmptyHelpPage(int guideType) {
        if (mEventControlPresenter == null) {
            return;
        }
        DeviceWrapper mDeviceWrapper = mEventControlPresenter.getDeviceWrapper();
        if (mDeviceWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        switch (guideType) {
            case 7:
                bundle.putString("esee_id", mDeviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putInt("cloudeventempty", 0);
                break;
            case 8:
                bundle.putString("esee_id", mDeviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putInt("cloudeventempty", 1);
                break;
            case 9:
                bundle.putString("esee_id", mDeviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_PAGE.referTag);
                bundle.putInt("cloudeventempty", 2);
                break;
            default:
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_CLOUD_EVENT_HELP_DIALOG_MORE.referTag);
                bundle.putInt("cloudeventempty", -1);
                break;
        }
        RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity").with(bundle).navigation();
    }

    private void showCloudEventEmptyDialog() {
        if (mCloudEventEmptyHelpDialog == null) {
            mCloudEventEmptyHelpDialog = new CloudEventEmptyHelpDialog(getContext());
            mCloudEventEmptyHelpDialog.setLinkTextListener(new CloudEventEmptyHelpDialog.ILinkTextListener() {
                @Override
                public void goCloudManagePage() {
                    // A null service bundle leaves the dialog open without navigating.
                    Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                    if (bundle != null) {
                        RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                                .with(bundle)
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

    /**
     * Runs inside post() so the panel and root have been laid out before their heights are read; a
     * panel height of 0 or less aborts without animating.
     */
    private void showOrHideTimeBarWithAnimation(boolean isShow) {
		mBinding.playbackContentFl.post(() -> {
			int fullHeight = mBinding.playbackContentFl.getHeight();
			if (fullHeight <= 0) {
				return;
			}
			// Height left over after three 16:9 areas and 2 * 54dp
			int diffHeight = mBinding.getRoot().getHeight() - mBinding.getRoot().getWidth() * 9 / 16 * 3;
			if (diffHeight > 0) {
				diffHeight -= (int) DisplayUtil.dp2px(mBinding.getRoot().getContext(), 54f) * 2;
			}
			if (diffHeight < 0) {
				diffHeight = 0;
			}
			// When the panel is no taller than the spare height, diff is dropped to 0 and the
			// function list padding is left untouched.
			if (diffHeight != 0) {
				if (fullHeight <= diffHeight) {
					diffHeight = 0;
				}
			}

			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.playbackContentFl.getLayoutParams();
			// A show request on a panel whose margin is already 0 returns early, so no animation
			// restarts from the shown state.
			if (isShow && layoutParams.bottomMargin == 0) {
				return;
			}
			if (!isShow && layoutParams.bottomMargin == fullHeight) {
				return;
			}

			if (isShow) {
				// Made visible before animating so the fade-in and slide can be seen; hiding sets
				// INVISIBLE only at the end.
				mBinding.playbackContentFl.setVisibility(View.VISIBLE);
			}

			if (mShowHideAnimator != null && mShowHideAnimator.isRunning()) {
				mShowHideAnimator.cancel();
			}
			// A final copy is needed because the listener lambdas capture it.
			int finalDiffHeight = diffHeight;
			mShowHideAnimator = new ObjectAnimator();
			// Every frame writes the animated margin back through setLayoutParams and ties alpha
			// to the fraction. Spare height is split as one third top and two thirds bottom
			// padding on the function list: with diff 255 that is 85/170, shrinking to 0 while
			// showing and growing to 85/170 while hiding.
			mShowHideAnimator.addUpdateListener(animation -> {
				layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
				mBinding.playbackContentFl.setLayoutParams(layoutParams);

				float progress = animation.getAnimatedFraction();
				if (isShow) {
					mBinding.playbackContentFl.setAlpha(0f + progress);
					if (finalDiffHeight > 0) {
						float padding = finalDiffHeight / 3f;
						mBinding.displayFunctionControlRv.setPaddingRelative(0, (int) (padding * (1f - progress)), 0, (int) (padding * 2 * (1f - progress)));
					}
				}else {
					mBinding.playbackContentFl.setAlpha(1f - progress);
					if (finalDiffHeight > 0) {
						float padding = finalDiffHeight / 3f;
						mBinding.displayFunctionControlRv.setPaddingRelative(0, (int) (padding * progress), 0, (int) (padding * 2 * progress));
					}
				}

			});
			mShowHideAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animatora) {
					super.onAnimationStart(animatora);
					mIsShowOrHideTimeBarAnimation = true;
				}

				@Override
				public void onAnimationEnd(Animator animatora) {
					super.onAnimationEnd(animatora);
					animatora.removeAllListeners();
					mIsShowOrHideTimeBarAnimation = false;
					if (layoutParams.bottomMargin == 0) {
						mBinding.playbackDateTimeShowHideIv.setImageResource(R.mipmap.preview_icon_accept);
					}else {
						mBinding.playbackDateTimeShowHideIv.setImageResource(R.mipmap.preview_icon_commence);
					}
					if (!isShow) {
						mBinding.playbackContentFl.setVisibility(View.INVISIBLE);
						mBinding.playbackContentFl.setAlpha(0f);
						if (finalDiffHeight > 0) {
							mBinding.displayFunctionControlRv.setPaddingRelative(0, (int) (finalDiffHeight / 3f), 0, (int) ((finalDiffHeight / 3f) * 2));
						}
					}else {
						mBinding.playbackContentFl.setAlpha(1f);
						if (finalDiffHeight > 0) {
							mBinding.displayFunctionControlRv.setPaddingRelative(0, 0, 0, 0);
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					animation.removeAllListeners();
				}
			});
			mShowHideAnimator.setDuration(1000);
			mShowHideAnimator.setAutoCancel(true);
			mShowHideAnimator.setTarget(mBinding.playbackContentFl);
			// Showing animates the margin from its current value to 0; hiding animates it to minus
			// the panel height, sliding the panel out by its own height.
			if (isShow) {
				mShowHideAnimator.setIntValues(layoutParams.bottomMargin, 0);
			}else {
				mShowHideAnimator.setIntValues(layoutParams.bottomMargin, -fullHeight);
			}
			mShowHideAnimator.start();
		});
	}

    @Override
    public void handleTFStoreEntrance() {
        // Cloud is detected by reference equality against the cloud presenter instance; the
        // pop-window flag receives the card case.
        boolean isCloud = mEventControlPresenter == mCloudEventControlPresenter;
        if (mIDisplayView != null && mEventConfigPresenter.showTFCardStoreEntrance()) {
            mIDisplayView.showPlayBackCardServicePopWindow(!isCloud, false);
        }
    }

    /**
     * 是否可以展示tf卡的引导tip
     */
    public boolean canShowTFCardGuideTip() {
        // All three must hold: the switch is shown, the guide tip is allowed, and card (not cloud)
        // playback is active.
        boolean isCloud = mEventControlPresenter == mCloudEventControlPresenter;
        return mEventConfigPresenter.showSwitch() && mEventConfigPresenter.showGuideTip() && !isCloud;
    }

    /**
     * Shows the TF playback usage banner when the config presenter supports the reminder and hides
     * it otherwise. The show statistic is uploaded only when the banner goes from GONE to shown,
     * so repeated calls while it is visible log once.
     */
    private void checkTFPlaybackUsageLayout() {
        if (mEventConfigPresenter.supportTFPlaybackUsageRemind()) {
            if (mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.getVisibility() == View.GONE) {
                // trial_status is 1 when an experience cloud plan can still be bought, and 0
                // otherwise.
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
     * Opens the cloud store with the event presenter's store bundle; the refer tag is buyingTag
     * when no experience plan can be bought, and freeTrialTag otherwise.
     */
    private void handleCard2CloudGoStore(String freeTrialTag, String buyingTag) {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(mEventControlPresenter.getCloudStoreBundle())
                .withString(ReferConstant.REFER_FROM, !mEventConfigPresenter.canBuyExperienceCloud() ? buyingTag : freeTrialTag)
                .navigation();
    }

    /**
     * The function bind/unbind callbacks below have empty bodies, so this fragment wires up none
     * of these functions.
     */
    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }


    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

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
    public boolean isDisplayListStyle() {
        // Non-triple-camera devices always report false, whatever setDisplayListStyle stored.
        return mEventConfigPresenter.isRealTripleCameraDevice() ? mDisplayListStyle : false;
    }

    @Override
    public void setDisplayListStyle(boolean displayListStyle) {
        this.mDisplayListStyle = displayListStyle;
    }

    @Override
    public void setReferModel(int referModel) {
        this.mReferModel = referModel;
    }

    /**
     * Uploads the enter-playback-page event through two loggers with the same values. It is
     * skipped for groups and when no refer source is pending, and it clears mReferModel afterwards
     * so a second call sends nothing.
     */
    @Override
    public void handleUploadEnterPlaybackPageLog() {
        if (mEventConfigPresenter.isGroup()) {
            return;
        }
        if (mReferModel == 0) return;
        DeviceWrapper mDeviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        // Any non-negative bought-channel index counts as having cloud service.
        boolean isCloudStatus = mDeviceWrapper.getCloud().findFirstBoughtChannel() >= 0;
        String referModel;
        if (mReferModel == 2) {
            referModel = "警报消息页";
        } else if (mReferModel == 3) {
            referModel = "设备卡片页";
        } else {
            referModel = "设备预览页";
        }
        // The playback label comes from mIsCloud, not from which presenter is active.
        final String playbackType = this.mIsCloud ? "云录像" : "卡录像";
        EnterPlaybackPageLogger enterPlaybackPageLogger = new EnterPlaybackPageLogger();
        enterPlaybackPageLogger.DeviceType(mDeviceWrapper.getDeviceTypeName());
        enterPlaybackPageLogger.Model(mDeviceWrapper.getModel());
        enterPlaybackPageLogger.DeviceID(mDeviceWrapper.getUID());
        enterPlaybackPageLogger.ChannelCnt(mDeviceWrapper.getChannelCount());
        enterPlaybackPageLogger.setPlaybackType(playbackType);
        enterPlaybackPageLogger.setReferModel(referModel);
        enterPlaybackPageLogger.setCloudStatus(isCloudStatus);
        enterPlaybackPageLogger.upload();
        new NewAliStatLog(EventSourceDefine.ENTER_PLAYBACK_PAGE, "X35DualCameraDeviceEventControlFragment")
                .putStatItem("playback_type", playbackType)
                .putStatItem("refermodel", referModel)
                .putStatItem("CloudStatus", isCloudStatus)
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mDeviceWrapper))
                .upload();
        mReferModel = 0;
    }


    /**
     * The permission, browser and advertising callbacks below have empty bodies in this fragment.
     */
    @Override
    public void requestSDWritePermissions() {
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
    }

    @Override
    public void closeTFBannerAd() {
    }

    @Override
    public void closeCloudBannerAd() {
    }

    @Override
    public void showTFBannerAd(View bannerContainer, View loadingView) {
    }

    @Override
    public void showCloudBannerAd(View bannerContainer, View loadingView) {
    }

    @Override
    public void clickBannerAd(ADInfo.DataBean dataBean, int type) {
    }

    private void showBatteryOnFloat(String deviceId, int battery, boolean isCharging) {
    }

    /**
     * Always true, since this fragment serves only the playback page.
     */
    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public String bridgeTag() {
        return "event";
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo information, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo information, int position, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper iotDeviceWrapper, int change, boolean countBand) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }



}
