/*
 * Runs a setup step after a device is added, where the user chooses whether the new device should
 * raise motion-detection alarms and push them to this phone. A temporary device is built from the
 * setup info in the intent. On init, two asynchronous reads record the device's current alarm-push
 * option and whether this phone is mapped for push. On confirm, the switch states are compared
 * with those readings. A set-option session is committed only when something differs, then the
 * phone is mapped or unmapped, and finally onTaskFinish either opens CheckSignalActivity or defers
 * to the base class. A hint and a dialog steer the user to system settings when push is on but
 * notifications are off, and leaving the page uploads a log of the final switch states.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.databinding.DeviceActivityDetectionGuideBinding;
import com.dalvafen.device.log.ans.DetectSwitchLogger;
import com.dalvafen.device.log.tracker.AddDeviceTracker;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Des    ： 引导用户订阅
 */
public class DetectionGuideActivity extends Add2ServerActivity<DeviceActivityDetectionGuideBinding> {
    /**
     * Temporary device created in init; every option read, option write and mapping call goes
     * through it.
     */
    private DeviceWrapper mWrapper;

    /**
     * Both stay null until their asynchronous read succeeds. A null value never equals a switch
     * state, so an unread setting is always written on confirm. mEnableDetectionAlarm is filled by
     * handlerGotOption and mEnablePushAlarm by checkMappingStatus.
     */
    private Boolean mEnableDetectionAlarm, mEnablePushAlarm;
    private MaterialTipDialog mTipDialog;
    /**
     * 是否显示提示开启系统通知对话框
     */
    private boolean mIsShowOpenNotificationDialog;

    /**
     * Set when the notification dialog opens and cleared only by its positive button, so closing
     * the dialog any other way turns the push switch off.
     */
    private boolean mShouldSetPushSbChecked;
    /**
     * 判断当前页面是否显示到用户面前
     */
    private boolean mIsResume;

