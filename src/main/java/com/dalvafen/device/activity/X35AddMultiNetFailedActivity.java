/*
 * Shows the screen reached after adding a device fails, and picks its layout and hints from an
 * error code and the setup info passed in the intent. onCreate inflates the binding, then initData
 * reads the intent and starts a fail logger, then initView wires the buttons. For devices that
 * pass the 4G multi-net check, or whose add-way value is 7, initView also restyles the page. Each
 * button either opens another setup page with the same DeviceSetupInfo or uploads the log.
 * mLogTracker is shared state: each synchronous upload drops it, and it is created again lazily or
 * when onResume follows a visit to the help page.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.databinding.X35DeviceActivityAddMultiNetFailedBinding;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.tracker.AddDeviceFailLogger;
import com.dalvafen.device.log.tracker.AddDeviceTracker;
import com.dalvafen.device.log.tracker.TrackerNode;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.CountryUtil;
import com.bravora.modulesrc.SrcStringManager;

public class X35AddMultiNetFailedActivity extends BaseActivity {
    // error type
    public static final String EXTRA_ERROR_CODE = "extra_error_code";

    private X35DeviceActivityAddMultiNetFailedBinding mBinding;

    /**
     * Null after every synchronous upload; the next beginLogTracker or recordLogTrackerAndUpload
     * creates a new AddDeviceFailLogger.
     */
    private AddDeviceFailLogger mLogTracker = null;
    /**
     * Built on the first back press, reused after that, and released in onDestroy.
     */
    private CommonTipDialog mExitDialog;
    private DeviceSetupInfo mSetupInfo;
    /**
     * Defaults to 0 when the extra is missing, which falls into the default branch of the switch
     * in initView.
     */
    private int mErrorCode;
    /**
     * Set only when the help page is really launched, so that onResume restarts logging just once
     * after returning from it.
     */
    private boolean afterTurn2HelpPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = X35DeviceActivityAddMultiNetFailedBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // initData must run before initView, because initView and its listeners use mSetupInfo
        // without a null check.
        initData();
        initView();
    }

    private void initData() {
        // The same key is used for every page started from here, and this same object is forwarded
        // to them.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        mErrorCode = getIntent().getIntExtra(EXTRA_ERROR_CODE, 0);
        beginLogTracker();
    }

    private void initView() {
        setODMColor(null);

        mBinding.cancelTv.setOnClickListener(this::onClickCancel);
        mBinding.wifiWayTv.setOnClickListener(view -> {
            // Uses the same condition as the restyle block below, where this button's text becomes
            // retry, so that case goes back to the power-on page instead of Wi-Fi setup.
            if (isConfigMultiNetBatteryDev() || mSetupInfo.getAddDeviceWayFrom() == 7) {
                RouterUtil.build("/ModuleDevice/X35DevPowerOnActivity")
                            .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                            .navigation();
            } else {
                onClickOtherWay(view);
            }
        });

        mBinding.helpTv.setOnClickListener(view -> {
            if (isConfigMultiNetBatteryDev()) {
                // Changes the type on the shared mSetupInfo itself, so the later pages and any
                // later click here see QR.
                mSetupInfo.setType(DeviceSetupType.QR);
                Intent intent = new Intent(X35AddMultiNetFailedActivity.this, X35ConfigWifiActivity.class);
                intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                startActivity(intent);
            } else {
                clickHelp(view);
            }
        });

        // Each check line gets a dash and a space in front, so the result reads "— " followed by
        // the resource text.
        mBinding.checkSimOperateTv.setText(String.format("%1$s%2$s", "— ", getSourceString(
                R.string.adddeevice_fail_check_insert_sim_card)));
        mBinding.checkPlatformOperateTv.setText(String.format("%1$s%2$s", "— ", getSourceString(
                R.string.adddeevice_platform_activate_failed_content)));
        mBinding.checkCardFlowTv.setText(String.format("%1$s%2$s", "— ", getSourceString(
                R.string.adddeevice_no_available_network_location_content)));

        if (isConfigMultiNetBatteryDev() || mSetupInfo.getAddDeviceWayFrom() == 7) {
            ViewGroup.MarginLayoutParams iconClLayoutParams = (ViewGroup.MarginLayoutParams)mBinding.iconCl.getLayoutParams();
            // Converts 64dp to pixels for the screen density and zeroes both side margins, so the
            // icon keeps a fixed width.
            iconClLayoutParams.width = (int)DisplayUtil.dp2px(this, 64);
            iconClLayoutParams.setMarginStart(0);
            iconClLayoutParams.setMarginEnd(0);
            mBinding.iconCl.setLayoutParams(iconClLayoutParams);

            mBinding.description1Tv.setTextColor(getResources().getColor(R.color.src_text_c1));

            mBinding.iconIv.setImageResource(R.mipmap.icon_add_fail);
            mBinding.reasonTv.setText(R.string.add_Configuration_failed);

            if (mSetupInfo.getAddDeviceWayFrom() == 7) {
                // INVISIBLE hides the help button but keeps its space in the layout.
                mBinding.helpTv.setVisibility(View.INVISIBLE);
            }

            // Codes 9 and 10 show the image block errorReason4gLl with their own first hint and
            // the reset text. Code 11 and every other code show errorCommon4gLl instead.
            switch (mErrorCode) {
                case 9:
                    mBinding.description1Tv.setText(R.string.adddeevice_fail_sim_card_insert_error);
                    mBinding.errorReasonIv.setImageResource(R.mipmap.add_img_simcard2);
                    mBinding.errorReasonReset1Tv.setText(getSourceString(R.string.adddeevice_fail_check_insert_sim_card));
                    mBinding.errorReasonReset2Tv.setText(getResetDeviceString());
                    mBinding.errorReason4gLl.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    mBinding.description1Tv.setText(R.string.adddeevice_fail_sim_card_signal_error);
                    mBinding.errorReasonIv.setImageResource(R.mipmap.add_img_simcard3);
                    mBinding.errorReasonReset1Tv.setText(R.string.adddeevice_fail_place_device_signal_ok);
                    mBinding.errorReasonReset2Tv.setText(getResetDeviceString());
                    mBinding.errorReason4gLl.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    mBinding.description1Tv.setVisibility(View.GONE);
                    mBinding.checkSimTv.setVisibility(View.GONE);
                    mBinding.checkSimOperateTv.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams platformLoginLayoutParams =
                            (ViewGroup.MarginLayoutParams)mBinding.platformLoginTv.getLayoutParams();
                    // Integer halving closes the gap left by the hidden SIM rows; for example, a
                    // 25px margin becomes 12px.
                    platformLoginLayoutParams.topMargin = platformLoginLayoutParams.topMargin / 2;
                    mBinding.platformLoginTv.setLayoutParams(platformLoginLayoutParams);
                    mBinding.errorCommon4gLl.setVisibility(View.VISIBLE);
                    break;
                default:
                    mBinding.description1Tv.setVisibility(View.GONE);
                    mBinding.errorCommon4gLl.setVisibility(View.VISIBLE);
                    break;
            }

            mBinding.description2Tv.setVisibility(View.GONE);
            mBinding.wifiWayTv.setText(R.string.retry);
            mBinding.helpTv.setText(R.string.adddeevice_try_wifi_network_setup);

            // set SpannableString
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
            // Builds "— " followed by the carrier text, then a space and the to-set text; the APN
            // words are coloured and the to-set words become clickable.
            String settingApnString = String.format("%1$s%2$s", String.format("%1$s%2$s", "— ",
                    getSourceString(R.string.adddeevice_carrier_require_set_apn_info)),
                    " " + getSourceString(R.string.devicelist_to_set));

            String settingApnString1 = getSourceString(R.string.adddeevice_set_apn_info);
            SpannableString apnSpannable = new SpannableString(settingApnString);
            // indexOf gives -1 when the translated sub-string is not in the sentence, so the span
            // is skipped rather than given a bad range.
            int start = settingApnString.indexOf(settingApnString1);
            if (start >= 0) {
                apnSpannable.setSpan(blueSpan, start, start + settingApnString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            String settingApnString2 = getSourceString(R.string.devicelist_to_set);
            start = settingApnString.indexOf(settingApnString2);
            if (start >= 0) {
                // Tapping the to-set words opens APN configuration with the same setup info, using
                // this activity as the context.
                apnSpannable.setSpan(new ClickableSpan() {
                                         @Override
                                         public void onClick(@NonNull View widget) {
                                             RouterUtil.build("/ModuleDevice/X35ConfigAPNActivity")
                                                     .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                                                     .navigation(X35AddMultiNetFailedActivity.this);
                                         }

                                         @Override
                                         public void updateDrawState(@NonNull TextPaint ds) {
                                             // linkColor is set before super.updateDrawState,
                                             // which applies it to the text, so the link shows in
                                             // src_c1.
                                             ds.linkColor = getResources().getColor(R.color.src_c1);
                                             ds.bgColor = Color.TRANSPARENT;
                                             super.updateDrawState(ds);
                                             ds.clearShadowLayer();
                                         }
                                     }, start, start + settingApnString2.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // A transparent highlight keeps the span from flashing a pressed background when
            // tapped.
            mBinding.settingApnTv.setHighlightColor(Color.TRANSPARENT);
            mBinding.settingApnTv.setText(apnSpannable);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            mBinding.settingApnTv.setMovementMethod(LinkMovementMethod.getInstance());
            // The APN row is hidden in China, when the code extra exists but lacks the APN QR
            // pairing ability, or for add-way 7. A null code extra leaves the row visible.
            if ((CountryUtil.isInChina(X35AddMultiNetFailedActivity.this) || (mSetupInfo.getCodeExtra() != null && !mSetupInfo.getCodeExtra().hasAbilityAPNQRPairMatch()))
                   || mSetupInfo.getAddDeviceWayFrom() == 7) {
                mBinding.settingApnTv.setVisibility(View.GONE);
            }

            String followStepTipArgs = getSourceString(R.string.adddeevice_follow_steps_and_retry);
            String deviceModeArgs1 = getSourceString(R.string.adddevice_fail_suggestion_reset);
            // The template is expected to hold a format specifier; without one the text stays as
            // it is, indexOf returns -1, and nothing gets coloured.
            followStepTipArgs = String.format(followStepTipArgs, deviceModeArgs1);
            SpannableString followStepTipSpannable = new SpannableString(followStepTipArgs);
            start = followStepTipArgs.indexOf(deviceModeArgs1);
            if (start >= 0) {
                followStepTipSpannable.setSpan(blueSpan, start, start + deviceModeArgs1.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mBinding.suggestionOperateTv.setText(followStepTipSpannable);
        }
    }

    /**
     * Sends cancel through onBackPressed, so the cancel button and the system back key both show
     * the exit dialog.
     */
    protected void onClickCancel(View view) {
        onBackPressed();
    }

    /**
     * Builds the dialog lazily on the first call. show() is called before the content and listener
     * are set, and the isShowing check below keeps it from being shown a second time on that first
     * call.
     */
    private void showExitTips() {
        if (null == mExitDialog) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Confirm uploads the log with the exit flag and then records the stay time in
                    // whole seconds. For example, 12,500 ms since mStartTime becomes 12.
                    recordLogTrackerAndUpload(true, true, null);
                    AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2018/1/1", ((System.currentTimeMillis() - mStartTime) / 1000));
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {
                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        // Prevents calling show() again on a dialog that is already visible.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    protected void onClickOtherWay(View view) {
        // The synchronous upload ends and drops the current logger before this page is left for
        // Wi-Fi setup.
        recordLogTrackerAndUpload(true, false, null);
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2018/1/2");
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2018/1/1", ((System.currentTimeMillis() - mStartTime) / 1000));
        Intent intent = new Intent(this, X35ConfigWifiActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        // Starts the activity only when it resolves, so a missing target does nothing instead of
        // throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void clickHelp(View v) {
        // Passes a behavior label, and the upload also drops the logger; onResume restarts it
        // using afterTurn2HelpPage.
        recordLogTrackerAndUpload(true, false, "点击查看帮助");

        Intent devIntent = new Intent(this, X35DevAddHelpH5Activity.class);
        devIntent.putExtra("dev_add_help_entrance_type", X35DevAddHelpH5Activity.DEV_ADD_HELP_TYPE_PASSWORD_NETWORK_ANOMALY);
        devIntent.putExtra("bundle_virtual_card", true);
        devIntent.putExtra("INTENT_SETUP_INFO",mSetupInfo);
        if (devIntent.resolveActivity(getPackageManager()) != null) {
            // The flag is set only when startActivity will really run, so a failed resolve never
            // triggers a restart in onResume.
            afterTurn2HelpPage = true;
            startActivity(devIntent);
        }
    }

    @Override
    public void onBackPressed() {
        showExitTips();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means later resumes, such as returning from another page, do not
        // restart the logger.
        if (afterTurn2HelpPage) {
            afterTurn2HelpPage = false;
            beginLogTracker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the activity goes away prevents a
        // leaked window.
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    private void beginLogTracker() {
        // A new page tracker node is built on every call. An existing logger is reused, but its
        // start time is reset. The device ID and add way are recorded only when setup info is
        // present.
        TrackerNode node = AddDeviceTracker.getInstance().buildPageTrackerNode("添加失败界面");
        if (mLogTracker == null) {
            mLogTracker = new AddDeviceFailLogger();
        }
        mLogTracker.recordPageStartTime();
        if (mSetupInfo != null) {
            node.appendDeviceID2Params(mSetupInfo.getEseeId());
            mLogTracker.recordAddDeviceID(mSetupInfo.getEseeId());
            mLogTracker.recordAddDeviceWay(mSetupInfo.getAddDeviceWayFrom());
        }
    }

    /**
     * isSync ends the page, uploads, and drops the logger. isExit also records the exit click. A
     * null or empty behavior is stored as null.
     */
    private void recordLogTrackerAndUpload(boolean isSync, boolean isExit, String behavior) {
        if (mLogTracker == null) {
            mLogTracker = new AddDeviceFailLogger();
        }
        if (isExit) {
            mLogTracker.recordExitClick();
        }
        if (!TextUtils.isEmpty(behavior)) {
            mLogTracker.recordBehavior(behavior);
        } else {
            mLogTracker.recordBehavior(null);
        }
        if (isSync) {
            mLogTracker.recordPageEndTime();
            mLogTracker.upload();
            mLogTracker = null;
        }
    }

    /**
     * True only when the code extra is present, its device type is 57, and it has both the 4G and
     * multi-net abilities. mSetupInfo itself must not be null.
     */
    private boolean isConfigMultiNetBatteryDev() {
        return mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 57
                && mSetupInfo.getCodeExtra().hasAbility4G() && mSetupInfo.getCodeExtra().hasAbilityMultiNet();
    }

    /**
     * Puts the reset suggestion into its template and colours that part with src_c1. A new span is
     * made on each call, and if the suggestion is not found the text stays plain.
     */
    private SpannableString getResetDeviceString() {
        String blackboxStr = getSourceString(R.string.adddeevice_fail_reset_and_retry);
        String deviceModeArgs = getSourceString(R.string.adddevice_fail_suggestion_reset);
        blackboxStr = String.format(blackboxStr, deviceModeArgs);
        SpannableString spannableString = new SpannableString(blackboxStr);
        int start = blackboxStr.indexOf(deviceModeArgs);
        if (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_c1)),
                    start, start + deviceModeArgs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
