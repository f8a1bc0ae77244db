/*
 * Runs the event playback screen for a dual-camera device, pairing one config presenter with two
 * event-control presenters, common and cloud, of which the one held in mEventControlPresenter is
 * treated as active. Arguments are passed to all three presenters while none is active, and
 * addPresenters ties all three to the fragment lifecycle. Resume and pause reach the active
 * presenter only while the fragment is user-visible. onDestroyView unregisters the bridges, clears
 * the handler, stops cloud playback, and dismisses dialogs before calling the base teardown.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.MainFragmentLenslinkageEventCtrlLayoutX35Binding;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the view for both presenter contracts and as a ContactBridge target, and also handles
 * function-view state, tab selection and playback-date clicks, so callbacks arrive here from
 * several sources.
 */
public class X35DualCameraDeviceEventControlFragment extends X35DisplayFragment<MainFragmentLenslinkageEventCtrlLayoutX35Binding> implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Read from the "from" argument, defaulting to 0; mPlayTimeInSec comes from "timestamp" the
     * same way.
     */
    private int mFromType;
    private int mPlayTimeInSec;

    /**
     * Defaults to -1 when "message_display_tag" is absent; mShowMsgReplay defaults to false and is
     * cleared on the first visible pause.
     */
    private int mFromTag;
    private boolean mShowMsgReplay;

    /**
     * Created with the field so that setArguments, which may run before init, can already pass it
     * arguments.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Null until a control presenter is chosen; while it is null, setArguments passes arguments to
     * the presenters and the resume, pause and destroy hooks skip presenter calls.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();

    protected SimpleDateFormat mTimeFormat;

    //其他存储卡提示框
    private CommonTipDialog mOtherCardDialog;

    //开启云存提示框
    private CommonTipDialog mCloudOpenTip;

    //nvr 时间同步提示框
    private CommonCheckDialog mNvrTimeSyncTipsDialog;

    //存储卡格式化 loading
    private X35LoadingDialog mTFCardFormatLoadingDialog;

    //存储卡格式化提示 tips
    private CommonTipDialog mTFCardFormatTipsDialog;

    //云回放tips
    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;

    /**
     * By the equals contract a null active presenter is not equal to the cloud instance, so a
     * fragment with no chosen presenter saves event_type 1.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //record current event type: 2 for cloud, 1 for common
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mFromType = args.getInt("from", 0);
            mPlayTimeInSec = args.getInt("timestamp", 0);
            mFromTag = args.getInt("message_display_tag", -1);
            mShowMsgReplay = args.getBoolean("msg_reply", false);
            // Arguments reach the presenters only before one becomes active, so a later
            // setArguments updates this fragment's fields without reconfiguring running
            // presenters.
            if (mEventControlPresenter == null) {
                mEventConfigPresenter.setArguments(args);
                mCommonEventControlPresenter.setArguments(args);
                mCloudEventControlPresenter.setArguments(args);
            }
        }
    }

    @Override
    protected MainFragmentLenslinkageEventCtrlLayoutX35Binding bindView(LayoutInflater inflater, ViewGroup view, boolean useVB) {
        // The passed inflater and useVB are not used; the fragment's own inflater is used, and the
        // view is not attached to the parent here.
        return MainFragmentLenslinkageEventCtrlLayoutX35Binding.inflate(getLayoutInflater(), view, false);
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    @Override
    protected void init() {
        initView();
        // Formatting in GMT makes a millisecond offset print as a duration, e.g. a Date of
        // 3,725,000 ms gives 01:02:05 whatever the device zone is.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mEventConfigPresenter.configFunction(false);
        // When the surface already exists, the current channel's screen selection is applied now
        // instead of waiting for a later callback.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
        }
        // Both registrations are undone in onDestroyView; without that, the bridge would keep
        // pointing at a destroyed view.
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);
        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);

        // Four views, the Chinese and English guide and tip variants, lead to the same store
        // navigation.
        mBinding.eventTypeAiGuide.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTips.setOnClickListener(view -> {
            gotoAIStore();
        });
        mBinding.eventTypeAiGuideEn.setOnClickListener(v -> {
            gotoAIStore();
        });
        mBinding.aiTipsEn.setOnClickListener(view -> {
            gotoAIStore();
        });

        // underline the English AI guide text
        CharSequence text = mBinding.eventTypeAiGuideEn.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Flag 0 applies the underline across the whole text; this runs once per init, after the
        // layout text is set.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        mBinding.eventTypeAiGuideEn.setText(spannableString);

    }

    private void gotoAIStore() {
        // The click is logged with device parameters before navigating, and both steps read the
        // device wrapper from the config presenter, which must be non-null because getUID is
        // called on it directly.
        new NewAliStatLog(EventSourceDefine.AI_ALARM_TYPE_PLAYBACK_FILTER_CLICK, "FrameLayout")
                .putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mEventConfigPresenter.getDeviceWrapper()))
                .upload();

        DeviceWrapper deviceWrapper = mEventConfigPresenter.getDeviceWrapper();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_PLAYBACK_RECORDING_TYPE_SELECTION.referTag);
        bundle.putInt("from", 59);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when hidden or when no presenter is active, so background tabs do not restart
        // playback.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            //手动停止播放
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                //if the presenter is common event control, show the stopped state and turn the sound off.
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }
            mEventControlPresenter.onPause();
            // drop is dereferenced directly, so the view helper must return a view for id 90; the
            // IN state is reset only when it is both pressed and in the usual list.
            FunctionViewInfo drop = mViewHelper.getFunctionView(90);
            if (drop.isPressed() && mUsualFunctionList.contains(drop)) {
                //若暂停前处于回放模式, 则暂停时恢复掉功能按钮的IN状态
                mViewHelper.setPressStatus(drop, false, false);
                replayMode(false, true);
            }
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only messages 88 and 99 are removed, and the handler is kept so that playback can resume
        // after onStart.
        if (mHandler != null) {
            mHandler.removeMessages(88);
            mHandler.removeMessages(99);
        }
        if (mIDisplayView != null) mIDisplayView.refreshDeviceSignalStatus(true);
        uploadAIExposeLog();

    }

    @Override
    public void onDestroyView() {

        // Clears both the timeout tag and the counting flag for the "preview_with_playback" tips
        // key, so trial tips do not carry over to the next view.
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);

        // Clearing and nulling the handler here is why onStop checks it for null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Only cloud playback is stopped here; common playback is handled by onPause, which always
        // runs before this.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            //视图销毁停止播放
            if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                mEventControlPresenter.stopPlay();
            }
        }
        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }
        // Each of these dialogs is dismissed if showing and then dropped, so none holds the
        // destroyed view's context.
        if (mCloudOpenTip != null) {
            if (mCloudOpenTip.isShowing()) {
                mCloudOpenTip.dismiss();
            }
            mCloudOpenTip = null;
        }

        if (null != mNvrTimeSyncTipsDialog) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }

        if (null != mTFCardFormatLoadingDialog) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }

        if (null != mTFCardFormatTipsDialog) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }

        if (null != mCloudEventEmptyHelpDialog) {
            if (mCloudEventEmptyHelpDialog.isShowing()) {
                mCloudEventEmptyHelpDialog.dismiss();
            }
            mCloudEventEmptyHelpDialog = null;
        }
        // Called last so the base class tears down only after playback has stopped and the dialogs
        // are closed.
        super.onDestroyView();
    }

}
