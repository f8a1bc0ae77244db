/*
 * Drives a cloud event playback screen: it picks the first device with usable cloud service, asks
 * the event-control presenter to search one day's records, draws them as blocks on a portrait and
 * a landscape time bar, and plays the chosen event on up to three render surfaces. The config
 * presenter supplies device facts (dual, triple or closeup camera) and navigation, while the
 * event-control presenter owns search, play, seek, record and sound, and both report back through
 * the view methods here. Pixel sizes computed in init, chiefly mDisplayAreaHeight, statusBarHeight
 * and titleHeight, are reused by every orientation and camera-layout switch, so init must run
 * before any of them. A main-thread Handler delays seeks, auto-advance and hiding of the drag time
 * label, and one float container shows a single prompt at a time, tracked through mFloatHolder.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.util.Memory;
import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.ILoadingMask;
import com.google.android.material.card.MaterialCardView;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.phone.StatusBarCompatUtil;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.FragmentBackHandler;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.permission.XXPermissionManagerUtil;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.databinding.FragmentCloudEventDisplayBinding;
import com.bravora.modulemain.dialog.CloudEventEmptyHelpDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.SelectDeviceDialog;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.display.ImageViewHelper;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.helper.display.X35DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.mvpdisplay.contact.CloudEventDisplayConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudDisplayEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventDisplayConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudEventDisplayFragment extends BaseMVPFragment<FragmentCloudEventDisplayBinding> implements EventControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, CloudEventDisplayConfigContact.IView, X35PlayDateRecyclerAdapter.OnItemClickListener, FragmentBackHandler{

    /**
     * Registered in addPresenters and kept for the fragment's life; answers device questions
     * (dual, triple, closeup, channel count) and performs the store, payment, download and
     * settings navigation.
     */
    protected final CloudEventDisplayConfigContact.Presenter mConfigPresenter = new CloudEventDisplayConfigPresenter();
    /**
     * Owns the record list, playback, seeking, recording and sound; most view callbacks below
     * react to it, and most paths call stopPlay on it before starting at a new position.
     */
    protected CloudDisplayEventControlPresenter mEventControlPresenter = new CloudDisplayEventControlPresenter();

    private DisplayLogCollector mLogger;
    /**
     * Formats time bar positions as HH:mm:ss in GMT; the millisecond values passed in already
     * include the local zone offset (see start()), so GMT output shows local clock time.
     */
    protected SimpleDateFormat mTimeFormat;
    /**
     * Real display size including system bars, read once in init; landscape code uses its height
     * as the long edge of the screen.
     */
    protected Size mScreenSize;
    private final static int ANIMATOR_DURATION = 350;

    /**
     * Pixel sizes the portrait layout adds together to place the video areas, divider and function
     * panel; statusBarHeight is set in initStatusBar, the rest in init.
     */
    private int statusBarHeight, titleHeight, dividerHeight, bottomFunctionHeight;

    private X35PlayDateRecyclerAdapter mDateAdapter, mDateLandAdapter;
    /**
     * Height of one 16:9 video area at full screen width; isDualCameraStyle also compares the
     * float overlay height with it to tell a one-area overlay from a two-area one.
     */
    protected int mDisplayAreaHeight = 0;

    /**
     * Holder for whatever prompt currently sits in floatTipContainerFl, null when the container is
     * empty; its subtype decides whether showPlayPrompt or showCloudBuyPrompt can reuse the
     * existing views instead of inflating new ones.
     */
    private FloatHolder mFloatHolder;
    protected DisplayFunctionViewHelper mViewHelper = new X35DisplayFunctionViewHelper();

    /**
     * Portrait function bar entries in display order; closeFastPlayMode only acts while the
     * fast-mode entry is in this list.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    /**
     * Landscape function bar entries; index 0 holds either the full-screen entry (157) or the
     * parallel entry (171) depending on camera type, swapped in initDevice and updateDevice.
     */
    private final List<FunctionViewInfo> mUsualFunctionLandList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter, mUsualFunctionLandAdapter;

    private ViewHelper mPlayPanel;

    /**
     * True while startTranAnimation runs; the double-tap handlers check it so a second layout
     * change cannot start mid-animation and read half-animated layout params.
     */
    private boolean mInSurfaceChangeAnimation;

    private SelectDeviceDialog mSelectDeviceDialog;
    /**
     * Seconds value last picked in the calendar dialog, or 0 when none;
     * obtainSpecifiedPlaybackTime reuses its time of day when a different date is tapped, and a
     * channel change or reopening the calendar resets it.
     */
    private int mPlayTimeSelectInSec;

    // 22: jump to time, 33: play after time bar drag, 55: play next, 44: hide drag time
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 22 carries a seconds value in arg1; it restarts at that time without
            // reloading the record schedule and stops any running recording.
            if(msg.what == 22){
                start(msg.arg1 * 1000L, false);
                mEventControlPresenter.stopRecord(false);
            }else if(msg.what == 33){
                // Resumes from wherever the drag left the time bar; it is sent one second after a
                // drag stops, so starting a new drag cancels it through removeDelayRunnable.
                mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond(), true);
            }else if(msg.what == 55){
                mEventControlPresenter.playNext();
            }else if(msg.what == 44){
                showTimeBarMoveTime(null);
            }
        }
    };
    /**
     * Created lazily in showRecordStatus; formats elapsed recording milliseconds in GMT so the
     * value reads as a duration rather than a clock time in the local zone.
     */
    private SimpleDateFormat mRecordTimeFormat;
    private RenderPipe mRenderPipe;
    private X35CalendarDialog calendarDialog;
    /**
     * One listener shared by both time bars so portrait and landscape drags behave the same.
     */
    private final DateTimeBarViewScale.OnTimeBarMoveListener MyTimeBarMoveListener = new DateTimeBarViewScale.OnTimeBarMoveListener() {
        @Override
        public void onTimeBarStart(int timeInSecond) {
            // A new drag cancels any jump or post-drag resume still queued from the previous one.
            removeDelayRunnable();
            // The stopped state is applied only when the presenter holds a non-empty record list,
            // and is skipped while isPlayButtonShowing reports true.
            if (mEventControlPresenter != null && mEventControlPresenter.getRecords() != null && !mEventControlPresenter.getRecords().isEmpty() && !isPlayButtonShowing()) {
                showStopPlayState();
            }
        }

        @Override
        public void onTimeBarMove(int timeInSecond) {
            if (mHandler != null) {
                // Removing the queued hide keeps the floating time label up for the whole drag;
                // updateTimeText queues a fresh hide on every move.
                mHandler.removeMessages(44);
            }
            // Controls switch to the stopped state only when stopPlay(false) reports it stopped
            // something.
            if(mEventControlPresenter.stopPlay(false)){
                showStopPlayState();
            }
            // The time bar reports seconds; multiplying by 1000 gives the millisecond value
            // mTimeFormat formats.
            updateTimeText(timeInSecond * 1000L);
        }
        @Override
        public void onTimeBarMoveStop(boolean hasDateChanged) {
            // Delayed one second so that a new drag can still cancel it; the handler reads the
            // position from the bar, not from this message.
            Message msg = Message.obtain();
            msg.what = 33;
            msg.obj = hasDateChanged;
            mHandler.sendMessageDelayed(msg,1000);
        }

        @Override
        public void onTimeBarScale(int scaleIndex, boolean isAutoScale) {

        }
    };


    /**
     * Plays a one-second hint on the current orientation's arrow pair: for a leftward scale the
     * left arrow slides from 0 to -100 px and the right from 0 to +100 px, otherwise they slide
     * back from -100 and +100 to 0; both arrows fade from opaque to clear either way, and their
     * images swap to point the scale direction.
     */
    private DateTimeBarViewScale.OnScaleChangeListener MyScaleChangeListener = (leftward) -> {
            ImageView scaleImgLeftIv = mBinding.scaleImgLeftIv;
            ImageView scaleImgRightIv = mBinding.scaleImgRightIv;
            // Landscape uses its own arrow views because the two time bars sit in separate parts
            // of the layout.
            if (isLandscapeDisplay()) {
                scaleImgLeftIv = mBinding.scaleImgLeftLandIv;
                scaleImgRightIv = mBinding.scaleImgRightLandIv;
            }
            scaleImgLeftIv.setImageResource(leftward ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            scaleImgRightIv.setImageResource(leftward ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            PropertyValuesHolder leftTranslation = PropertyValuesHolder.ofFloat("translationX",leftward? 0:-100, leftward? -100:0);
            PropertyValuesHolder rightTranslation = PropertyValuesHolder.ofFloat("translationX",leftward? 0:100, leftward? 100:0);
            PropertyValuesHolder leftAlpha = PropertyValuesHolder.ofFloat("alpha",1, 0);
            PropertyValuesHolder rightAlpha = PropertyValuesHolder.ofFloat("alpha",1, 0);
            ValueAnimator leftAnim = ObjectAnimator.ofPropertyValuesHolder(scaleImgLeftIv,leftTranslation,leftAlpha);
            ValueAnimator rightAnim = ObjectAnimator.ofPropertyValuesHolder(scaleImgRightIv,rightTranslation,rightAlpha);
            leftAnim.setDuration(1000);
            leftAnim.start();
            rightAnim.setDuration(1000);
            rightAnim.start();
    };
    /**
     * Width-to-height ratio 16:9; a 1080 px wide screen gives a video area of 1080 / 1.777… = 607
     * px after the int cast in init.
     */
    private final float mAspect = 16.0f / 9.0f;
    /**
     * Built in init as an endless one-second fade-in; sendReplayState starts it on the fast-mode
     * icon and clears it when fast mode ends.
     */
    private Animation mFastReplayAnimation;
    private MultiItemWrapperWindow mChannelWindow;
    private CloudEventEmptyHelpDialog mCloudEventEmptyHelpDialog;

    @Override
    protected FragmentCloudEventDisplayBinding bindView(LayoutInflater inflater, ViewGroup container, boolean selfContainer) {
        return FragmentCloudEventDisplayBinding.inflate(inflater,container,selfContainer);
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mConfigPresenter);
        addToPresenters(mEventControlPresenter);
    }

    @Override
    protected void init() {
        // Order matters here: screen size and mDisplayAreaHeight must exist before initAdapter
        // sizes the bars from mScreenSize, the bindings must be configured before initDevice
        // toggles the channel picker, and start() needs adapters and time bars ready.
        mLogger = new DisplayLogger(getActivity());
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the system bars, so on a phone with a navigation bar the height
        // exceeds the usable window height.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The 1080 x 1920 constructor values are overwritten at once by the real metrics.
        mScreenSize = new Size(1080, 1920);
        mScreenSize.setWidth(dm.widthPixels);
        mScreenSize.setHeight(dm.heightPixels);
        // Computed from the portrait width; landscape layouts reuse this same height, for example
        // in changeParallelDisplay.
        mDisplayAreaHeight = (int) (mScreenSize.getWidth() / mAspect);

        titleHeight = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height_60);
        dividerHeight = (int) DisplayUtil.dp2px(getActivity(), 0.5f);
        bottomFunctionHeight = (int) DisplayUtil.dp2px(getActivity(), 54);

        // Alpha from 0 to 1 over one second, restarting forever, gives a repeating fade-in blink
        // on the fast-mode icon.
        mFastReplayAnimation = new AlphaAnimation(0, 1);
        mFastReplayAnimation.setInterpolator(new DecelerateInterpolator());
        mFastReplayAnimation.setDuration(1000);
        mFastReplayAnimation.setRepeatMode(Animation.RESTART);
        mFastReplayAnimation.setRepeatCount(Animation.INFINITE);

        initStatusBar();
        initAdapter();
        initView();
        initDevice();

        // Loads today's records for the chosen device right away, so the screen does not open
        // empty.
        start();

        // Both bus events carry a device id; showUpdatePage only flags a reload when the id
        // matches the selected device, and the reload itself waits for the next onResume.
        // Observing with this fragment as owner ties the subscriptions to its lifecycle.
        LiveDataBus.getInstance().with("device_list_chane_notify_other_page", String.class).observe(this, this::showUpdatePage);
        LiveDataBus.getInstance().with("closeup_device_view_enable_notify_cloud_display_page", String.class).observe(this, this::showUpdatePage);
    }

    /**
     * Set from the bus events and consumed in onResume, which clears it only after a successful
     * reload.
     */
    private boolean mShouldUpdatePage;

    private void showUpdatePage(String eseeId){
        if(eseeId.equals(mConfigPresenter.getSelectDevice().getUID())){
            mShouldUpdatePage = true;
        }
    }

    /**
     * Does nothing when no device qualifies, leaving both presenters without arguments; otherwise
     * both receive the same uid so they agree on the device.
     */
    private void initDevice() {
        DeviceWrapper cloudDevice = getFirstSupportCloudDevice();
        if (cloudDevice == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", cloudDevice.getUID());
        mConfigPresenter.setArguments(bundle);
        mEventControlPresenter.setArguments(bundle);
        // Only the event-control presenter is initialised and enabled here; the config presenter
        // just gets its arguments.
        mEventControlPresenter.init();
        mEventControlPresenter.setEnabled(true, true);
        // Puts the dual-camera entry (171) or the single-camera entry (157) at the front of the
        // landscape list; updateDevice keeps this slot correct when the device changes.
        mUsualFunctionLandList.add(0,mViewHelper.getFunctionView(mConfigPresenter.isDualCameraDevice() ? 171 : 157));

        // The channel picker is shown only for devices with more than one channel.
        mBinding.displayFloatChnLl.setVisibility(mConfigPresenter.getSelectDevice().getChannelCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the first device in list order that supports cloud, is not shared, is not an Lv
     * device and, if it supports LTE, has a bought cloud channel; returns null when the list is
     * null, empty or has no match.
     */
    private DeviceWrapper getFirstSupportCloudDevice() {
        List<DeviceWrapper> collects = DeviceListManager.getDefault().getList();
        if (collects != null && !collects.isEmpty()) {
            for (DeviceWrapper info : collects) {
                if (isSupportCloudDevice(info)) {
                    return info;
                }
            }
        }

        return null;
    }

    /** A device this page can open; the device picker lists only these. */
    public static boolean isSupportCloudDevice(DeviceWrapper info) {
        // The LTE part reduces to: no LTE support, or findFirstBoughtChannel returning 0
        // or more; a negative result rejects an LTE device.
        return info.getCloud().isSupport()
                        && !info.isFromShare()
                        && !info.isLvDevice()
                        && (!info.getLTE().isSupport() ||
                        ( info.getLTE().isSupport() && info.getCloud().findFirstBoughtChannel() >=0));
    }

    private void onChangeDeviceClicked() {
        // Aborts when leave() refuses, which it does based on the presenter's recording check, so
        // the picker never opens in that case.
        if(!leave()){
            return;
        }
        if (mSelectDeviceDialog == null) {
            mSelectDeviceDialog = new SelectDeviceDialog(getContext());
            // The listener is created once with the dialog; picking the device already selected
            // (same object) does nothing, any other pick stops playback and sound before
            // switching.
            mSelectDeviceDialog.setOnDeviceSelectListener((device) -> {
                if (device == mConfigPresenter.getSelectDevice()) {
                    return;
                }
                mEventControlPresenter.stopPlay();
                mEventControlPresenter.enableSound(false, true);
                updateDevice(device);
            });
        }
        if (!mSelectDeviceDialog.isShowing()) {
            mSelectDeviceDialog.show();
        }
        // Passes the current device on every open, not just the first.
        mSelectDeviceDialog.initData(mConfigPresenter.getSelectDevice());
    }

    /**
     * Reconfigures both presenters for the new device on channel 0, clears stale frames and time
     * bar blocks, closes prompts and fast mode, rebuilds the portrait layout for the new camera
     * type, then reloads today's records from now.
     */
    private void updateDevice(DeviceWrapper deviceWrapper) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
        bundle.putInt("channel", 0);
        // The extra "from" value is added only when the current device is a closeup device, the
        // chosen one has the same uid and a bus event requested a reload, which is exactly the
        // onResume reload path.
        if(mConfigPresenter.getSelectDevice().isCloseupDevice() && deviceWrapper.getUID().equals(mConfigPresenter.getSelectDevice().getUID()) && mShouldUpdatePage){
            bundle.putInt("from",49);
        }
        mConfigPresenter.setArguments(bundle);
        // onDeviceChange is given channel 0 to match the bundle.
        mConfigPresenter.onDeviceChange(0);
        if (mGLRenderHelper != null) {
            // Each existing GL helper is given a null image texture before the new device is set
            // up; helpers not yet created are skipped.
            mGLRenderHelper.loadImageTexture(null);
        }
        if (mGLRenderHelper1 != null) {
            mGLRenderHelper1.loadImageTexture(null);
        }
        mEventControlPresenter.setArguments(bundle);
        mBinding.playbackTimeDtv.clearBlock();

        hidePlayButton();
        hidePlayPrompt();
        closeFastPlayMode();
        updateDisplayRelativeLayout();

        // start() also stops playback, resets the controls and reloads the record schedule for the
        // new device.
        start();

        // Keeps exactly one of the two front entries: dual devices get 171 and lose 157, others
        // the reverse; the contains checks stop duplicates when the camera type is unchanged.
        FunctionViewInfo dualScreenRemove = mViewHelper.getFunctionView(157);
        FunctionViewInfo dualScreenAdd = mViewHelper.getFunctionView(171);

        if(mConfigPresenter.isDualCameraDevice()){
            if(!mUsualFunctionLandList.contains(dualScreenAdd)) mUsualFunctionLandList.add(0, dualScreenAdd);
            mUsualFunctionLandList.remove(dualScreenRemove);
        }else{
            if(!mUsualFunctionLandList.contains(dualScreenRemove)) mUsualFunctionLandList.add(0, dualScreenRemove);
            mUsualFunctionLandList.remove(dualScreenAdd);
        }

        // Channel picker visibility is recomputed for the new device's channel count.
        mBinding.displayFloatChnLl.setVisibility(mConfigPresenter.getSelectDevice().getChannelCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Two date strips share this fragment as click listener; the landscape one is sized from the
     * screen height because that is the long edge once rotated.
     */
    private void initAdapter() {
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
        mDateAdapter.appendData();

        mDateLandAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateLandAdapter.setOnItemClickListener(this);
        mDateLandAdapter.enableLandMode(mScreenSize.getHeight());
        mDateLandAdapter.appendData();

        // Portrait bar order, keyed as handled in onFunctionViewClicked: fast mode (90), download
        // (84), sound (24), capture (21), record (27) and the switch to landscape (106).
        mUsualFunctionList.add(mViewHelper.getFunctionView(90));
        mUsualFunctionList.add(mViewHelper.getFunctionView(84));
        mUsualFunctionList.add(mViewHelper.getFunctionView(24));
        mUsualFunctionList.add(mViewHelper.getFunctionView(21));
        mUsualFunctionList.add(mViewHelper.getFunctionView(27));
        mUsualFunctionList.add(mViewHelper.getFunctionView(106));

        // Landscape uses the same keys minus 106 in reverse order; initDevice and updateDevice
        // later insert 157 or 171 at index 0.
        mUsualFunctionLandList.add(mViewHelper.getFunctionView(27));
        mUsualFunctionLandList.add(mViewHelper.getFunctionView(21));
        mUsualFunctionLandList.add(mViewHelper.getFunctionView(24));
        mUsualFunctionLandList.add(mViewHelper.getFunctionView(84));
        mUsualFunctionLandList.add(mViewHelper.getFunctionView(90));

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(5);
        // The portrait bar spreads its entries evenly over the screen width, while the landscape
        // bar lays out automatically across the screen height, the long edge in that orientation.
        mUsualFunctionAdapter.setSameMarginLayout(2, mScreenSize.getWidth());
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);
        mUsualFunctionLandAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionLandAdapter.setAutoLayout(0, mScreenSize.getHeight());
        mUsualFunctionLandAdapter.setViewType(7);
        mUsualFunctionLandAdapter.setFunctionViewStateListener(this);
        mUsualFunctionLandAdapter.setData(mUsualFunctionLandList);
    }

    private void initView() {
        // Both adapters are bound to the one helper, which later calls address only by function
        // key.
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);
        mViewHelper.bindAdapter2View(mUsualFunctionLandAdapter);

        // Block types 1 and 2 get their own colours, set identically on both time bars so blocks
        // look the same after rotation.
        mBinding.playbackTimeDtv.putBlockColor(1, Color.parseColor("#" + "F8E9DA"));
        mBinding.playbackTimeDtv.putBlockColor(2, Color.parseColor("#" + "F8BD82"));
        mBinding.playbackTimeLandDtv.putBlockColor(1, Color.parseColor("#" + "F8E9DA"));
        mBinding.playbackTimeLandDtv.putBlockColor(2, Color.parseColor("#" + "F8BD82"));

        // Scale and move listeners are the same objects on both bars; MyScaleChangeListener
        // chooses the arrow views from the current orientation at call time.
        mBinding.playbackTimeDtv.setOnTimeBarMoveListener(MyTimeBarMoveListener);
        mBinding.playbackTimeLandDtv.setOnTimeBarMoveListener(MyTimeBarMoveListener);
        mBinding.playbackTimeDtv.setOnScaleChangeListener(MyScaleChangeListener);
        mBinding.playbackTimeLandDtv.setOnScaleChangeListener(MyScaleChangeListener);

        // The float play button swaps between two images; its pressed flag is the play/pause state
        // that onPlayClicked flips and showPlayButton resets.
        mPlayPanel = new ImageViewHelper(getActivity(), mBinding.displayFloatPlayIv);
        ((ImageViewHelper) mPlayPanel).setImageResId(R.mipmap.play_icon, R.mipmap.person_icon_stop);

        // In this layout the title back arrow only rotates the screen back to portrait.
        mBinding.titleBackIv.setOnClickListener(view1 -> getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        mBinding.displayScreenshotSnv.setOnClickListener(view1 -> onScreenshotClicked());
        mBinding.displayFloatPlayIv.setOnClickListener(this::onPlayClicked);
        mBinding.changeDeviceIv.setOnClickListener(view -> onChangeDeviceClicked());
        mBinding.cloudSettingIv.setOnClickListener(view -> onCloudSettingClicked());
        mBinding.displayFloatChnLl.setOnClickListener(this::showChannelDialog);

        mBinding.displayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBinding.displayFunctionControlRv.setAdapter(mUsualFunctionAdapter);
        // Landscape functions and both date strips use reverse layout, so position 0 is drawn at
        // the far end of each row.
        mBinding.displayFunctionControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        mBinding.displayFunctionControlLandRv.setAdapter(mUsualFunctionLandAdapter);
        mBinding.playbackDateRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        mBinding.playbackDateRv.setAdapter(mDateAdapter);
        mBinding.playbackDateRv.scrollToPosition(0);
        mBinding.playbackDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        mBinding.playbackDateLandRv.setAdapter(mDateLandAdapter);
        // The landscape strip scrolls to the last index of the portrait adapter; both adapters
        // were filled by appendData in initAdapter.
        mBinding.playbackDateLandRv.scrollToPosition(mDateAdapter.getItemCount() - 1);

        // Starts at channel 1; onSelectScreenChanged later writes the one-based number of the
        // selected screen.
        mBinding.displayFloatChnTv.setText(getSourceString(SrcStringManager.SRC_channel) + " 1");
    }

    private void onCloudSettingClicked(){
        if(!leave()){
            return;
        }
        // Settings open only after leave() allows it.
        mConfigPresenter.handleSettingClick();
    }

    /**
     * Lets content draw under a transparent status bar and pushes the title frame down by the
     * status bar height so the bar does not cover it; changePort calls this again when returning
     * to portrait.
     */
    private void initStatusBar() {
        StatusBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        statusBarHeight = StatusBarCompatUtil.getStatusBarHeight(getActivity());
        setTitleTopMargin(statusBarHeight);
        StatusBarCompatUtil.setStatusBarFullTransparent(getActivity());
    }

    /**
     * No-op when the title frame has no margin params yet.
     */
    private void setTitleTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) mBinding.titleBgFl.getLayoutParams());
        if (params != null) {
            params.topMargin = topMargin;
            mBinding.titleBgFl.setLayoutParams(params);
        }
    }

    public void onScreenshotClicked() {
        if(!leave()){
            return;
        }
        // The screenshot thumbnail is hidden before navigating to the local media page.
        mBinding.displayScreenshotSnv.setVisibility(View.GONE);
        RouterUtil.navigation("/ModulePerson/NativeResourcesActivity02");
    }

    /**
     * Each tap flips the play button's pressed flag: pressed stops and then restarts playback from
     * the portrait time bar position, unpressed pauses.
     */
    protected void onPlayClicked(View view) {
        boolean pressed = !((ImageViewHelper) mPlayPanel).isPressed();
        ((ImageViewHelper) mPlayPanel).setPressed(pressed);
        if (pressed) {
            mEventControlPresenter.stopPlay(false);
            mEventControlPresenter.startPlay(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        } else {
            mEventControlPresenter.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a bus event marked the selected device as changed, the first cloud device is
        // reloaded instead of resuming; if none qualifies the method returns early and the flag
        // stays set, so the next resume tries again.
        if(mShouldUpdatePage){
            DeviceWrapper cloudDevice = getFirstSupportCloudDevice();
            if (cloudDevice == null) return;
            updateDevice(cloudDevice);
            mShouldUpdatePage = false;
        }else if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getUserVisibleHint()){
            if (mEventControlPresenter != null) {
                // Recordings stop and the play button appears only when pausePlay reports it
                // paused something; the presenter's own pause and closing fast mode happen
                // regardless.
                if(mEventControlPresenter.pausePlay()){
                    mEventControlPresenter.stopAllRecord();
                    showPlayButton();
                }
                mEventControlPresenter.onPause();
                closeFastPlayMode();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back in landscape rotates to portrait and consumes the event; in portrait it returns
        // false so the host handles it.
        if (isLandscapeDisplay()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            changePort();
        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            changeLand();
        }
        // The channel popup is dismissed on any rotation because the layout it was anchored to is
        // rearranged.
        if(mChannelWindow != null && mChannelWindow.isShowing()){
            mChannelWindow.dismiss();
        }
    }

    /**
     * Hides status and navigation bars, lets the window draw past its limits and strips system
     * insets, then rearranges the views for landscape in changeLandView.
     */
    protected void changeLand() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View decorView = getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Any later system UI visibility change, such as a swipe that reveals the bars, re-applies
        // the immersive and fullscreen flags so the bars hide again.
        decorView.setOnSystemUiVisibilityChangeListener(i -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION));
        // Nothing changes when every inset is 0; otherwise, on Android 10 and above, a copy with
        // all system window insets set to 0 is returned so views lay out edge to edge.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            int top =insets.getSystemWindowInsetTop();
            int bottom = insets.getSystemWindowInsetBottom();
            int left = insets.getSystemWindowInsetLeft();
            int right = insets.getSystemWindowInsetRight();
            if(top > 0 || left >0 || right > 0 || bottom > 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new WindowInsets.Builder(insets)
                            .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                            .build();
                } else {
                    return insets.replaceSystemWindowInsets(left,0,right,bottom);
                }
            }
            return insets;
        });

        changeLandView();
    }

    /**
     * Restores saved landscape habits: full screen is re-applied only when entry 157 is in the
     * landscape list and the habit is on, and entry 171 is only marked pressed; the parallel
     * layout itself comes from changeDisplayMode.
     */
    private void changeLandView() {
        FunctionViewInfo fullScreenInfo = mViewHelper.getFunctionView(157);
        if(mUsualFunctionLandList.contains(fullScreenInfo)){
            boolean isLandFullScreen = HabitCache.isEnableLandFullScreen();
            if(isLandFullScreen){
                mEventControlPresenter.switchFullScreen();
                if(fullScreenInfo != null) {
                    mViewHelper.setPressStatus(fullScreenInfo, true, false);
                }
            }
        }
        FunctionViewInfo parallelInfo = mViewHelper.getFunctionView(171);
        if (mUsualFunctionLandList.contains(parallelInfo)) {
            boolean isLandParallel = HabitCache.isEnableLandParallel();
            if (isLandParallel){
                if (parallelInfo != null) {
                    mViewHelper.setPressStatus(parallelInfo, true, false);
                }
            }
        }
        // Dual devices get picture-in-picture or parallel layout and no divider; single devices
        // stretch the upper area to fill the screen.
        if(mConfigPresenter.isDualCameraDevice()){
            changeDisplayMode();
            mBinding.diverView.setVisibility(View.GONE);
        }else{
            // 单镜头
            FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mBinding.displayAreaUpFl.getLayoutParams());
            params.setMargins(0,0,0,0);
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mBinding.displayAreaUpFl.setLayoutParams(params);
        }

        // The float overlay covers the whole landscape screen.
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mBinding.displayFloatFl.getLayoutParams());
        params.topMargin = 0;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mBinding.displayFloatFl.setLayoutParams(params);

        mBinding.displayScreenshotSnv.setVisibility(View.GONE);
        mBinding.titleBgFl.setVisibility(View.GONE);
        mBinding.landFunctionFl.setVisibility(View.VISIBLE);
        mBinding.functionLl.setVisibility(View.GONE);
        // Copies the portrait bar's progress to the landscape bar so the visible position survives
        // rotation; changePortView copies it the other way.
        if (mBinding.playbackTimeLandDtv.getProgress() != mBinding.playbackTimeDtv.getProgress()) {
            mBinding.playbackTimeLandDtv.setProgress(mBinding.playbackTimeDtv.getProgress());
        }
        // Fast-mode and channel overlays sit 135 dp above the bottom in landscape to clear the
        // bottom controls, against 10 dp in portrait.
        setViewBottomMargin(mBinding.displayFloatFastLl, (int) DisplayUtil.dp2px(getContext(), 135));
        setViewBottomMargin(mBinding.displayFloatChnLl, (int) DisplayUtil.dp2px(getContext(), 135));
    }

    /**
     * Undoes changeLand's window flags and listeners; the new visibility listener restores the
     * status bar setup and shows the title whenever system UI visibility changes.
     */
    protected void changePort() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initStatusBar();
            mBinding.titleBgFl.setVisibility(View.VISIBLE);
        });
        // Dropping the insets listener lets portrait layouts receive the normal system insets
        // again.
        decorView.setOnApplyWindowInsetsListener(null);

        changePortView();
    }

    private void changePortView() {
        // A pressed full-screen entry is un-pressed and full screen toggled back, without touching
        // the saved habit, so changeLandView can apply it again on the next rotation.
        FunctionViewInfo fullScreenInfo = mViewHelper.getFunctionView(157);
        if (fullScreenInfo != null){
            if (fullScreenInfo.isPressed() && mUsualFunctionLandList.contains(fullScreenInfo)) {
                mViewHelper.setPressStatus(fullScreenInfo, false, false);
                mEventControlPresenter.switchFullScreen();
            }
        }
        mBinding.landFunctionFl.setVisibility(View.GONE);
        mBinding.functionLl.setVisibility(View.VISIBLE);
        mBinding.displayScreenshotSnv.setVisibility(View.GONE);

        boolean isDualCamera = mConfigPresenter.isDualCameraDevice();
        mConfigPresenter.isTripleCameraDevice();

        // For closeup devices the roles swap: the down frame becomes the first video area under
        // the title and the up frame the second.
        FrameLayout targetDownFl = mConfigPresenter.isCloseupDevice() ? mBinding.displayAreaDownFl : mBinding.displayAreaUpFl;
        FrameLayout targetUpFl = mConfigPresenter.isCloseupDevice() ? mBinding.displayAreaUpFl : mBinding.displayAreaDownFl;
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) targetDownFl.getLayoutParams());
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = mDisplayAreaHeight;
        // The first area starts right below status bar and title; a 72 px status bar and 180 px
        // title put it at 252 px.
        params.topMargin = statusBarHeight + titleHeight;
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        targetDownFl.setLayoutParams(params);


        updateFloatDisplayView(isDualCamera);

        if (isDualCamera) {
            mBinding.diverView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams upParams = ((FrameLayout.LayoutParams) targetUpFl.getLayoutParams());
            upParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            upParams.height = mDisplayAreaHeight;
            upParams.gravity = 0;

            // The second area goes below the first plus the divider: with a 252 px top, a 607 px
            // area and a 1 px divider it starts at 860 px.
            upParams.topMargin =  params.topMargin + mDisplayAreaHeight + dividerHeight;
            upParams.rightMargin = 0;
            targetUpFl.setLayoutParams(upParams);
            // Clears any landscape picture-in-picture state: normal draw order, no borders on
            // either card and scaling enabled on both views.
            mBinding.rootFl.setShouldChangeOrder(false);
            showBorder(false, mBinding.displayUpMcv);
            showBorder(false, mBinding.displayDownMcv);
            changeScaleEnabled(true, true);
        }

        // Copies the landscape bar's progress back so portrait shows the position reached while
        // rotated.
        if (mBinding.playbackTimeLandDtv.getProgress() != mBinding.playbackTimeDtv.getProgress()) {
            mBinding.playbackTimeDtv.setProgress(mBinding.playbackTimeLandDtv.getProgress());
        }

        setViewBottomMargin(mBinding.displayFloatFastLl, (int) DisplayUtil.dp2px(getContext(),10));
        setViewBottomMargin(mBinding.displayFloatChnLl, (int) DisplayUtil.dp2px(getContext(),10));
    }

    /**
     * Chooses the landscape arrangement for dual-lens devices: triple-camera devices use
     * picture-in-picture and toggle the two lower frames; a saved parallel habit gives
     * side-by-side once the root is measured; otherwise linkage and closeup devices show the lower
     * frame big and the rest show the upper one big.
     */
    public void changeDisplayMode(){
        if (mConfigPresenter.isTripleCameraDevice()) {
            // While the float overlay is one area high, the lower left and right frames decide the
            // result: both visible makes the upper frame big, otherwise both are shown and the
            // lower frame becomes big.
            if (!isDualCameraStyle()) {
                if (mBinding.displayAreaDownLeftFl.getVisibility() != View.GONE &&
                        mBinding.displayAreaDownRightFl.getVisibility() != View.GONE) {
                    changePipViewLayoutParams(mBinding.displayAreaUpFl, mBinding.displayAreaDownFl);
                } else {
                    mBinding.displayAreaDownLeftFl.setVisibility(View.VISIBLE);
                    mBinding.displayAreaDownRightFl.setVisibility(View.VISIBLE);
                    changePipViewLayoutParams(mBinding.displayAreaDownFl, mBinding.displayAreaUpFl);
                }
                // Same dual-layout function padding as updateDisplayRelativeLayout: status bar
                // plus title plus two areas plus divider, minus the function panel height.
                mBinding.functionLl.setPadding(0, statusBarHeight + titleHeight + mDisplayAreaHeight * 2 + dividerHeight - bottomFunctionHeight, 0, 0);
            } else {
                changePipViewLayoutParams(mBinding.displayAreaUpFl, mBinding.displayAreaDownFl);
            }
            mBinding.diverView1.setVisibility(View.VISIBLE);
        }else if (HabitCache.isEnableLandParallel()){
            // Posted so rootFl has been measured before changeParallelDisplay divides its width.
            mBinding.rootFl.post(this::changeParallelDisplay);
        }else {
            if (mConfigPresenter.getSelectDevice().isLensSupportLinkageDevice()
                    || mConfigPresenter.isCloseupDevice()) {
                changePipViewLayoutParams(mBinding.displayAreaDownFl, mBinding.displayAreaUpFl);
            } else {
                changePipViewLayoutParams(mBinding.displayAreaUpFl, mBinding.displayAreaDownFl);
            }

        }
    }

    /**
     * The big frame fills its parent with no margins; the small one becomes a 180 x 104 dp window
     * at the top end with 15 dp margins. Only the big view keeps pinch scaling, the small card
     * gets the border, and rootFl is told to change draw order when the lower frame is the big
     * one.
     */
    public void changePipViewLayoutParams(FrameLayout bigLayout, FrameLayout smallLayout) {
        boolean isUp = bigLayout == mBinding.displayAreaUpFl;
        mBinding.rootFl.setShouldChangeOrder(!isUp);
        changeScaleEnabled(isUp, !isUp);
        showBorder(!isUp, mBinding.displayUpMcv);
        showBorder(isUp, mBinding.displayDownMcv);

        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) bigLayout.getLayoutParams());
        params.setMargins(0, 0, 0, 0);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        bigLayout.setLayoutParams(params);

        FrameLayout.LayoutParams smallParam = ((FrameLayout.LayoutParams) smallLayout.getLayoutParams());
        smallParam.width = (int) DisplayUtil.dp2px(getActivity(), 180f);
        smallParam.height = (int) DisplayUtil.dp2px(getActivity(), 104f);
        smallParam.gravity = Gravity.END;
        smallParam.topMargin = (int) DisplayUtil.dp2px(getActivity(), 15f);
        smallParam.rightMargin = (int) DisplayUtil.dp2px(getActivity(), 15f);
        smallLayout.setLayoutParams(smallParam);
    }

    /**
     * Splits the root width minus a 2 dp gap into two equal halves; a 2340 px wide root at density
     * 3 gives (2340 − 6) / 2 = 1167 px each, both one area high and centred vertically.
     */
    private void changeParallelDisplay() {
        int divideWidth = (int) DisplayUtil.dp2px(getActivity(), 2);
        int contentWidth = mBinding.rootFl.getWidth() - divideWidth;

        showBorder(false, mBinding.displayDownMcv);
        showBorder(false, mBinding.displayUpMcv);

        // The same closeup swap as in portrait decides which frame takes the left half.
        FrameLayout targetDownFl = mConfigPresenter.isCloseupDevice() ? mBinding.displayAreaDownFl : mBinding.displayAreaUpFl;
        FrameLayout targetUpFl = mConfigPresenter.isCloseupDevice() ? mBinding.displayAreaUpFl : mBinding.displayAreaDownFl;

        FrameLayout.LayoutParams leftParam = (FrameLayout.LayoutParams) targetDownFl.getLayoutParams();
        leftParam.setMargins(0, 0, 0, 0);
        leftParam.width = contentWidth / 2;
        leftParam.height = mDisplayAreaHeight;
        leftParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        targetDownFl.setLayoutParams(leftParam);

        FrameLayout.LayoutParams rightParam = (FrameLayout.LayoutParams) targetUpFl.getLayoutParams();
        rightParam.setMargins(0, 0, 0, 0);
        rightParam.width = contentWidth / 2;
        rightParam.height = mDisplayAreaHeight;
        rightParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        targetUpFl.setLayoutParams(rightParam);

        changeScaleEnabled(true, true);
    }

    /**
     * The render pipe drives the surface view and mGLRenderHelper the first texture view, each
     * with its own flag; either may still be null because they arrive later through onRenderInit
     * and onGLRenderHelperInit.
     */
    private void changeScaleEnabled(boolean enabledForSurfaceView, boolean enabledForTextureView) {
        if (mRenderPipe != null) {
            mRenderPipe.enableScale(enabledForSurfaceView);
        }
        if (mGLRenderHelper != null) {
            mGLRenderHelper.enableScale(enabledForTextureView);
        }
    }

    /**
     * Screenshot view height factor and float overlay height follow the camera style: two areas
     * plus divider for dual, one area otherwise; isDualCameraStyle later reads this height back.
     */
    private void updateFloatDisplayView(boolean isDualCamera){
        mBinding.displayScreenshotSnv.updateDesireHeight(isDualCamera ? 2 : 1);
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mBinding.displayFloatFl.getLayoutParams());
        params.height = isDualCamera ? mDisplayAreaHeight * 2 + dividerHeight : mDisplayAreaHeight;
        params.topMargin = statusBarHeight + titleHeight;
        mBinding.displayFloatFl.setLayoutParams(params);
    }

    /**
     * Border on means a 1 dp stroke with 5 dp corners; off removes both so the card sits flush.
     */
    public void showBorder(boolean showBorder, MaterialCardView mcv) {
        mcv.setStrokeWidth(showBorder ? (int) DisplayUtil.dp2px(getActivity(), 1f) : 0);
        mcv.setRadius(showBorder ? (int) DisplayUtil.dp2px(getActivity(), 5) : 0);
    }

    /**
     * Shows the dragged time and queues message 44 to hide it a second later; because
     * onTimeBarMove removes queued 44s, the label stays until dragging pauses for a full second.
     */
    private void updateTimeText(long currentTime) {
        showTimeBarMoveTime(mTimeFormat.format(currentTime));

        Message msg = new Message();
        msg.what = 44;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    private void showTimeBarMoveTime(String time) {
        if (time != null) {
            if (mBinding.displayTimebarMoveTimeLl.getVisibility() != View.VISIBLE) {
                mBinding.displayTimebarMoveTimeLl.setVisibility(View.VISIBLE);
            }

            mBinding.displayTimebarMoveTimeTv.setText(time);

            // The label sits 129 dp above the bottom in landscape, 10 dp in portrait, re-applied
            // on every update so it follows rotation.
            setViewBottomMargin(mBinding.displayTimebarMoveTimeLl,   (int) DisplayUtil.dp2px(getContext(),isLandscapeDisplay()?129:10));
        } else {
            mBinding.displayTimebarMoveTimeLl.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes the view's parent is a FrameLayout; the cast fails for other parents.
     */
    private void setViewBottomMargin(View view, int margin){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    /**
     * Cancels a pending jump (22) and a post-drag resume (33) but leaves auto-advance (55) and
     * label hiding (44) queued.
     */
    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(22);
            mHandler.removeMessages(33);
        }
    }

    public void start() {
        // Now plus the default zone's raw offset, so in a UTC+8 zone 28,800,000 ms are added and
        // GMT formatting shows local clock time; the raw offset leaves out daylight saving.
        final long value = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        // Off the main thread the call hops to the UI thread, because start touches views.
        if (Thread.currentThread().getName().equals("main")) {
            start(value, true);
        } else {
            getActivity().runOnUiThread(() -> start(value, true));
        }
    }

    /**
     * Resets to a stopped state at timeInMillis, then asks the presenter for that day's records;
     * searchRecord also reloads the record schedule. Results come back through onSearchStart,
     * showSearchResult and showNoRecord below.
     */
    public void start(long timeInMillis, boolean searchRecord) {
        showPlayTime(timeInMillis);

        // Both bars mark the current date so either orientation shows it.
        mBinding.playbackTimeDtv.markCurrentDate();
        mBinding.playbackTimeLandDtv.markCurrentDate();

        showStopPlayState();
        hidePlayButton();
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(timeInMillis);
        if (searchRecord) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public void showTitle(String title) {
        mBinding.titleTv.setText(title);
    }

    @Override
    public void showCloudState(boolean showBuyStatus) {
        // One flag picks background, icon, label and text colour together, so bought and
        // not-bought looks cannot mix.
        mBinding.buyStatusLl.setBackgroundResource(showBuyStatus ? R.drawable.gradient_cloud_display_buy : R.drawable.gradient_cloud_display_not_buy);
        mBinding.buyStatusIv.setImageResource(showBuyStatus ? R.mipmap.cloudplay_ic_cloudon : R.mipmap.cloudplay_ic_cloudoff);
        mBinding.buyStatusTv.setText(showBuyStatus ? R.string.Activated : R.string.Nonactivated);
        mBinding.buyStatusTv.setTextColor(getContext().getResources().getColor(showBuyStatus ? R.color.src_text_c65 : R.color.src_c6));
    }

    @Override
    public void showToast(int resId) {
        showToast(getSourceString(resId));
    }

    @Override
    public void showToast(String text) {
        showToast(text, false);
    }

    @Override
    public void showToast(int resId, boolean isLongTime) {
        showToast(getSourceString(resId), isLongTime);
    }

    @Override
    public void showToast(String text, boolean isLongTime) {
        showToast(text, isLongTime, -1);
    }

    @Override
    public void showToast(String text, boolean isLongTime, int gravity) {
        // Empty text or a missing context shows nothing; the last JAToast argument is 1 for long
        // and 0 for short, and gravity -1 comes from the shorter overloads.
        if(getContext() != null && !TextUtils.isEmpty(text)){
            if (isLongTime) {
                JAToast.show(getContext(), text, gravity, 1);
            } else {
                JAToast.show(getContext(), text, gravity, 0);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // Sweeps the loading bar from one bar-width before the start to one bar-width past the
        // screen height, the long edge in landscape, every two seconds forever; dismissLoadingView
        // stops it.
        int loadingVWidth = mBinding.playbackSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-loadingVWidth, getScreenSize().getHeight() + loadingVWidth, 0, 0);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();

        mBinding.playbackSearchLoadingV.setVisibility(View.VISIBLE);
        mBinding.playbackSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        mBinding.playbackSearchLoadingV.setVisibility(View.GONE);
        mBinding.playbackSearchLoadingV.clearAnimation();
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void showNoCloudAndBuy() {
        // Disables controls, shows the buy prompt with no title and an open-now button, shows the
        // banner and hides the time controls.
        showStopPlayState();
        showCloudBuyPrompt("", getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), false, false, false);
        showCloudBuyBannerLayout(true);
        mBinding.cloudVideoTv.getVisibility();
        // The banner background is white only while cloudVideoTv is visible, which
        // updateDisplayRelativeLayout allows only for non-dual devices.
        mBinding.cloudBuyBannerFl.setBackgroundColor(getContext().getResources().getColor((mBinding.cloudVideoTv.getVisibility() == View.VISIBLE) ? R.color.src_white:R.color.transparent));
        mBinding.playTimeControlLl.setVisibility(View.GONE);
    }

    @Override
    public void showCloudCanMigration() {
        showStopPlayState();
        // The migrate text is also the key showPlayError compares against to attach the migrate
        // button action.
        showPlayError(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate),true);
        mBinding.playTimeControlLl.setVisibility(View.GONE);
        mBinding.cloudBuyBannerFl.setBackgroundColor(getContext().getResources().getColor((mBinding.cloudVideoTv.getVisibility() == View.VISIBLE) ? R.color.src_white:R.color.transparent));
        showCloudBuyBannerLayout(true);
    }

    @Override
    public void showNormalCloudLayout() {
        // Undoes the buy and migration layouts: time controls back, banner hidden, state shown as
        // bought.
        mBinding.playTimeControlLl.setVisibility(View.VISIBLE);
        showCloudBuyBannerLayout(false);
        showCloudState(true);
    }

    @Override
    public void showNoRecord() {
        // Called when nothing plays at the chosen time; the empty-state helper inspects device,
        // channel and time bar position, and its code picks the prompt. Codes 1 to 6 match
        // showSearchResult's empty branch; only the default message differs.
        int emptyState = CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper(),
                mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis());
        switch (emptyState){
            case 1:
                int expireDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(),
                        mEventControlPresenter.getCurrentChannel());
                if (expireDay > 0) {
                    String total = getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, expireDay);
                    // getNumberIndex finds the digits that expireDay filled in, so only they are
                    // coloured; the span end is the last digit index plus one because the end is
                    // exclusive.
                    int[] ints = getNumberIndex(total);
                    SpannableString ss = new SpannableString(total);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.src_text_c63)), ints[0], ints[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    showCloudBuyPrompt(ss, getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted), getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false,false,false);
                }else {
                    showCloudBuyPrompt("", getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted), getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false, false, false);
                }
                break;
            case 2:
                showCloudEventEmptyFloatTips(
                        getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                        R.mipmap.icon_video_package, 7);
                // Logs the state code with a fixed page label string; codes 1, 5 and 6 and the
                // default are not logged.
                mConfigPresenter.uploadCloudEventEmptyLog(2, "\u5e95\u90e8tab\u4e91\u56de\u653e\u9875");
                break;
            case 3:
                showCloudEventEmptyFloatTips(
                        getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                        R.mipmap.icon_video_package, 8);
                mConfigPresenter.uploadCloudEventEmptyLog(3, "\u5e95\u90e8tab\u4e91\u56de\u653e\u9875");
                break;
            case 4:
                showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n" + getSourceString(SrcStringManager.SRC_cloud_start_please_wait),
                        R.mipmap.playback_icon_start, 9);
                mConfigPresenter.uploadCloudEventEmptyLog(4, "\u5e95\u90e8tab\u4e91\u56de\u653e\u9875");
                break;
            case 5:
                showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), R.mipmap.icon_video_package, 10);
                break;
            case 6:
                showCloudUpgradeTips();
                break;
            default:
                showPlayPrompt(getSourceString(SrcStringManager.SRC_playback_no_video_this_time), 0);
                break;
        }

        // After any prompt controls are disabled, a recording is stopped when checkRecording(null)
        // returns false, and fast mode is closed.
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        closeFastPlayMode();
    }

    @Override
    public void onSeekSuccess(int currentTime) {
        // A successful seek moves both bars to the same second so they stay in step.
        mBinding.playbackTimeDtv.setCurrentTime(currentTime);
        mBinding.playbackTimeLandDtv.setCurrentTime(currentTime);
    }

    @Override
    public void onSearchStart(int startTime) {
        // Ignores search starts for other days: startTime is seconds, multiplied to compare with
        // the start of the selected day in ms, so a stale search for another date leaves loading
        // bar and blocks untouched.
        long selectTime = mBinding.playbackTimeDtv.getCurrentTimeInMillis();
        if (startTime * 1000L != DateUtil.getTheDateStartTime(selectTime)) {
            return;
        }

        showLoading();
        mBinding.playbackTimeDtv.clearBlock();
        mBinding.playbackTimeLandDtv.clearBlock();
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean success, List<EventProperty> events, int requestId) {

        // The loading sweep stops on any result, success or not.
        dismissLoadingView();

        if (success && events != null && !events.isEmpty()) {
            // Both bars draw the presenter's full record list rather than the events argument.
            mBinding.playbackTimeDtv.setBlock(mEventControlPresenter.getRecords());
            mBinding.playbackTimeLandDtv.setBlock(mEventControlPresenter.getRecords());
            int index = 0;
            int size = events.size();
            // Plays the newest event (last in the list) when the first event lies today, otherwise
            // the first event of the list.
            if (mEventControlPresenter.isOnToday(events.get(0).getStartTime() * 1000L)) {
                index = size - 1;
            }
            EventProperty eventInfo = events.get(index);
            int startTime = eventInfo.getFinalStartTimePoint();
            // getFinalStartTimePoint is in seconds; the bars move there before playback starts.
            showPlayTime(startTime * 1000L);
            mEventControlPresenter.startPlay(eventInfo.getFinalStartTimePoint());

            mEventControlPresenter.loadRecordSchedule();
        } else {
            // Same empty-state mapping as showNoRecord, followed by a schedule reload and the
            // presenter's check for cloud prompts.
            int emptyState = CloudEventPlayEmptyHelper.getDeviceCurrentStatus(mEventControlPresenter.getDeviceWrapper(),
                    mEventControlPresenter.getCurrentChannel(), mBinding.playbackTimeDtv.getCurrentTimeInMillis());
            switch (emptyState){
                case 1:
                    int expireDay = CloudEventPlayEmptyHelper.getCloudLeftDay(mEventControlPresenter.getDeviceWrapper(),
                            mEventControlPresenter.getCurrentChannel());
                    if (expireDay > 0) {
                        String total = getResources().getString(SrcStringManager.SRC_cloud_playback_will_expire, expireDay);
                        int[] ints = getNumberIndex(total);
                        SpannableString ss = new SpannableString(total);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.src_text_c63)), ints[0], ints[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        showCloudBuyPrompt(ss, getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted), getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false,false,false);
                    }else {
                        showCloudBuyPrompt("", getSourceString(SrcStringManager.SRC_cloud_expiration_record_be_deleted), getSourceString(SrcStringManager.SRC_deviceSetting_Open_now), false, false, false);
                    }
                    break;
                case 2:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_not_purchased_date) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                            R.mipmap.icon_video_package, 7);
                    mConfigPresenter.uploadCloudEventEmptyLog(2, "\u5e95\u90e8tab\u4e91\u56de\u653e\u9875");
                    break;
                case 3:
                    showCloudEventEmptyFloatTips(
                            getSourceString(SrcStringManager.SRC_cloud_no_person_object_movement) + "\n" + getSourceString(SrcStringManager.SRC_cloud_no_video_upload_cloud),
                            R.mipmap.icon_video_package, 8);
                    mConfigPresenter.uploadCloudEventEmptyLog(3, "\u5e95\u90e8tab\u4e91\u56de\u653e\u9875");
                    break;
                case 4:
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_is_starting) + "\n" + getSourceString(SrcStringManager.SRC_cloud_start_please_wait),
                            R.mipmap.playback_icon_start, 9);
                    mConfigPresenter.uploadCloudEventEmptyLog(4, "\u5e95\u90e8tab\u4e91\u56de\u653e\u9875");
                    break;
                case 5:
                    showCloudEventEmptyFloatTips(getSourceString(SrcStringManager.SRC_cloud_no_video_upload_this_Date), R.mipmap.icon_video_package, 10);
                    break;
                case 6:
                    showCloudUpgradeTips();
                    break;
                default:
                    showPlayPrompt(getSourceString(SrcStringManager.SRC_playback_no_video), 0);
                    break;
            }
            mEventControlPresenter.loadRecordSchedule();
            showStopPlayState();
            mEventControlPresenter.checkShouldShowCloud();
        }
    }


    @Override
    public void showRecordSchedule(List<EventProperty> dates, int channel) {
        // The calendar dialog gets the schedule only if it was ever created.
        if(calendarDialog != null){
            calendarDialog.loadRecordSchedule(dates);
        }

        JALog.d("TAG_CLOUD_EVENT", () -> "showRecordSchedule: " + channel);
        if (mHandler != null && mDateAdapter != null) {
            // The strip update is posted to the main handler, and the adapter is checked again
            // inside because it may have changed by the time the post runs.
            mHandler.post(() -> {
                if(mDateAdapter != null){
                    mDateAdapter.updateWithSchedule(dates);
                }
            });
        }
    }

    @Override
    public void showPlayTime(long timeInMillis) {
        // Whole seconds for the bars; 90,061,500 ms becomes 90,061 s.
        int currentTime = (int) (timeInMillis / 1000);
        if(mBinding != null){
            mBinding.playbackTimeDtv.setCurrentTime(currentTime);
            mBinding.playbackTimeLandDtv.setCurrentTime(currentTime);
        }
        // notifyLastItem returns the strip index for the date; a negative index skips scrolling,
        // and the portrait strip scrolls only when that item is not fully visible.
        int index = mDateAdapter.notifyLastItem(timeInMillis);
        mDateLandAdapter.notifyLastItem(timeInMillis);
        if (index >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.playbackDateRv.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > index
                        || layoutManager.findLastCompletelyVisibleItemPosition() < index) {
                    mBinding.playbackDateRv.scrollToPosition(index);
                }
            }
        }
    }

    @Override
    public void showPlayCompleted(boolean overAll) {
        // overAll true ends playback with play button, toast, recording stop and fast mode off;
        // false means one event ended and the next is queued.
        if (overAll) {
            showStopPlayState();
            showPlayButton();

            showToast(SrcStringManager.SRC_cloud_video_play_over);

            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            closeFastPlayMode();
        } else {
            autoPlayNext();
        }
    }

    private void autoPlayNext() {
        // Skipped when not the visible page. Any queued 55 is removed before a new one is posted
        // 200 ms later, so repeated errors or completions advance only once.
        if(!getUserVisibleHint()){
            return;
        }
        if(mEventControlPresenter.stopPlay()){
            hidePlayButton();
        }
        mHandler.removeMessages(55);
        Message msg = mHandler.obtainMessage();
        msg.what = 55;
        mHandler.sendMessageDelayed(msg, 200);
    }

    @Override
    public void hideErrorPrompt() {
        hidePlayPrompt();
    }

    @Override
    public boolean isLandscapeDisplay() {
        // Reads the live configuration, so it is correct even before onConfigurationChanged
        // finishes.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public Size getScreenSize() {
        return mScreenSize;
    }

    private void startTranAnimation(boolean shouldChangeOrderAfterTran) {
        // Animates the lower frame between stacked and overlapping: the value runs from 0 to its
        // current height over 350 ms; in dual style it is negated, moving frame and function
        // padding up by that height, otherwise down by it.
        boolean isDualStyle = isDualCameraStyle();

        FrameLayout.LayoutParams downLayoutParams = (FrameLayout.LayoutParams) mBinding.displayAreaDownFl.getLayoutParams();
        int startHeight = mBinding.displayAreaDownFl.getHeight();
        int startTopMargin = downLayoutParams.topMargin;
        int functionPadding = mBinding.functionLl.getPaddingTop();

        mBinding.diverView.setVisibility(isDualStyle ? View.GONE : View.VISIBLE);

        ValueAnimator heightAnim = ValueAnimator.ofInt(0, startHeight).setDuration(ANIMATOR_DURATION);
        heightAnim.addUpdateListener(animator -> {
            int value = (int) animator.getAnimatedValue();
            if (isDualStyle) {
                value = 0 - value;
            }
            downLayoutParams.topMargin = startTopMargin + value;
            mBinding.displayAreaDownFl.requestLayout();
            mBinding.functionLl.setPadding(0, functionPadding + value, 0, 0);
        });
        heightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mInSurfaceChangeAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The draw-order reset runs only when the caller asked for it and the frame was
                // expanding rather than collapsing.
                if (shouldChangeOrderAfterTran && !isDualStyle) {
                    mBinding.rootFl.setShouldChangeOrder(false);
                }
                mInSurfaceChangeAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mInSurfaceChangeAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        heightAnim.start();

        // The overlay height flips at once to the opposite style, so the next double tap sees the
        // new state even before the animation ends.
        updateFloatDisplayView(!isDualStyle);
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        // Kept for later scale, channel, display-mode and loading calls from other methods, and
        // handed to the event-control presenter, which plays through it.
        mRenderPipe = pipe;
        mEventControlPresenter.setRenderPipe(pipe);

        boolean isTripleCamera = mConfigPresenter.isTripleCameraDevice();
        pipe.enableTripleCameraZoom(isTripleCamera);
        // After the surface exists the config presenter sets up the pipe for channel 0 and the
        // event presenter is enabled again; nothing happens once the fragment is detached.
        pipe.setSurfaceCallback((width, height) -> {
            if (isDetached()) {
                return;
            }
            mConfigPresenter.configAfterSurfaceCreate(pipe, 0);
            mEventControlPresenter.setEnabled(true, true);
        });
        pipe.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onPageChanged(int lastPage, int currentPage, int splitMode,
                                      int splitPage) {

            }

            @Override
            public void onFrameSizeChange(int scalingMode) {
            }

            @Override
            public void onSelectScreenChanged(boolean byUser, int lastSelectScreen, int currentSelectScreen) {
                // Runs for every screen change; the label shows the one-based channel, so index 2
                // reads "channel 3".
                mBinding.displayFloatChnTv.setText(getSourceString(SrcStringManager.SRC_channel) + " " + (currentSelectScreen + 1));
                // For changes the user made, pending seeks, prompts, loading, blocks and schedules
                // are cleared first so the old channel's data does not show.
                if (byUser) {
                    removeDelayRunnable();
                    hideErrorPrompt();
                    dismissLoadingView();
                    if (mBinding != null) {
                        mBinding.playbackTimeDtv.clearBlock();
                    }

                    if (calendarDialog != null) {
                        calendarDialog.loadRecordSchedule(null);
                    }
                    if (mDateAdapter != null) {
                        mDateAdapter.updateWithSchedule(null);
                    }
                }
                // Both presenters switch channel, any scroll in progress is aborted, the calendar
                // pick is forgotten and playback restarts from now.
                mEventControlPresenter.selectChannel(currentSelectScreen);
                mConfigPresenter.selectChannel(currentSelectScreen);
                mBinding.playbackTimeDtv.abortScroll();
                mPlayTimeSelectInSec = 0;
                CloudEventDisplayFragment.this.start();
            }

            @Override
            public void onScroll(int channel) {
            }

            @Override
            public void onDoubleClicked(int lastMode, int lastPage, int splitMode, int splitPage) {
                // Only triple-camera devices in portrait react to a double tap on the main
                // surface: it expands or collapses the lower frames through
                // startTranAnimation(true), and in dual style the draw order changes first and is
                // reset after the animation.
                if (isTripleCamera && !isLandscapeDisplay()) {
                    if(!leave()){
                        return;
                    }
                    mBinding.displayScreenshotSnv.setVisibility(View.GONE);
                    // 不在动画过程中才允许触发缩放
                    if (!mInSurfaceChangeAnimation) {
                        if (isDualCameraStyle()) {
                            mBinding.rootFl.setShouldChangeOrder(true);
                        }
                        startTranAnimation(true);
                    }
                }
            }

            @Override
            public void onSingleClicked(int lastMode, int lastPage, int splitMode, int splitPage) {
                // A single tap may swap the landscape picture-in-picture and toggles the landscape
                // controls.
                onDisplayAreaClicked();
                togglePlayInfoView();
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onCustomScaleChange(float scale, boolean stop) {

            }

            @Override
            public void onScreenVisibilityChanged(int mode, int[] channels, int[] regions, int[] directions) {

            }

            @Override
            public void onScaleZoomBack(float preZoom, float preDeltaX, float preDeltaY) {

            }
        });

        // 设置loading
        mBinding.displayViewUp.setILoadingMask(new ILoadingMask() {
            @Override
            public void showLoading(final int channel) {
                // All three loading views receive the same channel, because the mask is installed
                // only on the surface view.
                mBinding.loadingUpClv.showLoading(channel);
                mBinding.loadingDownClv.showLoading(channel);
                mBinding.loadingDownClv1.showLoading(channel);
            }

            @Override
            public void setSplit(final int splitMode, final int channelCount) {

            }

            @Override
            public boolean isLoadingShow(final int channel) {
                // Always reports hidden, so callers never skip a showLoading call.
                return false;
            }

            @Override
            public void setPage(final int pageIndex) {

            }

            @Override
            public void hideLoading(final int channel) {
                mBinding.loadingUpClv.hideLoading(channel);
                mBinding.loadingDownClv.hideLoading(channel);
                mBinding.loadingDownClv1.hideLoading(channel);
            }
        });

        // Runs last so every listener is in place before the config presenter prepares the
        // surface.
        mConfigPresenter.configBeforeSurfaceCreate();
    }

    private void togglePlayInfoView(boolean... showAll) {
        // With no argument the landscape controls toggle; with one argument they are forced
        // visible or gone. Portrait ignores the call entirely.
        int visibility = -1;
        if (showAll.length > 0) {
            visibility = showAll[0] ? View.VISIBLE : View.GONE;
        }

        if (isLandscapeDisplay()) {
            if (visibility < 0) {
                visibility = mBinding.displayFunctionControlLandRv.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;
            }
            mBinding.displayFunctionControlLandRv.setVisibility(visibility);
            mBinding.playbackBottomLandLl.setVisibility(visibility);
        }
    }

    private GLRenderHelper mGLRenderHelper;

    @Override
    public void onGLRenderHelperInit(GLRenderHelper helper) {
        // First texture helper; triple-camera devices get triple zoom and start with screen-cut
        // mode off (cut mode is the inverse of triple).
        mGLRenderHelper = helper;
        boolean isTripleCamera = mConfigPresenter.isTripleCameraDevice();
        mGLRenderHelper.enableTripleCameraZoom(isTripleCamera);
        mGLRenderHelper.updateScreenCutMode(!isTripleCamera);

        helper.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onPageChanged(int lastPage, int currentPage, int splitMode,
                                      int splitPage) {

            }

            @Override
            public void onFrameSizeChange(int scalingMode) {
            }

            @Override
            public void onSelectScreenChanged(boolean byUser, int lastSelectScreen, int currentSelectScreen) {
            }

            @Override
            public void onScroll(int channel) {
            }

            @Override
            public void onDoubleClicked(int lastMode, int lastPage, int splitMode, int splitPage) {
                // Same triple-camera portrait rule; before animating, both dividers and the lower
                // right frame are shown or hidden from the current style and screen-cut mode
                // follows it, so the next state is the opposite one.
                if (isTripleCamera && !isLandscapeDisplay()) {
                    if(!leave()){
                        return;
                    }
                    if (mInSurfaceChangeAnimation) {
                        return;
                    }

                    mBinding.displayScreenshotSnv.setVisibility(View.GONE);
                    mBinding.diverView.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mBinding.diverView1.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mBinding.displayAreaDownRightFl.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mGLRenderHelper.updateScreenCutMode(isDualCameraStyle());

                    startTranAnimation(false);
                }
            }

            @Override
            public void onSingleClicked(int lastMode, int lastPage, int splitMode, int splitPage) {
                // Single taps on either texture view may make the lower frame big in landscape and
                // toggle the landscape controls.
                onDisplayAreaDownClicked();
                togglePlayInfoView();
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onCustomScaleChange(float scale, boolean stop) {

            }

            @Override
            public void onScreenVisibilityChanged(int mode, int[] channels, int[] regions, int[] directions) {

            }

            @Override
            public void onScaleZoomBack(float preZoom, float preDeltaX, float preDeltaY) {

            }
        });
    }

    private GLRenderHelper mGLRenderHelper1;

    @Override
    public void onGLRenderHelperInit1(GLRenderHelper helper) {
        // Second texture helper, set up like the first; its double tap toggles the lower left
        // frame instead of the lower right one.
        mGLRenderHelper1 = helper;
        boolean isTripleCamera = mConfigPresenter.isTripleCameraDevice();
        mGLRenderHelper1.enableTripleCameraZoom(isTripleCamera);
        mGLRenderHelper1.updateScreenCutMode(!isTripleCamera);

        helper.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onPageChanged(int lastPage, int currentPage, int splitMode,
                                      int splitPage) {

            }

            @Override
            public void onFrameSizeChange(int scalingMode) {
            }

            @Override
            public void onSelectScreenChanged(boolean byUser, int lastSelectScreen, int currentSelectScreen) {
            }

            @Override
            public void onScroll(int channel) {
            }

            @Override
            public void onDoubleClicked(int lastMode, int lastPage, int splitMode, int splitPage) {
                if (isTripleCamera && !isLandscapeDisplay()) {
                    if(!leave()){
                        return;
                    }
                    if (mInSurfaceChangeAnimation) {
                        return;
                    }

                    mBinding.displayScreenshotSnv.setVisibility(View.GONE);
                    mBinding.diverView.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mBinding.diverView1.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mBinding.displayAreaDownLeftFl.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mGLRenderHelper1.updateScreenCutMode(isDualCameraStyle());

                    startTranAnimation(false);
                }
            }

            @Override
            public void onSingleClicked(int lastMode, int lastPage, int splitMode, int splitPage) {
                onDisplayAreaDownClicked();
                togglePlayInfoView();
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onCustomScaleChange(float scale, boolean stop) {

            }

            @Override
            public void onScreenVisibilityChanged(int mode, int[] channels, int[] regions, int[] directions) {

            }

            @Override
            public void onScaleZoomBack(float preZoom, float preDeltaX, float preDeltaY) {

            }
        });
    }

    /**
     * Only dual devices in landscape picture-in-picture: if the frame two parents above the
     * surface view is not full size, the upper frame becomes big.
     */
    public void onDisplayAreaClicked() {
        if (!mConfigPresenter.isDualCameraDevice()) {
            return;
        }
        if (isLandscapeDisplay() && !HabitCache.isEnableLandParallel()) {
            ViewGroup.LayoutParams layoutParams = ((FrameLayout) getGLSurfaceView().getParent().getParent()).getLayoutParams();
            if (layoutParams.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                changePipViewLayoutParams(mBinding.displayAreaUpFl, mBinding.displayAreaDownFl);
            }
        }
    }

    public void onDisplayAreaDownClicked() {
        // The reverse of onDisplayAreaClicked: when that frame is full size, the lower frame
        // becomes big.
        if (isLandscapeDisplay() && !HabitCache.isEnableLandParallel()) {
            ViewGroup.LayoutParams layoutParams = ((FrameLayout) getGLSurfaceView().getParent().getParent()).getLayoutParams();
            if (layoutParams.height == FrameLayout.LayoutParams.MATCH_PARENT) {
                changePipViewLayoutParams(mBinding.displayAreaDownFl, mBinding.displayAreaUpFl);
            }
        }
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mBinding.displayViewUp;
    }

    @Override
    public GLTextureView getGLTextureView() {
        return mBinding.displayViewDown;
    }

    @Override
    public GLTextureView getGLTextureView1() {
        return mBinding.displayViewDown1;
    }

    private boolean isDualCameraStyle() {
        // Dual style means the float overlay is taller than one area, as updateFloatDisplayView
        // sets it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBinding.displayFloatFl.getLayoutParams();
        return params.height != mDisplayAreaHeight;
    }

    @Override
    public int getChannel() {
        return mConfigPresenter.getCurrentChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    @Override
    public void setDisplayAspect(float aspect) {
        boolean change = mBinding.displayViewUp.setViewAspect(aspect);
        // Re-lays out when the aspect changed or the area height is still 0.
        if (change || mDisplayAreaHeight == 0) {
            mBinding.displayViewUp.requestLayout();

            updateDisplayRelativeLayout();
        }
    }

    protected void updateDisplayRelativeLayout() {

        // Portrait stacking: the first frame sits below status bar and title, and for dual devices
        // the divider and second frame follow it.
        boolean isDualStyle = mConfigPresenter.isDualCameraDevice();
        boolean isTripleCamera = mConfigPresenter.isTripleCameraDevice();

        FrameLayout targetDownFl = mConfigPresenter.isCloseupDevice() ? mBinding.displayAreaDownFl
                : mBinding.displayAreaUpFl;
        FrameLayout targetUpFl = mConfigPresenter.isCloseupDevice() ? mBinding.displayAreaUpFl
                : mBinding.displayAreaDownFl;
        FrameLayout.LayoutParams downParams = (FrameLayout.LayoutParams) targetDownFl.getLayoutParams();
        downParams.height = mDisplayAreaHeight;
        downParams.topMargin = statusBarHeight + titleHeight;
        targetDownFl.setLayoutParams(downParams);

        if (isDualStyle) {
            FrameLayout.LayoutParams divideParam = (FrameLayout.LayoutParams) mBinding.diverView.getLayoutParams();
            divideParam.topMargin = statusBarHeight + titleHeight + mDisplayAreaHeight;
            mBinding.diverView.setLayoutParams(divideParam);

            FrameLayout.LayoutParams upParams = (FrameLayout.LayoutParams) targetUpFl.getLayoutParams();
            upParams.height = mDisplayAreaHeight;
            upParams.topMargin = statusBarHeight + titleHeight + mDisplayAreaHeight + dividerHeight;
            targetUpFl.setLayoutParams(upParams);
        }
        updateFloatDisplayView(isDualStyle);

        int functionTopMargin;
        // The function panel starts below the video; in dual style it overlaps the bottom of the
        // second area by the panel height. With 72, 180, 607, 1 and 162 px that is 72 + 180 + 1214
        // + 1 − 162 = 1305 px, single style 72 + 180 + 607 = 859 px.
        if (isDualStyle) {
            functionTopMargin = statusBarHeight + titleHeight + mDisplayAreaHeight * 2 + dividerHeight - bottomFunctionHeight;
        } else {
            functionTopMargin = statusBarHeight + titleHeight + mDisplayAreaHeight;
        }
        mBinding.functionLl.setPadding(0, functionTopMargin, 0, 0);
        mBinding.displayAreaDownFl.setVisibility(isDualStyle ? View.VISIBLE : View.GONE);
        mBinding.displayAreaDownLeftFl.setVisibility(isDualStyle ? View.VISIBLE : View.GONE);
        mBinding.diverView.setVisibility(isDualStyle ? View.VISIBLE : View.GONE);

        // The lower right frame and second divider appear only for triple-camera devices.
        mBinding.displayAreaDownRightFl.setVisibility(isTripleCamera ? View.VISIBLE : View.GONE);
        mBinding.diverView1.setVisibility(isTripleCamera ? View.VISIBLE : View.GONE);

        mBinding.cloudVideoTv.setVisibility(isDualStyle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismissDisplayModeWindow() {
    }

    @Override
    public void handleHideLastPlayBack() {

    }

    @Override
    public void showCaptureResult(boolean captureResult, boolean shouldShowToast, boolean shouldUpdateCaptureIv,
                                  String... capturePaths) {
        // Runs on the UI thread so the presenter may report from any thread. Success on a dual
        // device shows the thumbnails, and any success hides the landscape controls.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shouldShowToast) {
                    showToast(captureResult ? SrcStringManager.SRC_play_screenshot_success : SrcStringManager.SRC_play_screenshot_fail);
                }

                if (captureResult) {
                    if (mConfigPresenter.isDualCameraDevice()) {
                        mBinding.displayScreenshotSnv.setPath(capturePaths);
                        mBinding.displayScreenshotSnv.setVisibility(View.VISIBLE);
                    }
                    togglePlayInfoView(false);
                }
            }
        });
    }


    @Override
    public void requestSDWritePermissions() {
    }


    @Override
    public void setDisplayMode(int mode) {
    }

    @Override
    public void showAspectDialog() {

    }

    @Override
    public void showPlayButton() {
        ((ImageViewHelper) mPlayPanel).setPressed(false);
        mPlayPanel.show();
    }

    @Override
    public void hidePlayButton() {
        mPlayPanel.gone();
    }

    @Override
    public void setInstallMode(int lastMode, boolean changeMode) {

    }

    @Override
    public void showRecordStatus(int time) {
        // Marks the record entry (27) pressed; time is elapsed ms formatted in GMT, so 3,725,000
        // reads 01:02:05.
        mViewHelper.setPressStatus(27, true, false);
        if (mRecordTimeFormat == null) {
            mRecordTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            mRecordTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        mBinding.displayFloatRecordStatusTv.setText(mRecordTimeFormat.format(time));
        mBinding.displayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mBinding.displayFloatRecordStatusLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(27, false, false);
        mBinding.displayFloatRecordStatusLl.setVisibility(View.GONE);
    }

    @Override
    public void showChannelDialog(View view) {
        // The popup is built once; later calls only refresh its items and position.
        if(mChannelWindow == null){
            mChannelWindow = new MultiItemWrapperWindow(getActivity(), 0,true);
            mChannelWindow.setWidth((int) DisplayUtil.dp2px(getActivity(),78));
            mChannelWindow.setHeight((int) DisplayUtil.dp2px(getActivity(),170));
            mChannelWindow.setBackground(getActivity().getDrawable(R.drawable.main_shape_light_control_popup_window_bg));
            mChannelWindow.setTextType();
            mChannelWindow.setTextSize(DisplayUtil.sp2px(getActivity(), 11.5f));
            mChannelWindow.setSelectedTextColor(getResources().getColor(R.color.src_c60));
            mChannelWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mChannelWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mChannelWindow.setMultiItemClickListener((hasDoubleClick, data, longClick) -> {
                // Every branch returns false; picking the channel already selected does nothing.
                if(data.getValue() == getChannel()){
                    return false;
                }
                // Resets zoom on the old channel and forces display mode 0 if another mode is set
                // before selecting the new screen.
                mRenderPipe.resetScaleScreen(getChannel());
                if (mRenderPipe.getDisplayMode() > 0) {
                    mRenderPipe.setDisplayMode(0);
                }
                mRenderPipe.selectScreen(data.getValue());
                return false;
            });
        }

        // One item per channel with value i and title "channel i+1", so a 4-channel device lists
        // values 0 to 3 labelled 1 to 4; the popup opens 18 dp higher than the anchor's default
        // position.
        int channelCount = mConfigPresenter.getSelectDevice().getChannelCount();
        List<MultiItemData> dataList = new ArrayList<>(channelCount);
        for (int i = 0; i < channelCount; i++){
            MultiItemData data = new MultiItemData();
            data.setValue(i);
            data.setTitle(getResources().getString(SrcStringManager.SRC_channel) + " " + (i + 1));
            dataList.add(data);
        }
        mChannelWindow.setData(dataList);
        mChannelWindow.setPosition(getChannel());
        mChannelWindow.show(view, 0, (int) -DisplayUtil.dp2px(getActivity(),18));
    }

    @Override
    public void dismissChannelDialog() {
        if(mChannelWindow != null && mChannelWindow.isShowing()){
            mChannelWindow.dismiss();
        }
    }

    @Override
    public void showPlayError(int error, int channel) {
        // Each of the three codes shows its own toast and then advances to the next event; other
        // codes are ignored here.
        if (error == -70) {
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
        } else if(error == -100){
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
        } else if (error == -140) {
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
        }
    }

    @Override
    public void show4FirstFrame(int mode) {
        // Frames arriving while the fragment is not resumed pause playback and bring back the play
        // button.
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }
        // The first frame re-enables controls once, guarded by isSetEnable, and clears prompt and
        // play button.
        if (!mViewHelper.isSetEnable()) {
            hidePlayPrompt();
            mViewHelper.setEnableStatus(true);
            hidePlayButton();
        }

        // Sound follows entry 25, which sound() always sets together with entry 24.
        FunctionViewInfo soundFunction = mViewHelper.getFunctionView(25);
        mEventControlPresenter.enableSound(soundFunction.isPressed(), false);
    }

    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false);
    }

    @Override
    public void showRecordingResult(boolean success, long recordTime) {
        // Hours and minutes are appended only when nonzero (minutes also when hours are), seconds
        // always.
        int totalSeconds = (int) (recordTime / 1000);
        int sec = DateUtil.parseSecond(totalSeconds);
        int min = DateUtil.parseMinute(totalSeconds);
        int hour = DateUtil.parseHour(totalSeconds);

        String base = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (hour > 0) {
            base += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hour);
        }
        if (min > 0 || hour > 0) {
            base += String.format(getSourceString(SrcStringManager.SRC_min), min);
        }
        base += sec + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);
        showToast(base);
    }

    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo data, int position) {
        // The portrait strip scrolls to the tapped item even when leave() then refuses.
        removeDelayRunnable();

        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.playbackDateRv.getLayoutManager();
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > position
                || layoutManager.findLastCompletelyVisibleItemPosition() < position) {
            mBinding.playbackDateRv.scrollToPosition(position);
        }

        if(!leave()){
            return false;
        }

        // An item with no start time opens the calendar; otherwise playback restarts on that date,
        // at the calendar-picked time of day when one exists. Returning true reports the tap as
        // handled.
        if (data.getStartTimeInMillis() <= 0){
            showCalendarDialog();
        }else {
            long target = obtainSpecifiedPlaybackTime(data.getStartTimeInMillis());
            if (target > 0) {
                start(target, false);
            } else {
                start(data.getStartTimeInMillis(), false);
            }
        }
        return true;
    }

    /**
     * Keeps the tapped date but takes the time of day from the last calendar pick, both formatted
     * in GMT like the bars. A pick of 14:30:00 yields the tapped date at 14:30:00 as GMT ms; 0
     * means no pick or a parse failure, and the caller then plays from the date's start.
     */
    private long obtainSpecifiedPlaybackTime(long playDate) {
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dtf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String selectTime = dtf.format(mPlayTimeSelectInSec * 1000L);
            dtf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String playDateTime = dtf.format(playDate);
            JALog.d("Event Obtain", () -> "Select time: " + selectTime + " / Play date time: " + playDateTime);
            if (selectTime.equals(playDateTime)) {
                return playDate;
            } else {
                try {
                    String dateStr = playDateTime.split(" ")[0];
                    String hourMinuteSecondStr = selectTime.split(" ")[1];
                    String obtainTime = dateStr + " " + hourMinuteSecondStr;
                    JALog.d("Event Obtain", () -> "Obtain Time: " + obtainTime);
                    dtf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date date = dtf.parse(obtainTime);
                    if (date != null) {
                        return date.getTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    private void showCalendarDialog() {
        if (calendarDialog == null) {
            calendarDialog = new X35CalendarDialog(getActivity());
        }
        // Cleared before showing, so only a pick made in this dialog session counts.
        mPlayTimeSelectInSec = 0;
        mEventControlPresenter.loadRecordSchedule();
        calendarDialog.enableLandMode(isLandscapeDisplay());
        calendarDialog.setOnCalendarTimeSelectListener((isTimeSelect, timeInMillis) -> {
            // Landscape dismisses the dialog itself when a time is chosen.
            if(isLandscapeDisplay()){
                calendarDialog.dismiss();
            }
            if(isTimeSelect){
                mPlayTimeSelectInSec = (int) (timeInMillis / 1000);
            }
            // A pick on the day already shown tries a seek within the loaded records; when the
            // seek fails, or for another day, playback restarts at the picked time.
            if(isTimeSelect && DateUtil.isTheSameDay(mBinding.playbackTimeDtv.getCurrentTimeInSecond() * 1000L,timeInMillis,"GMT")){
                if(mEventControlPresenter.seekToTime((int) (timeInMillis / 1000))){
                    hidePlayPrompt();
                }else {
                    start(timeInMillis, false);
                }
            }else{
                start(timeInMillis, false);
            }
        });
        calendarDialog.setSelectedTime(mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    @Override
    public boolean onFunctionViewClicked(View anchor, FunctionViewInfo function, final int position) {
        final int key = function.getKey();
        // handled becomes false for sound, record and fast mode, whose pressed state this class
        // sets through sound(), showRecordStatus and replayMode; other keys return true.
        boolean handled = true;
        switch (key) {
            case 84:
                // Download needs leave() and at least one block on the landscape bar; a null
                // bundle from the presenter cancels it, and playing video and recordings stop
                // before navigating.
                if (!leave() || mBinding.playbackTimeLandDtv.isBlockEmpty()) {
                    return handled;
                }
                Bundle bundle = mConfigPresenter.configDownloadPage(mBinding.playbackTimeLandDtv.getCurrentTimeInSecond()* 1000L);
                if(bundle == null){
                    return true;
                }
                if(mEventControlPresenter.stopPlay()){
                    mEventControlPresenter.stopAllRecord();
                    showPlayButton();
                }
                RouterUtil.build("/ModuleMain/CloudVideoDownloadActivity").with(bundle).navigation();
                break;
            case 24:
                handled = false;
                // Toggles sound and saves the entry's pressed state as the event sound preference.
                sound(!function.isPressed());
                mEventControlPresenter.saveEnableEventSound(function.isPressed());
                break;
            case 21:
                capture();
                break;
            case 27:
                handled = false;
                record(!function.isPressed(), true);
                break;
            case 90:
                handled = false;
                replayMode(!function.isPressed(),true);
                break;
            case 157:
                mEventControlPresenter.switchFullScreen();
                // Saves the inverse of the current pressed flag, the state after this click.
                HabitCache.setEnableLandFullScreen(!function.isPressed());
                mViewHelper.setPressStatus(function, !function.isPressed(), false);
                break;
            case 171:
                // The parallel habit is saved before changeDisplayMode, which reads it.
                HabitCache.setEnableLandParallel(!function.isPressed());
                mViewHelper.setPressStatus(function, !function.isPressed(), false);
                changeDisplayMode();
                break;
            case 106:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * selected enters fast mode (mode 1), turning sound off with a toast if it was on; leaving
     * sends mode 0 only when save is true. Leaving also restores sound when the saved preference
     * enables it.
     */
    private void replayMode(boolean selected, boolean save){
        if(selected){
            if(mViewHelper.getFunctionView(24).isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }
            mEventControlPresenter.changeReplayMode(1, mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        }else if(save){
            mEventControlPresenter.changeReplayMode(0, mBinding.playbackTimeDtv.getCurrentTimeInSecond());
        }

        mViewHelper.setPressStatus(90, selected, false);

        sendReplayState(selected);
        if (!selected && mEventControlPresenter.isEnableEventSound()) {
            sound(true);
        }
    }

    private void closeFastPlayMode(){
        FunctionViewInfo functionView = mViewHelper.getFunctionView(90);
        // Acts only when the fast-mode entry is pressed and is in the portrait list, then sends
        // mode 0.
        if (functionView.isPressed() && mUsualFunctionList.contains(functionView)) {
            mViewHelper.setPressStatus(functionView, false, false);
            replayMode(false, true);
        }
    }

    @Override
    public void onFunctionViewLayout(View anchor, FunctionViewInfo function, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo function, int position, MotionEvent motionEvent) {
        return false;
    }

    public void sendReplayState(boolean enable) {
        // Shows or hides the fast-mode overlay together with its blinking icon.
        mBinding.displayFloatFastLl.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            mBinding.displayFloatFastIv.startAnimation(mFastReplayAnimation);
        } else {
            mBinding.displayFloatFastIv.clearAnimation();
        }
    }

    private void sound(boolean enable) {
        // Enabling sound is refused during fast mode; otherwise the presenter and both sound
        // entries 24 and 25 are updated together so they never differ.
        if(enable){
            FunctionViewInfo functionView = mViewHelper.getFunctionView(90);
            if(functionView != null && functionView.isPressed()){
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }

        mEventControlPresenter.enableSound(enable, false, true);
        mViewHelper.setPressStatus(24, enable, false);
        mViewHelper.setPressStatus(25, enable, false);
    }

    private void capture() {
        //验证sd卡权限是否开启
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            XXPermissionManagerUtil.checkStoragePermissionAndRequest(getActivity(), true);
            return;
        }
        // Needs 50 × 1024 × 1024 = 52,428,800 bytes free before capturing.
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mEventControlPresenter.capture();
    }

    private void record(boolean select, boolean byUser) {
        // Recording needs the same storage permission; stopping passes byUser on to the presenter.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext(), true)) {
            XXPermissionManagerUtil.checkStoragePermissionAndRequest(getActivity(), true);
            return;
        }

        if (select) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(byUser);
        }
    }

    public boolean leave() {
        // Gate for actions that would change or leave playback: true with no presenter, otherwise
        // the result of checkRecording with the close-recording prompt.
        if(mEventControlPresenter == null){
            return true;
        }
        return mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
    }

    @Override
    public boolean isSurfaceCreated() {
        return false;
    }

    @Override
    public boolean isPlayButtonShowing() {
        return false;
    }

    @Override
    public void showCloudDisplayPageExpired(int expireDay, boolean free) {
        // Expired page: controls off, time controls hidden, banner shown; free decides between the
        // open-now and renew texts.
        showStopPlayState();
        mBinding.playTimeControlLl.setVisibility(View.GONE);
        mBinding.cloudBuyBannerFl.setBackgroundColor(getContext().getResources().getColor((mBinding.cloudVideoTv.getVisibility() == View.VISIBLE) ? R.color.src_white:R.color.transparent));
        showCloudBuyBannerLayout(true);
        String btnTxt = getString(free ? SrcStringManager.SRC_deviceSetting_Open_now : SrcStringManager.SRC_cloud_immediately_renewal);
        String tipsTxt  = getString(free ? R.string.video_no_longer_be_available_1 : R.string.video_no_longer_be_available_2);
        // expireDay is inserted as text and its digits, found by getNumberIndex, get the highlight
        // colour.
        String total = String.format(getString(R.string.video_Playback_expired), expireDay + "");
        int[] ints = getNumberIndex(total);
        SpannableString ss = new SpannableString(total);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.src_text_c63)), ints[0], ints[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showCloudBuyPrompt(ss, tipsTxt, btnTxt, false, false, false);
    }

    @Override
    public void showCloudDisplayPageExpiring(int expireDay, boolean free) {
        // Unlike the expired page, the time controls and banner stay, the close button shows and
        // hasBoughtAndExpiring routes the button to the store with a goods id.
        mRenderPipe.dismissLoading(0);
        showStopPlayState();
        String btnTxt = getString(free ? SrcStringManager.SRC_deviceSetting_Open_now : SrcStringManager.SRC_cloud_immediately_renewal);
        String tipsTxt  = getString(free ? R.string.video_no_longer_be_available_1 : R.string.video_no_longer_be_available_2);
        String total = String.format(getString(R.string.video_Playback_expires), expireDay + "");
        int[] ints = getNumberIndex(total);
        SpannableString ss = new SpannableString(total);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.src_text_c63)), ints[0], ints[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showCloudBuyPrompt(ss, tipsTxt, btnTxt, false, true, true);
    }

    /**
     * 从总的字符串中，找到在字符串中的数字索引位置
     * @param total 总的字符串
     * @return 数字索引位置
     */
    private int[] getNumberIndex(String total) {
        // Returns the first and last digit positions in the whole string, so "3 days in 12" gives
        // {0, 11}; a single digit gives start equal to end, and no digit gives {-1, -1}.
        int length = total.length();
        char ch;
        int start = -1;
        int end = -1;
        boolean first = false;
        for (int i = 0; i < length; i++) {
            ch = total.charAt(i);
            if (ch >= '0' && ch <= '9') {
                if (first) {
                    end = i;
                } else {
                    start = i;
                    first = true;
                }
            }
        }
        if (first && end == -1) {
            end = start;
        }
        return new int[]{start, end};
    }

    @Override
    public void showCloudDisplayPageNotPay() {
        // Unpaid page hides the benefits row and shows the close button, whose handler falls back
        // to the expired or buy page.
        mBinding.playTimeControlLl.setVisibility(View.GONE);
        mBinding.cloudBuyBannerFl.setBackgroundColor(getContext().getResources().getColor((mBinding.cloudVideoTv.getVisibility() == View.VISIBLE) ? R.color.src_white:R.color.transparent));
        showCloudBuyBannerLayout(true);
        showStopPlayState();
        showCloudBuyPrompt(getString(R.string.video_unpaid_cloud), getString(R.string.video_successful_payment_view), getString(R.string.pay_now), true,true,false);
    }

    @Override
    public void showCloudDisplayBuyBanner() {
        showCloudBuyBannerLayout(true);
    }

    private void showCloudBuyBannerLayout(boolean show) {
        // Skips all work while the activity is finishing.
        if(getActivity().isFinishing()){
            return;
        }
        if (show) {
            // The banner image is added only once; its height is width × 270 / 1107, so a 1080 px
            // screen gives 263 px, and a tap opens the cloud store.
            if (mBinding.cloudBuyBannerFl.getChildCount() == 0) {
                int bannerRes = LanguageUtil.isZh(getContext()) ? R.mipmap.cloudplayback_banner_cn : R.mipmap.cloudplayback_banner_en;
                ImageView banner = new ImageView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = DisplayUtil.getDisplayMetrics(getContext()).widthPixels * 270 / 1107;
                banner.setLayoutParams(params);
                banner.setImageResource(bannerRes);
                banner.setOnClickListener(view1 -> mConfigPresenter.goCloudStore(ReferConstant.CloudStoreV03.REFER_CLOUD_DISPLAY_BANNER_BUTTON.referTag));
                mBinding.cloudBuyBannerFl.addView(banner);
            }
            mBinding.cloudBuyBannerFl.setVisibility(View.VISIBLE);
        } else {
            mBinding.cloudBuyBannerFl.setVisibility(View.GONE);
        }
    }

    private void showCloudEventEmptyFloatTips(String tip, int icon, int emptyType) {
        showPlayPrompt(tip, icon, emptyType);
    }


    private void showPlayPrompt(String tip, int icon) {
        showPlayPrompt(tip, icon, 0);
    }

    private void showPlayPrompt(String tip, int icon, int emptyType) {
        // Reuses a tip holder already on screen; otherwise replaces the float content with a fresh
        // tip layout.
        hidePlayButton();

        PlayTipHolder holder = null;
        if(mFloatHolder instanceof PlayTipHolder){
            holder = ((PlayTipHolder) mFloatHolder);
        }else{
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_play_tip_x35);
            if(view != null){
                holder = new PlayTipHolder(view);
                mFloatHolder = holder;
            }
        }

        if(holder == null){
            return;
        }

        holder.mTipTv.setText(tip);

        // Texts of four or more lines get 10 dp side margins once laid out.
        holder.checkTextLine(4, 10.0f);
        // A negative icon hides the icon and skips all button setup; 0 selects the default package
        // icon.
        if(icon < 0){
            holder.mTipIv.setVisibility(View.GONE);
            return;
        }
        icon = icon == 0 ? R.mipmap.icon_video_package : icon;

        holder.mTipIv.setImageResource(icon);
        holder.mReconnectBtn.setVisibility(View.GONE);
        if (holder.mDescIv != null) {
            holder.mDescIv.setVisibility(View.GONE);
        }

        // Types 7 to 9 show a help button; 10 hides it and shows a question-mark icon that opens
        // the empty-state dialog.
        if(emptyType > 0){
            int tipTvColor = -1;
            holder.mReconnectBtn.setVisibility(View.GONE);
            holder.mTipBtn.setVisibility(View.VISIBLE);
            String btnText = "";
            switch (emptyType){
                case 7:
                case 8:
                case 9:
                    tipTvColor = R.color.src_white;
                    btnText = getSourceString(SrcStringManager.SRC_devicelist_Offline_help_view);
                    break;
                case 10:
                    tipTvColor = R.color.src_white;
                    holder.mTipBtn.setVisibility(View.GONE);
                    if (holder.mDescIv != null) {
                        final int finalEmptyType = emptyType;
                        holder.mDescIv.setVisibility(View.VISIBLE);
                        holder.mDescIv.setImageResource(R.mipmap.alarm_icon_question_mark);
                        holder.mDescIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handlePlayPromptClick(finalEmptyType);
                            }
                        });
                    }
                    break;
            }
            holder.mTipBtn.setText(btnText);
            holder.mTipBtn.setOnClickListener(view -> {
                handlePlayPromptClick(emptyType);
            });

            if (tipTvColor != -1) {
                holder.mTipTv.setTextColor(getResources().getColor(tipTvColor));
            }
        }else {
            holder.mTipBtn.setVisibility(View.GONE);
        }
    }

    private void handlePlayPromptClick(int emptyType) {
        switch (emptyType) {
            case 10:
                showCloudEventEmptyDialog();
                break;
            case 7:
            case 8:
            case 9:
                goCloudEventEmptyHelpPage(emptyType);
                break;
        }
    }

    /**
     * Maps types 7, 8 and 9 to help values 0, 1 and 2 with the device id and the event-tab refer
     * tag; any other type, such as -1 from the dialog, sends -1 with the dialog refer tag and no
     * device id.
     */
    private void goCloudEventEmptyHelpPage(int cloudEventEmptyType) {
        if (mEventControlPresenter == null) {
            return;
        }
        DeviceWrapper deviceWrapper = mEventControlPresenter.getDeviceWrapper();
        if (deviceWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        switch (cloudEventEmptyType) {
            case 9:
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_TAB.referTag);
                bundle.putInt("cloudeventempty", 2);
                break;
            default:
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_CLOUD_EVENT_HELP_DIALOG_MORE.referTag);
                bundle.putInt("cloudeventempty", -1);
                break;
            case 8:
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_TAB.referTag);
                bundle.putInt("cloudeventempty", 1);
                break;
            case 7:
                bundle.putString("esee_id", deviceWrapper.getUID());
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.HelpCenter.REFER_EVENT_PLAY_BACK_TAB.referTag);
                bundle.putInt("cloudeventempty", 0);
                break;
        }
        RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity").with(bundle).navigation();
    }

    private void showCloudEventEmptyDialog() {
        // Built once with its link listener; later calls just show it again.
        if (mCloudEventEmptyHelpDialog == null) {
            mCloudEventEmptyHelpDialog = new CloudEventEmptyHelpDialog(getContext());
            mCloudEventEmptyHelpDialog.setLinkTextListener(new CloudEventEmptyHelpDialog.ILinkTextListener() {
                @Override
                public void goCloudManagePage() {
                    Bundle bundle = mConfigPresenter.getCloudServiceBundle();
                    if (bundle != null) {
                        RouterUtil.build("/ModuleMain/CloudServiceActivityV2").with(bundle).navigation();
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

    public void hidePlayPrompt() {
        clearFloatContent();
    }

    private void showPlayError(final String errorStr, boolean needAction) {
        // Posted to the handler so clearing and inflating run on the main thread; the action
        // button gets the migrate label and click only when the text is the migrate message.
        if (mHandler == null) {
            return;
        }

        hidePlayButton();

        mHandler.post(() -> {
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_play_error_x35);
            if(view == null){
                return;
            }
            PlayErrorHolder holder = new PlayErrorHolder(view);
            holder.mErrorTv.setText(errorStr);
            holder.mErrorBtn.setVisibility(needAction ? View.VISIBLE : View.GONE);
            if (getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate).equals(errorStr)){
                holder.mErrorBtn.setText(SrcStringManager.SRC_playback_Migrate_now);
                holder.mErrorBtn.setOnClickListener(view1 -> mConfigPresenter.gotoCloudMigrateIfCan());
            }
            mFloatHolder = holder;
        });
    }

    /**
     * Reuses a buy prompt already on screen, otherwise replaces the float content; the title hides
     * when empty, the benefits row hides for unpaid orders and is sized to the screen edge across
     * the current orientation.
     */
    public void showCloudBuyPrompt(CharSequence title, String cloudTip, String btnText, boolean isNotPay, boolean showClose, boolean hasBoughtAndExpiring) {
        hidePlayButton();

        CloudBuyTipHolder holder = null;
        if(mFloatHolder instanceof CloudBuyTipHolder){
            holder = (CloudBuyTipHolder) mFloatHolder;
        }else {
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_cloud_buy_tip_cloud_display);
            if(view != null){
                holder = new CloudBuyTipHolder(view);
                mFloatHolder = holder;
            }
        }

        if(holder == null){
            return;
        }

        holder.mTitleTv.setText(title);
        holder.mTitleTv.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
        holder.mTipTv.setText(cloudTip);
        holder.mGotoBuyTv.setText(btnText);
        holder.mBenefitsLl.setVisibility(isNotPay ? View.GONE : View.VISIBLE);
        holder.mCloseIv.setVisibility(showClose ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = holder.mBenefitsLl.getLayoutParams();
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
        params.width = isLandscapeDisplay() ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        holder.mBenefitsLl.setLayoutParams(params);

        CloudBuyTipHolder finalHolder = holder;
        // Dispatches on the button label: pay now opens the payment order; open now or renew opens
        // the store, with a goods id when hasBoughtAndExpiring.
        holder.mGotoBuyTv.setOnClickListener(view -> {
            if (getString(R.string.pay_now).equals(finalHolder.mGotoBuyTv.getText().toString())) {
                mConfigPresenter.gotoPayOrder();
            } else if (getString(SrcStringManager.SRC_deviceSetting_Open_now).equals(finalHolder.mGotoBuyTv.getText().toString())
                    || getString(SrcStringManager.SRC_cloud_immediately_renewal).equals(finalHolder.mGotoBuyTv.getText().toString())) {
                if (hasBoughtAndExpiring) {
                    mConfigPresenter.goCloudStoreWithGoodsId(ReferConstant.CloudStoreV03.REFER_CLOUD_DISPLAY_PLAY_VIEW_BUTTON.referTag);
                } else {
                    mConfigPresenter.goCloudStore(ReferConstant.CloudStoreV03.REFER_CLOUD_DISPLAY_PLAY_VIEW_BUTTON.referTag);
                }
            }
        });
        // Close on a pay prompt shows the expired page when 1 to 29 days remain, else the buy
        // page; close on other prompts plays the newest record or shows the no-video prompt.
        holder.mCloseIv.setOnClickListener(view -> {
            if (getString(R.string.pay_now).equals(finalHolder.mGotoBuyTv.getText().toString())) {
                int expireDays = mConfigPresenter.getSelectDevice().getCloud().getExpireDay(getChannel());
                if (expireDays > 0 && expireDays < 30){
                    showCloudDisplayPageExpired(expireDays, false);
                }else {
                    showNoCloudAndBuy();
                }
            } else {
                List<EventProperty> eventList = mEventControlPresenter.getRecords();
                if (!eventList.isEmpty()) {
                    int seconds = eventList.get(eventList.size() - 1).getFinalStartTimePoint();
                    mEventControlPresenter.startPlay(seconds);
                    hidePlayPrompt();
                } else {
                    showPlayPrompt(getSourceString(SrcStringManager.SRC_playback_no_video), 0);
                }
            }
        });
    }

    private View addFloatContent(int layoutRes){
        // Returns null once the fragment has no activity; callers then skip the prompt.
        if(getActivity() == null){
            return null;
        }
        // Inflated with the container as parent for layout params but not attached, then added and
        // the container shown.
        View view = LayoutInflater.from(getActivity()).inflate(layoutRes, mBinding.floatTipContainerFl, false);
        mBinding.floatTipContainerFl.addView(view);
        mBinding.floatTipContainerFl.setVisibility(View.VISIBLE);
        return view;
    }

    private void clearFloatContent(){
        // Only clears when there is content; mFloatHolder is reset with the views so the next
        // prompt inflates fresh.
        if(mBinding.floatTipContainerFl.getChildCount() > 0){
            mBinding.floatTipContainerFl.removeAllViews();
            mBinding.floatTipContainerFl.setVisibility(View.GONE);
            mFloatHolder = null;
        }
    }

    @Override
    public void showCloudExpiring(String expireTime) {

    }

    @Override
    public void showThumbCaptureResult() {

    }

    @Override
    public void showBatteryInfo(String status, int battery, boolean isCharging) {
    }

    @Override
    public void showBatteryReconnectTips() {
    }

    @Override
    public void showCloudDisabledAndOpen() {
    }

    @Override
    public void showCloudDisabledWithShare() {
    }

    @Override
    public void showDisplayModeWindow(View view) {
    }

    @Override
    public void showNoTFCard() {
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
    }

    @Override
    public void showNoTFCardWithCloud() {
    }

    @Override
    public void showNormalTFCardLayout() {
    }

    @Override
    public void showTFCardError() {
    }

    @Override
    public void showTFCardForceFormatTips(boolean shouldShow, boolean formatResult, boolean timeOut) {
    }

    @Override
    public void showUsingOtherCardError() {
    }

    public class FloatHolder{
        private String mTag;

        public FloatHolder(View root){
            // The tag is the runtime subclass's simple name, so each holder type reports its own
            // name.
            mTag = getClass().getSimpleName();
        }

        public String getTag() {
            return mTag;
        }
    }

    public class CloudBuyTipHolder extends FloatHolder{
        LinearLayout mBenefitsLl;
        ImageView mCloseIv;
        TextView mTitleTv, mTipTv, mGotoBuyTv, mAdTv;

        public CloudBuyTipHolder(View root) {
            super(root);
            mBenefitsLl = root.findViewById(R.id.benefits_ll);
            mTitleTv = root.findViewById(R.id.display_float_cloud_buy_title_tv);
            mTipTv = root.findViewById(R.id.display_float_cloud_buy_tips_tv);
            mGotoBuyTv = root.findViewById(R.id.display_float_goto_buy_tv);
            mAdTv = root.findViewById(R.id.display_float_cloud_buy_tips_ad_tv);
            mCloseIv = root.findViewById(R.id.close_display_float_iv);
        }
    }

    public class PlayErrorHolder extends FloatHolder{
        LinearLayout mRootLl;
        TextView mErrorTv, mErrorBtn;
        ImageView mErrorIv;

        public PlayErrorHolder(View root) {
            super(root);
            mRootLl = root.findViewById(R.id.display_float_play_error_ll);
            mErrorTv = root.findViewById(R.id.display_float_play_error_tv);
            mErrorBtn = root.findViewById(R.id.display_float_play_error_btn);
            mErrorIv = root.findViewById(R.id.display_float_play_error_iv);
        }
    }

    public class PlayTipHolder extends FloatHolder{
        ImageView mTipIv, mDescIv;
        TextView mTipTv, mReconnectBtn, mTipBtn;
        public PlayTipHolder(View root) {
            super(root);
            mTipIv = root.findViewById(R.id.display_float_play_tips_iv);
            mTipTv = root.findViewById(R.id.display_float_play_tips_tv);
            mReconnectBtn = root.findViewById(R.id.reconnect_btn);
            mTipBtn = root.findViewById(R.id.play_tips_btn);
            mDescIv = root.findViewById(R.id.display_float_play_tips_desc_iv);
        }

        /**
         * Posted so the line count is read after layout; a non-positive limit does nothing.
         */
        public void checkTextLine(int lineLimit, float marginDp) {
            if(lineLimit <= 0){
                return;
            }
            mTipTv.post(()->{
                if(mTipTv.getLineCount() >= lineLimit){
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTipTv.getLayoutParams();
                    if(params != null){
                        int dpPx = (int) DisplayUtil.dp2px(mTipTv.getContext(),marginDp);
                        params.setMarginStart(dpPx);
                        params.setMarginEnd(dpPx);
                        mTipTv.setLayoutParams(params);
                    }
                }
            });
        }
    }
}
