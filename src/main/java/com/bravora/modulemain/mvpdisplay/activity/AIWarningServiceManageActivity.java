/*
 * Shows the AI warning service of one device channel, with a presenter doing the server work and
 * calling back into the view methods here. onCreate looks up the device, attaches the presenter
 * and, only when a device is found, wires the buttons and starts the status check. The presenter
 * then fills the page through showDeviceInfo, showAIServiceInterval and showAIServiceInfo. Coming
 * back from the store or order page, or a successful auto-renew cancel, asks the presenter for the
 * remote status again.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.CancelAutoRenewDialog;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.contact.AIWarningServiceManageContact;
import com.bravora.modulemain.mvpdisplay.presenter.AIWarningServiceManagePresenter;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The AI warning service page of one device channel (extras "uid_key" and "channel"): the AI
 * package in use, its days left and time span, auto-renew; refresh from the server, cancel
 * auto-renew, and the AI store and order pages.
 */
public class AIWarningServiceManageActivity extends AppCompatActivity implements AIWarningServiceManageContact.IView {

    /**
     * Both request codes are matched in onActivityResult, so either page refreshes the status when
     * it closes.
     */
    public static final int REQUEST_AI_STORE = 0x52;
    public static final int REQUEST_AI_ORDER = 0x51;
    private static final String STORE_PATH = "/ModuleMain/CloudStoreActivity03";
    private static final String REFER_AI_SERVICE_PAGE = "ai_service_manage";

    private final AIWarningServiceManageContact.Presenter mPresenter = new AIWarningServiceManagePresenter();
    private DeviceWrapper mWrapper;