    @Override
    protected void init() {
        super.init();
        setODMColor(null);
        AddDeviceTracker.getInstance().buildPageTrackerNode("定制智能侦测和警报消息配置界面");
        // Must be read before createTempDevice, because genDeviceInfo dereferences mSetupInfo
        // without a null check.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("intent_setup_info");
        mWrapper = createTempDevice();

        // Both switches start on regardless of the device's real state; the fetched state is only
        // used later, for comparison on confirm.
        mBinding.detectionSb.setChecked(true);
        mBinding.pushSb.setChecked(true);
        mBinding.pushSb.setOnCheckedChangeListener(this::onCheckedChanged);
        mBinding.notifyPermissionTv.getPaint().setFlags(mBinding.notifyPermissionTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBinding.notifyPermissionTv.getPaint().setAntiAlias(true);
        mBinding.confirmTv.setOnClickListener(v -> onConfirmClick(v));
        mBinding.cancelTv.setOnClickListener(v -> onCancelClick(v));

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The text is the permission message followed by the link text, and colorSpan makes that
        // link text clickable. indexOf picks the first match, so if the message already contains
        // the link text, the earlier occurrence gets the span.
        spannable.append(colorSpan(String.format("%1$s%2$s", getString(SrcStringManager.SRC_add_func_notifica_permission), getString(R.string.adddevice_go_to_open_notice)),
                new ColorSpan(getString(R.string.adddevice_go_to_open_notice), obtainListener())));

        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        mBinding.notifyPermissionTv.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.notifyPermissionTv.getPaint().setUnderlineText(false);

        mBinding.notifyPermissionTv.setText(spannable);

        // Both calls return before their results arrive; a confirm tapped earlier sees null fields
        // and writes everything.
        handlerGotOption();
        checkMappingStatus();
    }

    /**
     * 给字符串中的目标文字添加点击事件
     */
    private SpannableString colorSpan(String contentStr, ColorSpan... colorSpans) {
        SpannableString spannableString = new SpannableString(contentStr);
        for (ColorSpan colorSpan : colorSpans) {
            // A missing target gives start -1. For example, a 2-character target gives end 1, so
            // the start < 0 test is what skips it.
            int start = contentStr.indexOf(colorSpan.target);
            int end = start + colorSpan.target.length();
            if (start < 0 || end < 0) {
                continue;
            }
            // The span carries both the click handling and the colour set in updateDrawState.
            spannableString.setSpan(colorSpan.listener, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    private ClickableSpan obtainListener() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onOpenNotifyPermissionClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字颜色
                ds.setUnderlineText(false);
                // The span's own draw state gives the link the src_c1 colour with no underline.
                ds.setColor(getApplicationContext().getResources().getColor(R.color.src_c1));
            }
        };
    }

    /**
     * Pairs a piece of text with the span to attach wherever that text occurs in the content
     * string.
     */
    class ColorSpan {
        String target;
        ClickableSpan listener;

        ColorSpan(String target, ClickableSpan listener) {
            this.target = target;
            this.listener = listener;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the hint disappears once the user returns from settings
        // with notifications enabled.
        mBinding.notifyPermissionLl.setVisibility(PermissionUtil.isNotificationEnabled(this) ? View.GONE : View.VISIBLE);
        // mIsResume is false on the first resume, so only a later return, such as from system
        // settings, forces the push switch off while notifications are still disabled.
        if (mIsResume) {
            if (!PermissionUtil.isNotificationEnabled(this)) {
                mBinding.pushSb.setChecked(false);
            }
        }
        mIsResume = true;
    }

    @Override
    protected DeviceActivityDetectionGuideBinding bindView() {
        return DeviceActivityDetectionGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the switches in mBinding can still be read for the log.
        upLoadANSDetectSwitchLog();
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
        super.onDestroy();
    }

    private void onCheckedChanged(SwitchButton sb, boolean isChanged, boolean isEnable) {
        // Returns when isEnable is true; otherwise, when isChanged is true, the detection switch
        // is turned back on.
        if (isEnable) {
            return;
        }
        if (isChanged) {
            mBinding.detectionSb.setChecked(true);
        }
    }

    /**
     * 获取该设备绑定的手机
     */
    private void checkMappingStatus() {
        mWrapper.checkMappingStatus(isSuccess -> {
            // isSuccess is false when the query does not succeed; mEnablePushAlarm then stays null
            // and the mapping is always sent on confirm.
            if (isSuccess) {
                mEnablePushAlarm = mWrapper.isMapped();
            }
        });
    }

    private void enablePush(boolean enable) {
        // isSuccess is ignored, so a failed mapping or unmapping still ends the page through
        // onTaskFinish.
        PushHttpCallback callback = isSuccess -> {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                onTaskFinish();
            });
        };
        if (enable) {
            mWrapper.mapping(callback);
        } else {
            mWrapper.unMapping(callback);
        }
    }

