/*
 * Drives the playback event-control panel: a radio group chooses between a cloud presenter and a
 * common (device storage) presenter, the function bar's clicks are turned into capture, record,
 * sound, fast replay, orientation, download and cloud-service actions, and AI event-type entries
 * are shown by service state and language. The config presenter calls updatePlayModeSwitch, which
 * picks the radio button to check, may show a one-time guide and then routes through
 * onCheckedChanged, which calls selectPlayMode only when the chosen presenter differs from
 * mEventControlPresenter. One-shot flags in fields keep the cloud movement check and the switch
 * guide from repeating within one fragment instance.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.BarUtils;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.helper.constant.AIPackageServiceStatus;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;

public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding> implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Created only in the branch of configAITypeViews that shows the AI guide entries.
     */
    private NewAliStatLog mAiExposeLog;

    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Active event presenter; onCheckedChanged compares it by equals with one of the two final
     * presenters below to decide whether a mode switch is needed.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Set when the switch-tab guide is built and cleared when the guide is removed, either by the
     * confirm button or by the library's onRemoved callback.
     */
    private Controller mGuidanceController;

    /**
     * Only ever cleared in this code, after fast replay is toggled on a device that supports fast
     * mode.
     */
    private boolean mShowMsgReplay;

    /**
     * One-shot: cleared after the first cloud movement check, on any cloud-path update, and
     * whenever the cloud/local switch is not offered.
     */
    private boolean mShouldCheckCloudMovement = true;
    /**
     * Lets the switch guide appear at most once per fragment instance, even if
     * updatePlayModeSwitch runs again.
     */
    private boolean mFirstShowSwitchEventGuideTip = true;
    /**
     * Set when the tab guide is shown for the event type mapped to the TF button.
     */
    private boolean mHasShowTFCardGuideTip = false;

    /**
     * Forwards the colour to the playback timeline view, keyed by record type, so blocks of that
     * type are drawn in it.
     */
    @Override
    public void setEventBlockColor(int recordType, int eventColor) {
        ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackTimeDtv.putBlockColor(recordType, eventColor);
    }

    /**
     * Chooses one of three AI view sets: the AI event-type entry (Chinese or non-Chinese variant),
     * nothing, or the AI guide with tips (Chinese or English variant). Only the state for index 0
     * is read from the AI helper.
     */
    public void configAITypeViews(boolean supportDynamicType, DeviceWrapper wrapper) {
        AIPackageServiceStatus aiPackageServiceStatus = wrapper.getAIHelper().getAISimpleState(0);
        // && binds tighter than ||, so this is (supportDynamicType and not NOT_ACTIVATED) or
        // IN_SERVICE. Example: supportDynamicType false with NOT_ACTIVATED fails both sides and,
        // not being NOT_SUPPORTED, falls to the guide branch; IN_SERVICE passes whatever the flag.
        if(supportDynamicType && aiPackageServiceStatus != AIPackageServiceStatus.NOT_ACTIVATED ||
                aiPackageServiceStatus == AIPackageServiceStatus.IN_SERVICE){
            // Each branch sets every one of the six AI views, so the result does not depend on
            // earlier visibility.
            if (LanguageUtil.isZh(getContext())) {
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeZh.setVisibility(View.VISIBLE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeNotZh.setVisibility(View.GONE);
            } else {
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeZh.setVisibility(View.GONE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeNotZh.setVisibility(View.VISIBLE);
            }
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuide.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTips.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuideEn.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTipsEn.setVisibility(View.GONE);
        } else if(aiPackageServiceStatus == AIPackageServiceStatus.NOT_SUPPORTED) {
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeZh.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeNotZh.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuide.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTips.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuideEn.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTipsEn.setVisibility(View.GONE);
        } else {
            //  埋点
            mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            // Guide branch: shows the guide and tips in the matching language and hides both
            // event-type entries.
            if (LanguageUtil.isZh(getContext())) {
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuide.setVisibility(View.VISIBLE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTips.setVisibility(View.VISIBLE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuideEn.setVisibility(View.GONE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTipsEn.setVisibility(View.GONE);
            } else {
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuide.setVisibility(View.GONE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTips.setVisibility(View.GONE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventTypeAiGuideEn.setVisibility(View.VISIBLE);
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiTipsEn.setVisibility(View.VISIBLE);
            }
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeZh.setVisibility(View.GONE);
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).aiEventTypeNotZh.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true (consumed) by default; record, sound and fast replay set it to false, and
     * unknown keys fall through with true.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        boolean consume = true;
        int key = info.getKey();
        switch (key) {
            case 21: // 截图
                capture();
                break;
            case 27: // 录像
                // Passes the opposite of the button's current pressed state, so each click toggles
                // recording.
                record(!info.isPressed(), true);
                consume = false;
                break;
            case 24: // 声音
                if (null != mIDisplayView) {
                    // The display view is updated with the same toggled value that sound()
                    // receives.
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                sound(!info.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(info.isPressed());
                consume = false;
                break;
            case 90: // 快速回放
                // Fast mode supported: toggle it. Otherwise one of three hints is chosen in order:
                // cloud already bought, cloud supported but not bought (purchase dialog), or a
                // plain not-supported toast.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!info.isPressed(), true);
                    if (mShowMsgReplay){
                        mShowMsgReplay = false;
                    }
                } else {
                    if (mEventConfigPresenter.hasBought()) {
                        showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_switch_cloud_using));
                    } else if (mEventConfigPresenter.isSupportAndWithoutCloud()) {
                        //未购买云服务 同时也不支持精简回放
                        showPlaybackFastBuyCloudTipsDialog();
                    } else {
                        JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback), Toast.LENGTH_SHORT).show();
                    }
                }
                consume = false;
                break;
            case 106: // 横竖屏切换
                // Two requests in this order: sensor landscape first, then unspecified, which is
                // the last value requested.
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 84: // 下载
                gotoDownload();
                break;
            case 175: // 云服务
                // Opens the cloud service page only when a bundle exists and the service was
                // bought, copying uid_key and channel from the bundle into the intent.
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                if (bundle != null && mEventConfigPresenter.hasBought()) {
                    Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                    intent.putExtra("uid_key", bundle.getString("uid_key"));
                    intent.putExtra("channel", bundle.getInt("channel"));
                    startActivity(intent);
                }
                break;
        }

        return consume;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the cloud button selects the common presenter.
        boolean cloud = checkedId == R.id.playback_cloud_record_rb;
        EventControlContact.Presenter presenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        // Leaving the cloud tab hides the card-switch guide if it is still showing.
        if (!cloud && ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventSwitchGuideCl.getVisibility() == View.VISIBLE) {
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventSwitchGuideCl.setVisibility(View.GONE);
        }
        // Skips selectPlayMode when the mode is already active, so a repeat call does not restart
        // it.
        if (!presenter.equals(mEventControlPresenter)) {
            selectPlayMode(cloud);
        }
    }

    /**
     * isSwitch是否支持云到本地切换
     */
    @Override
    public void updatePlayModeSwitch(boolean isSwitch, final int eventType, int channel, String deviceEventDesc) {
        // Supplier form lets the logger build the message only when it is used.
        JALog.d("event", () -> "updatePlayModeSwitch() called with: showSwitch = [" + isSwitch + "], playMode = [" + eventType + "], " +
                "channel = [" + channel + "]");

        // Cloud button icon depends on whether the cloud service was bought.
        Drawable drawableTimeCloud = getResources().getDrawable(mEventConfigPresenter.hasBought() ? R.drawable.replay_selector_rb_cloud_icon : R.drawable.replay_selector_rb_cloud_no_cloud_icon);
        ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackCloudRecordRb.setCompoundDrawablesWithIntrinsicBounds(drawableTimeCloud, null, null, null);

        // When the fragment is not visible to the user, old timeline blocks are cleared.
        if (!getUserVisibleHint() && mBinding != null) {
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackTimeDtv.clearBlock();
        }

        // The device-storage button's label comes from the caller; showCanSwitchCardEventTips
        // later compares it with a resource string.
        if (mBinding != null) {
            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackTfRecordRb.setText(deviceEventDesc);
        }

        ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackCloudRecordRb.setVisibility(isSwitch ? View.VISIBLE : View.GONE);

        // Event type 2 is the one mapped to the TF button; when switching is not offered it is
        // forced to 2, so only the device-storage path stays reachable.
        int tempEventType = eventType;
        if (!isSwitch) {
            mShouldCheckCloudMovement = false;
            tempEventType = 2;
        }

        // Guide shows only on the first call, when switching is offered and the presenter allows
        // it; the stored count goes up by one each time it shows.
        if (mFirstShowSwitchEventGuideTip && isSwitch && mEventConfigPresenter.showGuideTip()) {
            int time = HabitCache.getEventGuideTipTimes();
            // Type 2 gets the highlight guide on the radio group; any other type gets the inline
            // card-switch tip.
            if (tempEventType == 2) {
                mHasShowTFCardGuideTip = true;
                showCanSwitchEventTabTips();
            } else {
                showCanSwitchCardEventTips();
            }
            mFirstShowSwitchEventGuideTip = false;
            HabitCache.saveEventGuideTipTimes(time + 1);
        }

        // Compares the current radio selection with the target so a change of selection can be
        // made.
        int beforeSel = ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackRecordTypeRg.getCheckedRadioButtonId();
        int currentSel = R.id.playback_cloud_record_rb;
        if (tempEventType == 2) {
            currentSel = R.id.playback_tf_record_rb;
            // Runs at most once, and only when the first TF-path update comes while switching is
            // offered. Example: isSwitch true with type 2 checks once; a later call or any cloud
            // call skips it.
            if (mShouldCheckCloudMovement) {
                mEventConfigPresenter.checkShouldShowCloudMovementTips();
                mShouldCheckCloudMovement = false;
            }

            // Selection changes: the button is checked and the method returns without calling
            // onCheckedChanged or restart itself.
            if (beforeSel != currentSel) {
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackTfRecordRb.setChecked(true);
                return;
            }
        } else {
            mShouldCheckCloudMovement = false;
            // Same rule on the cloud side: a change only checks the cloud button and returns.
            if (beforeSel != currentSel) {
                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackCloudRecordRb.setChecked(true);
                return;
            }
        }

        // Selection already matches: playback restarts while visible, then onCheckedChanged
        // switches presenters only if they differ.
        if (beforeSel == currentSel && getUserVisibleHint()) {
            restart();
        }
        onCheckedChanged(((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackRecordTypeRg, currentSel);
    }

    /**
     * 展示第一次 可切换到设备存储视频引导说明tips
     */
    private void showCanSwitchCardEventTips() {
        ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventSwitchGuideCl.setVisibility(View.VISIBLE);
        // Text match picks the card-specific wording when the TF button shows the card storage
        // label, else the device-video wording.
        String src_playback_Card_storage_simplify = getResources().getString(SrcStringManager.SRC_playback_Card_storage_simplify);
        boolean isTFCard = src_playback_Card_storage_simplify.equals(((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackTfRecordRb.getText().toString());
        ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventSwitchGuideTv.setText(getString(isTFCard ? R.string.playback_button_click_switch_card : R.string.playback_button_switch_device_video));
    }

    /**
     * 展示第一次 录像类型切换引导tips
     */
    private void showCanSwitchEventTabTips() {
        // Highlight hook: a stroke-only paint in CLEAR mode erases a 20 px ring on a rounded rect
        // inset 3 px on each side with 50 px radius, so no fill covers the highlight.
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.parseColor("#F0F0F5"));//需要遮罩层的颜色
                        paint.setStyle(Paint.Style.STROKE);//把样式设置为描边，否则遮罩会把整个都填充住，默认样式为填充
                        paint.setStrokeWidth(20);//遮罩的粗细,把遮罩刚好落在高亮区域内
                        paint.setAntiAlias(true);//抗锯齿，画出来的图形美观
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawRoundRect(rectF.left + 3f, rectF.top + 3f, rectF.right - 3f, rectF.bottom - 3f, 50f, 50f, paint);

                    }
                })
                .build();//蒙版层
        // The guide cannot be cancelled by tapping anywhere; it closes through the confirm button.
        GuidePage guidePage = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.guide_page_event_switch_tag_tip_common)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        // Work waits for a layout pass with a real height, then the listener
                        // removes itself so it runs once.
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (view.getHeight() <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                TextView textView = view.findViewById(R.id.event_switch_guild_confirm);
                                // Confirm removes the guide and drops the reference; onRemoved
                                // clears it as well.
                                textView.setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });
                                ImageView imageView = view.findViewById(R.id.event_switch_guild_control);
                                ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventCtrlRootLl.post(() -> {
                                    // Arrow offset is computed after the root is laid out, from
                                    // screen height minus root height and visible navigation bar,
                                    // plus the function bar height and the radio group's top
                                    // margin, declared height and 11 dp. Example: 2000 - 800 - 100
                                    // + 120 + 10 + 90 + 33 = 1353 px.
                                    int height = ((MainFragmentEventCtrlLayoutX35Binding) mBinding).eventCtrlRootLl.getHeight();
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackRecordTypeRg.getLayoutParams();
                                    int topMargin = getScreenSize().getHeight() -
                                            height -
                                            (BarUtils.isNavBarVisible(requireActivity()) ? BarUtils.getNavBarHeight() : 0) +
                                            ((MainFragmentEventCtrlLayoutX35Binding) mBinding).displayFunctionControlRv.getHeight() +
                                            layoutParams.topMargin +
                                            layoutParams.height +
                                            (int) DisplayUtil.dp2px(requireContext(), 11);

                                    ViewGroup.MarginLayoutParams imageViewLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                                    imageViewLayoutParams.topMargin = topMargin;
                                    // Right margin places the arrow left of the TF button: the
                                    // group's right margin plus that button's width plus 2 dp.
                                    imageViewLayoutParams.rightMargin = layoutParams.rightMargin + ((int) ((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackTfRecordRb.getWidth()) + (int) DisplayUtil.dp2px(requireContext(), 2);
                                    imageView.setLayoutParams(imageViewLayoutParams);

                                });
                            }
                        });
                    }
                })
                .addHighLightWithOptions(((MainFragmentEventCtrlLayoutX35Binding) mBinding).playbackRecordTypeRg, HighLight.Shape.ROUND_RECTANGLE, 50, 8, options);

        // alwaysShow(true) stops the library from skipping the page on its label's shown record;
        // the once-only rule comes from mFirstShowSwitchEventGuideTip and showGuideTip instead.
        mGuidanceController = NewbieGuide.with(this)
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        // Publishes true on the bus key while the guide is showing and false when
                        // it is removed, for listeners elsewhere.
                        LiveDataBus.getInstance().with("show_guide_page_switch_event_tag",Boolean.class).postValue(true);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mGuidanceController = null;
                        LiveDataBus.getInstance().with("show_guide_page_switch_event_tag",Boolean.class).postValue(false);
                    }
                })
                .setLabel("COMMON_EVENT_SWITCH_GUIDE")
                .build();
        // Built in any case but shown only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

}
