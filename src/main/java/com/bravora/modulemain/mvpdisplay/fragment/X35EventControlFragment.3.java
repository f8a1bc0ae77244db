/*
 * Builds the event playback panel of the device display screen: a row of function buttons, a
 * horizontal date strip, a draggable time bar, and a radio group that switches between cloud and
 * card recordings. initView wires every view, and it calls initAdapter first so the recycler views
 * can be given their adapters. Two event-control presenters live as long as the fragment, and
 * mEventControlPresenter may refer to either; the time-bar callbacks compare it with the common
 * one to decide how to stop playback and sound. Dragging posts handler messages 44 and 33 with
 * one-second delays and pushes the formatted time over ContactBridge. Banner and AI-prompt taps
 * upload statistics logs built from the config presenter's device wrapper.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.SizeUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentEventCtrlLayoutX35Binding;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for both the event-config and event-control presenters, and also listens for
 * function-button state, the record-type radio group and date-strip item clicks.
 */
public class X35EventControlFragment extends X35DisplayFragment<MainFragmentEventCtrlLayoutX35Binding>
        implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Created in initAdapter; it drives the horizontal function row and is refreshed through
     * mViewHelper.updateAdapterData whenever a drag stops playback.
     */
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * Filled once by initAdapter in display order and shared with the adapter, so
     * updateAdapterData redraws the same list instance.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();


    /**
     * The only presenter field that is not final; initView and the log helpers read the device
     * wrapper and banner state through it.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Stays null until a presenter is chosen, which is why every time-bar callback checks it
     * before use.
     */
    private EventControlContact.Presenter mEventControlPresenter;


    /**
     * Created on the first AI exposure and then reused, so each later exposure puts fresh stat
     * items into the same log before uploading.
     */
    private NewAliStatLog mAiExposeLog;

    /**
     * Must be non-null by the time updateTimeText runs, because that method formats with it
     * without a check.
     */
    protected SimpleDateFormat mTimeFormat;

    /**
     * Turns a press into a click only when the gesture is not cancelled and the finger lifts
     * within 10dp of where it went down on both axes. For example, at a density of 2 the limit is
     * 20px, so a down at (100,100) and an up at (105,120) gives dy=20, which is not below 20, and
     * no click fires.
     */
    public abstract static class CustomRadioButtonTouchListener implements View.OnTouchListener {
        /**
         * Converted from dp to pixels once per listener instance, using the density at
         * construction time.
         */
        private final int MAX_CLICK_DISTANCE = SizeUtils.dp2px(10F);

        private float downX;
        private float downY;

        boolean isPressed = true;

        abstract void onClick(View view);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Move events are ignored, so the distance is checked only at the up event against the
            // down position.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isPressed = true;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isPressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isPressed) {
                        float upX = event.getX();
                        float upY = event.getY();
                        if ((float) Math.abs(upX - downX) < MAX_CLICK_DISTANCE && (float) Math.abs(upY - downY) < MAX_CLICK_DISTANCE) {
                            onClick(v);
                        }
                    }
                    // Cleared after every up, so a stray up without a fresh down can never fire
                    // onClick.
                    isPressed = false;
                    break;
            }
            // Consuming every event stops the RadioButton from toggling itself, so each onClick
            // override has to call check() on the group.
            return true;
        }
    }


    /**
     * Wires every view in the layout; the adapters come from initAdapter, so that call has to stay
     * first.
     */
    private void initView() {

        initAdapter();

        mBinding.displayLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        mBinding.playbackTotalTv.setVisibility(View.VISIBLE);
        // The "view all" label is shown but dimmed and not clickable, even though a click listener
        // is attached below.
        mBinding.playbackTotalTv.setClickable(false);
        mBinding.playbackTotalTv.setAlpha(0.7f);
        mBinding.playbackTotalTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);
        mBinding.displayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.displayFunctionControlRv.setAdapter(mUsualFunctionAdapter);
        mBinding.playbackDateRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.playbackDateRv.setAdapter(mDateAdapter);
        // Posted so that the strip has been laid out and getWidth is real; the binding check
        // covers a view destroyed before the runnable runs. After appending data, it scrolls to
        // the last item.
        mBinding.playbackDateRv.post(() -> {
            if (mBinding == null) return;
            mDateAdapter.enablePortraitSpecialMode(mBinding.playbackDateRv.getWidth());
            mDateAdapter.appendData();
            mBinding.playbackDateRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
        });
        mBinding.displayLiveLl.setOnClickListener(this::onLiveClicked);
        mBinding.playbackTotalTv.setOnClickListener(this::onAllRecClicked);
        mBinding.playbackContentFl.setOnClickListener(view -> onPlayBackContentClicked());
        mBinding.playbackExpireTipsLl.setOnClickListener(this::clickCloudExpire);
        mBinding.playbackCloudCloseTipsOpenTv.setOnClickListener(this::onCloudCloseGotoOpenClicked);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mBinding.displayLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
        }
        // When the common presenter reports another card in use, the live entry is dimmed and
        // disabled.
        if (mCommonEventControlPresenter.isUsingOtherCard()) {
            mBinding.displayLiveLl.setAlpha(0.5f);
            mBinding.displayLiveLl.setEnabled(false);
        }
        mBinding.playbackTimeDtv.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int startTime) {
                // Any pending delayed runnable is dropped when a drag begins. The stop-state UI is
                // shown only if there are records and the play button is not already visible.
                removeDelayRunnable();
                if (mEventControlPresenter != null) {
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    if (records != null && !records.isEmpty() && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    // Only the common presenter has its sound turned off at drag start; the cloud
                    // presenter keeps its sound setting.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            @Override
            public void onTimeBarMove(int distance) {
                // Removes the previous message 44 before updateTimeText posts a new one, so only
                // the last move of a burst fires, one second after the drag pauses.
                if (mHandler != null) {
                    mHandler.removeMessages(44);
                }
                if (mEventControlPresenter != null) {
                    // For the common presenter on a third device of type "2", playback is always
                    // stopped. Otherwise stopPlay(isTrial) reports whether it actually stopped,
                    // and the UI changes only in that case.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")) {
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    } else {
                        boolean isTrial = mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                        if (mEventControlPresenter.stopPlay(isTrial)) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                // The bar reports seconds, so they are scaled to milliseconds for formatting. For
                // example, a distance of 3600 becomes 3,600,000 ms.
                updateTimeText((long) distance * 1000);
            }

            @Override
            public void onTimeBarMoveStop(boolean hasDateChanged) {
                // Playback is triggered one second after the time bar stops moving
                Message msg = Message.obtain();
                // hasDateChanged travels boxed in msg.obj. Unlike onTimeBarMove, this path does
                // not null-check mHandler.
                msg.what = 33;
                msg.obj = hasDateChanged;
                mHandler.sendMessageDelayed(msg, 1000L);
            }

            @Override
            public void onTimeBarScale(int scaleIndex, boolean isAutoScale) {
                // no-op
            }
        });
        // 刻度变化表现
        mBinding.playbackTimeDtv.setOnScaleChangeListener(isPlayMode -> {
            mBinding.scaleImgLeftIv.setImageResource(isPlayMode ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mBinding.scaleImgRightIv.setImageResource(isPlayMode ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            // 播放动画
            PropertyValuesHolder valuesLeftOffsetHolder = PropertyValuesHolder.ofFloat("translationX", isPlayMode ? 0 : -100, !isPlayMode ? 0 : -100);
            PropertyValuesHolder valuesRightOffsetHolder = PropertyValuesHolder.ofFloat("translationX", isPlayMode ? 0 : 100, isPlayMode ? 100 : 0);
            PropertyValuesHolder valuesLeftAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder valuesRightAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ValueAnimator animatorLeft = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgLeftIv, valuesLeftOffsetHolder, valuesLeftAlphaHolder);
            ValueAnimator animatorRight = ObjectAnimator.ofPropertyValuesHolder(mBinding.scaleImgRightIv, valuesRightOffsetHolder, valuesRightAlphaHolder);
            animatorLeft.setDuration(1000L);
            animatorLeft.start();
            animatorRight.setDuration(1000L);
            animatorRight.start();
        });

        mBinding.playbackTimeDtv.setOnBlockInfoTypeListener(new DateTimeBarViewScale.OnBlockInfoTypeListener() {
            @Override
            public void aiType(boolean hasAiType) {
                // The AI-type views are reconfigured from the time bar's block info together with
                // the current device wrapper.
                configAITypeViews(hasAiType, mEventConfigPresenter.getDeviceWrapper());
            }

            @Override
            public void humanoidType(boolean humanoidType) {

            }
        });

        // 云存和Tf录像切换
        mBinding.playbackCloudRecordRb.setText(SrcStringManager.SRC_playback_storage_simplify);
        mBinding.playbackTfRecordRb.setText(SrcStringManager.SRC_playback_Card_storage_simplify);
        // The fragment handles checked changes itself. RadioGroup.check on an id that is already
        // checked does nothing, so tapping the selected button only uploads the exposure log.
        mBinding.playbackRecordTypeRg.setOnCheckedChangeListener(X35EventControlFragment.this);
        mBinding.playbackCloudRecordRb.setOnTouchListener(new CustomRadioButtonTouchListener() {

            @Override
            void onClick(View view) {
                // The log is uploaded before check(), so it reads the record-type and AI-tip
                // visibility from before any change the switch causes.
                uploadAIExposeLog();
                mBinding.playbackRecordTypeRg.check(R.id.playback_cloud_record_rb);
            }

        });

        mBinding.playbackTfRecordRb.setOnTouchListener(new CustomRadioButtonTouchListener() {

            @Override
            void onClick(View view) {
                uploadAIExposeLog();
                mBinding.playbackRecordTypeRg.check(R.id.playback_tf_record_rb);
            }

        });
        // All four AI prompts, the guide and the tips in both their plain and "En" variants, lead
        // to the same store entry.
        mBinding.eventTypeAiGuide.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTips.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.eventTypeAiGuideEn.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTipsEn.setOnClickListener(v -> {
            gotoAIStore();
        });
        // Underlines the whole current text of the English guide, so any later setText on that
        // view would drop the underline.
        SpannableString aiStoreText = new SpannableString(mBinding.eventTypeAiGuideEn.getText().toString());
        aiStoreText.setSpan(new UnderlineSpan(), 0, aiStoreText.length(), 0);
        mBinding.eventTypeAiGuideEn.setText(aiStoreText);

        mBinding.tfPlaybackStorageLayout.tfPlaybackStorageCloseIv.setOnClickListener(v -> {
            // The presenter is told about the close before the layout is hidden, and then a click
            // log records whether experience cloud can be bought.
            mEventConfigPresenter.handleTFPlaybackStorageRemindClose();
            hideTFPlaybackStorageLayout();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_SHORTAGEBANNER, "ImageView")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        });

        mBinding.tfPlaybackCardTipsLayout.tfPlaybackCardLayoutCloseIv.setOnClickListener(v -> {
            mEventConfigPresenter.handleTFPlaybackUsageRemindClose();
            hideTFPlaybackUsageLayout();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ImageView")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        });
        mBinding.tfPlaybackCardTipsLayout.includeTfPlaybackCardTipsLayoutRoot.setOnClickListener(v -> {
            // Opens the card usage tips page for this device's id, and then logs the banner click
            // as coming from the layout root rather than the close icon.
            RouterUtil.build("/ModuleMain/TFCardUsageTipsActivity").withString("device_id", mEventConfigPresenter.getDeviceEseeId()).navigation();
            new NewAliStatLog(EventSourceDefine.CARDREPLAY_CLICK_BOTTOMBANNER, "ConstraintLayout")
                    .putStatItem("trial_status", mEventConfigPresenter.canBuyExperienceCloud() ? 1 : 0)
                    .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        });
    }

    /**
     * Logs the filter click, then opens cloud store page 03 with the device UID, the playback
     * recording-type refer tag and a "from" value of 59.
     */
    private void gotoAIStore() {
        new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_CLICK, "FrameLayout")
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper())).upload();
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_PLAYBACK_RECORDING_TYPE_SELECTION.referTag);
        bundle.putInt("from", 59);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
    }

    /**
     * Logs an exposure only when the record-type container is visible and at least one AI tips
     * view, plain or English, is showing. It reports cloud purchase state from hasBought(0) and
     * card presence as the inverse of isDeviceNoTFCard.
     */
    private void uploadAIExposeLog() {
        if (mBinding.recordTypeContainer.getVisibility() == View.VISIBLE && (mBinding.aiTips.getVisibility() == View.VISIBLE || mBinding.aiTipsEn.getVisibility() == View.VISIBLE)) {
            DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
            int hasCloudSrv = deviceWrapper.getCloud().hasBought(0) ? 1 : 0;
            int hasTftCard = isDeviceNoTFCard() ? 0 : 1;
            if (mAiExposeLog == null) {
                mAiExposeLog = new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_EXPOSURE, "ConstraintLayout");
            }
            mAiExposeLog.putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                    .putStatItem("CloudStatus", hasCloudSrv)
                    .putStatItem("CardStorageStatus", hasTftCard);
            mAiExposeLog.upload();
        }
    }

    // Whether the first camera reports a missing or faulty TF card
    private boolean isDeviceNoTFCard() {
        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        boolean isNoTFCard = false;
        if (deviceWrapper != null && deviceWrapper.getDevice() != null && deviceWrapper.getDevice().getCamera(0) != null) {
            String cardStatus = deviceWrapper.getDevice().getCamera(0).getOptions().getTFCardStatus();
            isNoTFCard =  "no_tfcard".equals(cardStatus)
                    || "exception".equals(cardStatus)
                    || "abnormal".equals(cardStatus);
        }
        return isNoTFCard;
    }

    /**
     * In landscape this method does nothing, including skipping message 44. Otherwise it sends the
     * formatted time to the float-view bridge and schedules message 44 one second later.
     */
    private void updateTimeText(long time) {
        if (isLandscapeDisplay()) return;
        String timeText = mTimeFormat.format(time);
        Bundle extra = new Bundle();
        extra.putString("timebar_move_time", timeText);
        ContactBridge.send(mFloatViewBridge, extra);

        Message message = new Message();
        message.what = 44;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    private void initAdapter() {
        // The full screen width is passed to the function adapter for its equal-margin layout.
        int columnWidth = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo multiPreviewInfo = mViewHelper.getFunctionView(24);
        if (mIDisplayView != null) {
            // The display view's sound status is taken from the cloud presenter, and function
            // views 24 and 25 both mirror it as pressed state without a refresh.
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(24, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(25, mIDisplayView.getSoundStatus(), false);
        }
        // The order of insertion here is the order of the buttons in the row: 24, 21, 27, 106.
        mUsualFunctionList.add(multiPreviewInfo);
        mUsualFunctionList.add(mViewHelper.getFunctionView(21));
        mUsualFunctionList.add(mViewHelper.getFunctionView(27));
        mUsualFunctionList.add(mViewHelper.getFunctionView(106));

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // View type 5 and the two-argument equal-margin setting choose this adapter's item layout
        // and spacing. The listener is set before the data.
        mUsualFunctionAdapter.setViewType(5);
        mUsualFunctionAdapter.setSameMarginLayout(2, columnWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);
        // The date adapter gets its data later, in the post runnable in initView, once the strip's
        // width is known.
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

}