    private TextView mDeviceTv;
    private TextView mChannelTv;
    private ProgressBar mLoadingPb;
    private TextView mStateTv;
    private TextView mNameTv;
    private TextView mDaysTv;
    private TextView mIntervalTv;
    private TextView mRenewTv;
    private Button mCancelRenewBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_ai_warning_service_manage);
        mDeviceTv = findViewById(R.id.ai_service_device_tv);
        mChannelTv = findViewById(R.id.ai_service_channel_tv);
        mLoadingPb = findViewById(R.id.ai_service_loading_pb);
        mStateTv = findViewById(R.id.ai_service_state_tv);
        mNameTv = findViewById(R.id.ai_service_name_tv);
        mDaysTv = findViewById(R.id.ai_service_days_tv);
        mIntervalTv = findViewById(R.id.ai_service_interval_tv);
        mRenewTv = findViewById(R.id.ai_service_renew_tv);
        mCancelRenewBtn = findViewById(R.id.ai_service_cancel_renew_btn);

        // An intent without extras gets an empty bundle, so the device lookup and the presenter
        // still receive a bundle rather than null.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mWrapper = DeviceListManager.getDefault().findDevice(args.getString("uid_key"));
        mPresenter.setArguments(args);
        // The view is attached before the device check, so the presenter is attached even when the
        // page stops early, and onDestroy detaches it in both cases.
        mPresenter.attachView(this, this);
        if (mWrapper == null) {
            // The presenter needs a device for everything but init: the page stops here.
            mStateTv.setText(R.string.main_ai_service_no_device);
            return;
        }
        findViewById(R.id.ai_service_refresh_btn).setOnClickListener(v -> mPresenter.getAIServiceRemoteStatus());
        findViewById(R.id.ai_service_extend_btn).setOnClickListener(v ->
                mPresenter.goAIStore(REFER_AI_SERVICE_PAGE, this, REQUEST_AI_STORE));
        findViewById(R.id.ai_service_order_btn).setOnClickListener(v -> openOrders());
        mCancelRenewBtn.setOnClickListener(v -> confirmCancelAutoRenew());

        showLoading();
        // The status tells auto-renew from the kept contracts, so they are fetched first.
        UserContractHelper.getAllUserContract((code, info, e) -> {
            // The contract callback can arrive after the user has left; a closing page skips the
            // status check.
            if (!isFinishing()) {
                mPresenter.checkAIServiceStatus();
            }
        });
    }

    private void openOrders() {
        RouterUtil.build(STORE_PATH)
                .with(mPresenter.getAIServiceOrderBundle())
                .navigation(this, REQUEST_AI_ORDER);
    }

    private void confirmCancelAutoRenew() {
        CancelAutoRenewDialog dialog = new CancelAutoRenewDialog(this, mWrapper, CancelAutoRenewDialog.ORDER_TYPE_AI);
        // The contract state is read at the moment of the click, not when the dialog was built.
        dialog.setClickListener(view -> mPresenter.cancelAutoRenew(mPresenter.devHasAIServiceContract()));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a device no buttons were wired and the presenter has nothing to refresh.
        if (mWrapper != null && (requestCode == REQUEST_AI_STORE || requestCode == REQUEST_AI_ORDER)) {
            // Something may have been bought or renewed there.
            mPresenter.getAIServiceRemoteStatus();
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showDeviceInfo(String nickname, int channel, int channelCount) {
        mDeviceTv.setText(nickname);
        // Channels are zero-based but shown from one: channel 0 of 4 reads as 1 of 4. A
        // single-channel device shows no channel text.
        mChannelTv.setText(channelCount > 1 ? getString(R.string.main_ai_service_channel, channel + 1, channelCount) : "");
    }

    @Override
    public void showAIServiceInterval(long startMillis, long endMillis) {
        // A missing or non-positive bound on either end clears the span instead of showing a 1970
        // date.
        if (startMillis <= 0 || endMillis <= 0) {
            mIntervalTv.setText("");
            return;
        }
        // Dates are formatted in the device's default time zone; Locale.ENGLISH keeps the digits
        // ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mIntervalTv.setText(getString(R.string.main_ai_service_interval,
                format.format(new Date(startMillis)), format.format(new Date(endMillis))));
    }

    @Override
    public void showAIServiceInfo(String goodsName, int leftDays, int totalLeftDays, boolean hasAIContract) {
        // An empty package name means no service. Otherwise leftDays decides the state: 3 gives
        // "in service", and 0 gives "expired".
        if (goodsName == null || goodsName.isEmpty()) {
            mStateTv.setText(R.string.main_ai_service_none);
        } else {
            mStateTv.setText(leftDays > 0 ? R.string.main_ai_service_in_service : R.string.main_ai_service_expired);
        }
        mNameTv.setText(goodsName);
        mDaysTv.setText(getString(R.string.main_ai_service_days, leftDays, totalLeftDays));
        mRenewTv.setText(hasAIContract ? R.string.main_ai_service_renew_on : R.string.main_ai_service_renew_off);
        // The cancel button is shown only while an auto-renew contract exists.
        mCancelRenewBtn.setVisibility(hasAIContract ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadDataFailed() {
        mStateTv.setText(R.string.main_ai_service_load_failed);
    }

    @Override
    public void onCancelAutoRenewResult(boolean success, int code) {
        if (success) {
            showToast(R.string.main_ai_service_cancel_renew_ok);
            // The reload shows the renew state now switched off.
            mPresenter.getAIServiceRemoteStatus();
        } else {
            showToast(getString(R.string.main_ai_service_cancel_renew_failed, code));
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String text) {
        showToast(text, false);
    }

    @Override
    public void showToast(int resId, boolean isLongTime) {
        showToast(getString(resId), isLongTime);
    }

    @Override
    public void showToast(String text, boolean isLongTime) {
        showToast(text, isLongTime, -1);
    }

    /**
     * Every toast overload ends here; a gravity of -1 keeps the toast's default position.
     */
    @Override
    public void showToast(String text, boolean isLongTime, int gravity) {
        Toast toast = Toast.makeText(this, text, isLongTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    @Override
    public void showLoading() {
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        mLoadingPb.setVisibility(View.GONE);
    }
}