    private void handlerGotOption() {
        if (mWrapper == null) {
            return;
        }
        // The session loads the alarm settings and V2 alarm options. Only mode 0 is handled, and
        // it stores the push-enabled option as the known detection state.
        mWrapper.getDevice().getOptions().newGetSession().usePassword().closeAfterFinish().appendAlarmSetting().appendV2Alarm().autoConnect(true).addListener((device1, mode, count, cmd) -> {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                switch (mode) {
                    case 0:
                        mEnableDetectionAlarm = mWrapper.getDevice().getOptions().isPushEnabled(true);
                        break;
                }
            });
        }).commit();
    }

    private boolean enableAlarm(boolean enable) {
        // The listener runs after commit and performs the same push-mapping decision as
        // onConfirmClick, so the mapping step always follows the option write.
        SetOptionSession session = mWrapper.getDevice().getOptions().newSetSession().usePassword().closeAfterFinish().autoConnect(true).enableCombine(false).addListener((device, mode, total, cmd) -> {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (mEnablePushAlarm != null && mEnablePushAlarm == mBinding.pushSb.isChecked()) {
                    onTaskFinish();
                } else {
                    enablePush(mBinding.pushSb.isChecked());
                }
            });
        });

        // True when the read state already matches the switch. For example, a read of true with
        // the detection switch checked skips the write, while a null read forces it.
        boolean hasOption = mEnableDetectionAlarm != null && mEnableDetectionAlarm == mBinding.detectionSb.isChecked();
        boolean hasOptionChanged = false;
        if (!hasOption) {
            hasOptionChanged = true;
            // When enabling, motion detection and the V2 alarm are switched on only if the device
            // reports them as off; motion push is set to match the switch either way.
            if (enable) {
                Boolean open = mWrapper.getDevice().getOptions().isMotionEnabled(false);
                if (open != null && !open) {
                    session.enableMotionDetection(true);
                }
                open = mWrapper.getDevice().getOptions().getAlarmEnableV2();
                if (open != null && !open) {
                    session.enableAlarmV2(true);
                }
                session.enableMotionPush(true);
            } else {
                session.enableMotionPush(false);
            }
        }

        // The device-side V2 alarm push is only ever turned on here. That happens only when the
        // phone mapping differs from the switch, the switch is on, and the device reports the push
        // as off.
        Boolean open = mWrapper.getDevice().getOptions().getAlarmPushEnableV2();
        hasOption = mEnablePushAlarm != null && mEnablePushAlarm == mBinding.pushSb.isChecked();
        if (!hasOption) {
            //直接关联开启设备报警消息推送
            if (mBinding.pushSb.isChecked() && open != null && !open) {
                session.enableAlarmPushV2(mBinding.pushSb.isChecked());
                hasOptionChanged = true;
            }
        }
        // Returning false tells the caller that no session was committed and no listener will
        // fire, so the caller must run the mapping step itself.
        if (hasOptionChanged) {
            session.commit();
        }
        return hasOptionChanged;
    }

    @Override
    public void onBackPressed() {
        // Back skips all writes but still goes through this class's onTaskFinish, which may open
        // the signal check; cancel at the next method calls the base version directly.
        onTaskFinish();
    }

    public void onCancelClick(View v) {
        super.onTaskFinish();
    }

    public void onConfirmClick(View v) {
        //先判断是否开启系统通知
        if (!PermissionUtil.isNotificationEnabled(this)) {
            //未开启系统通知，且消息推送开关为开启状态，弹窗提示
            if (mBinding.pushSb.isChecked() && !mIsShowOpenNotificationDialog) {
                mShouldSetPushSbChecked = true;
                mIsShowOpenNotificationDialog = true;
                // autoDismiss(false) leaves closing to the button handlers below, which dismiss
                // the dialog explicitly.
                mTipDialog = new MaterialTipDialog.Builder(this)
                        .content(String.format(getString(R.string.adddevice_go_to_open_dialog), getString(SrcStringManager.SRC_CFBundleDisplayName)))
                        .autoDismiss(false)
                        .positiveText(R.string.playback_go_to_open)
                        .onPositive(v1 -> {
                            mShouldSetPushSbChecked = false;
                            onOpenNotifyPermissionClick(v1);
                            mTipDialog.dismiss();
                        })
                        .negativeText(R.string.person_feedback_shut_down)
                        .onNegative(v2 -> {
                            mTipDialog.dismiss();
                        })
                        .show();
                // Set after show() because the builder returns the shown dialog; the dismiss
                // listener reads mShouldSetPushSbChecked to decide whether to clear push.
                mTipDialog.setOnDismissListener(dialogInterface -> {
                    if (mShouldSetPushSbChecked) {
                        mBinding.pushSb.setChecked(false);
                    }

                });
                return;
            }
        }
        // The loading indicator is dismissed in onTaskFinish, which every path below eventually
        // reaches.
        showLoading();
        if (!enableAlarm(mBinding.detectionSb.isChecked())) {
            // Push mapping is skipped when the known mapping already matches the switch.
            if (mEnablePushAlarm != null && mEnablePushAlarm == mBinding.pushSb.isChecked()) {
                onTaskFinish();
            } else {
                enablePush(mBinding.pushSb.isChecked());
            }
        }
    }

    /**
     * 去系统开启通知权限
     */
    public void onOpenNotifyPermissionClick(View view) {
        PermissionUtil.gotoNotificationSetting(this);
    }

    private DeviceWrapper createTempDevice() {
        return DeviceListManager.getDefault().createTemporaryDevice(genDeviceInfo());
    }

    /**
     * 根据配网中的信息，创建一个临时的设备对象
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The port check is made on a freshly created DeviceInfo; the channel loop repeats the
        // same check to choose between copying port and eseeid from deviceInfo or taking eseeid
        // from the setup info.
        if (TextUtils.isEmpty(deviceInfo.getPort())) {
            deviceInfo.setEseeid(mSetupInfo.getEseeId());
        }
        if (mSetupInfo.getThirdDeviceInfo() != null) {
            deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        }
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSystem(null);
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        deviceInfo.setSerial_id(mSetupInfo.getSerialId());
        deviceInfo.setVerify( "");

        List<CameraInfo> cameraList = new ArrayList<>();
        // Builds one CameraInfo per channel, indexed from 0 to count - 1; a count of 0 leaves the
        // camera list empty.
        for (int i = 0; i < mSetupInfo.getChannelCount(); i++) {
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setChannel(i);
            if (!TextUtils.isEmpty(deviceInfo.getPort())) {
                cameraInfo.setPort(deviceInfo.getPort());
                cameraInfo.setEseeid(deviceInfo.getEseeid());
            } else {
                cameraInfo.setEseeid(mSetupInfo.getEseeId());
            }
            cameraInfo.setTutkid(mSetupInfo.getTutkId());
            cameraInfo.setVerify( "");
            cameraList.add(cameraInfo);
        }
        deviceInfo.setCameralist(cameraList);
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        return deviceInfo;
    }

    private void upLoadANSDetectSwitchLog() {
        DetectSwitchLogger detectSwitchLogger = new DetectSwitchLogger();
        // Device fields are logged only when setup info exists; notification status and switch
        // states are logged regardless.
        if (mSetupInfo != null) {
            detectSwitchLogger.setModel(mSetupInfo.getModule());
            detectSwitchLogger.setDeviceID(mSetupInfo.getEseeId());
            if (mSetupInfo.getCodeExtra() != null) {
                detectSwitchLogger.setDeviceAbility(mSetupInfo.getCodeExtra().getAbilitySet());
                detectSwitchLogger.setDeviceType(mSetupInfo.getCodeExtra().getDeviceType());
                detectSwitchLogger.setAbilityServer(mSetupInfo.getCapabilities());
            }
        }
        detectSwitchLogger.setStatus(PermissionUtil.isNotificationEnabled(this));
        // mBinding may be null if destruction happens before the view was bound, so each switch
        // read is guarded.
        if (mBinding != null) {
            detectSwitchLogger.enableDetect(mBinding.detectionSb.isChecked());
        }
        if (mBinding != null) {
            detectSwitchLogger.enablePush(mBinding.pushSb.isChecked());
        }
        detectSwitchLogger.upload();
    }

    @Override
    protected void onTaskFinish() {
        dismissLoading();
        // Whichever route is taken, the loading indicator is already dismissed.
        if (supportCheckSignal()) {
            Intent intent = new Intent(DetectionGuideActivity.this, CheckSignalActivity.class);
            intent.putExtra("intent_setup_info", mSetupInfo);
            // Passes the same setup info on and clears the existing activities according to these
            // flags, then finishes this page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onTaskFinish();
        }
    }

    private boolean supportCheckSignal() {
        // True only when the global flag is set, setup info and its code extra exist, the
        // multi-net ability is absent, and the device type is not one of the listed codes; any
        // other case returns false.
        if (!HabitCache.isSupportCheckSignal()) {
            return false;
        }
        if (mSetupInfo != null) {
            CodeExtra codeExtra = mSetupInfo.getCodeExtra();
            if (codeExtra != null) {
                if (codeExtra.hasAbilityMultiNet()) {
                    return false;
                }
                // these device types do not support the signal check page
                if (65 == codeExtra.getDeviceType()
                        || 66 == codeExtra.getDeviceType()
                        || 68 == codeExtra.getDeviceType()
                        || 51 == codeExtra.getDeviceType()
                        || 50 == codeExtra.getDeviceType()
                        || 55 == codeExtra.getDeviceType()
                        || 56 == codeExtra.getDeviceType()) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
