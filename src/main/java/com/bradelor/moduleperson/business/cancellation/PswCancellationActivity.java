/*
 * Asks for the current password before the account is cancelled. Confirming the dialog first logs
 * in with the cached user name and the typed password, and the inherited account deletion runs
 * only when that login succeeds. Password length gates the OK button, and an eye toggle shows or
 * masks the text. For login type 4 a clickable tip opens the gesture verify code screen. While
 * this screen is resumed it listens on VerifyEvent for an SMS request, asks the view model for a
 * code, and routes to the verify cancellation screen when the code is sent.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.databinding.ActivityPswCancellationBinding;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginViewModel;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

public class PswCancellationActivity extends BaseCancellationConfirmActivity<ActivityPswCancellationBinding> implements VerifyEvent.OnEventListener {
    private MobileLoginViewModel mMobileLoginViewModel;
    /**
     * True only for login type 4, and it gates whether onResume registers with VerifyEvent.
     */
    private boolean isShowVerifyTip = false;

    @Override
    protected ActivityPswCancellationBinding bindView() {
        return ActivityPswCancellationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isShowVerifyTip) {
            // Removing first prevents a double registration when the screen resumes repeatedly;
            // onStop removes it again, so events are handled only while visible.
            VerifyEvent.getInstance().removeListener(this);
            VerifyEvent.getInstance().addListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VerifyEvent.getInstance().removeListener(this);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        initVerifyTipView();

        // Stays disabled until the text watcher sees a valid length.
        mBinding.okButton.setEnabled(false);
        mBinding.okButton.setOnClickListener(this::onClickCancellation);

        mBinding.passwordEyeCb.setOnCheckedChangeListener(this::onEyeCheckedChanged);
        mBinding.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mBinding.editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean isAfter) {
                Editable password = mBinding.editText.getText();
                if (null == password) {
                    mBinding.okButton.setEnabled(false);
                    return;
                }
                String passwordStr = mBinding.editText.getText().toString();
                // Enabled only for 6 to 20 characters inclusive, so 5 characters disables it and 6
                // enables it. Surrounding spaces count here even though the password is trimmed
                // before login.
                mBinding.okButton.setEnabled(passwordStr.length() >= 6 && passwordStr.length() <= 20);
            }
        });
    }

    /**
     * 展示验证码登陆入口
     */
    private void initVerifyTipView() {
        isShowVerifyTip = UserCache.getInstance().getLoginType() == 4;
        mBinding.verifyTip.setVisibility(isShowVerifyTip ? View.VISIBLE : View.GONE);
        if (isShowVerifyTip) {
            String text = getString(R.string.login_forget_password_log_out_account);
            String span = getString(R.string.login_log_out_account);
            SpanText spanText = new SpanText(text).setSpanText(span);
            // Only the span part of the text is clickable, and a tap opens the gesture verify
            // screen with 4 as its second argument.
            spanText.setClickableUnderline(Color.parseColor("#4D94FF"),
                    view -> GestureVerifyCodeActivity.startActivity(PswCancellationActivity.this, 4));
            mBinding.verifyTip.setText(spanText);
            // A transparent highlight avoids a coloured flash on tap, and LinkMovementMethod lets
            // the clickable span receive touches.
            mBinding.verifyTip.setHighlightColor(getResources().getColor(R.color.src_trans));
            mBinding.verifyTip.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initData() {
        // The view model is scoped to this activity, and the observer is tied to its lifecycle
        // through the owner argument.
        mMobileLoginViewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        mMobileLoginViewModel.getVerifyCodeResult().observe(this, result -> {
            if (result.isSuccess()) {
                RouterUtil.navigation("/ModulePerson/VerifyCancellationActivity");
            } else {
                // Network failures show a generic message; any other failure maps the server code
                // to text.
                if (result.isNetworkError()) {
                    JAToast2.makeText(this, getString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_LONG).show();
                } else {
                    onVerifyError(result.getErrorCode());
                }
            }
        });
    }

    /**
     * 验证码错误
     */
    private void onVerifyError(int errorCode) {
        JAToast2.makeText(this, ServerErrorCodeToString.getBackString(PswCancellationActivity.this, errorCode), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEvent(String key, Object... values) {
        // Only the SMS request event is handled. The values must be a phone string followed by an
        // int source, or the casts throw.
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, key)) {
            String phone = (String) values[0];
            int from = (int) values[1];
            // The account name comes from the cache, and the phone number and source come from the
            // event.
            mMobileLoginViewModel.getVerifyCode(UserCache.getInstance().getUserName(), phone, from);
        }
    }

    void onEyeCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            mBinding.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mBinding.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation is switched.
        mBinding.editText.setSelection(mBinding.editText.getText().toString().length());
    }

    void onClickCancellation(View view) {
        showConfirmDialog();
    }

    /**
     * Replaces the base step so that deletion is preceded by a login check with the typed
     * password, with leading and trailing spaces removed.
     */
    @Override
    protected void onDialogConfirmClick() {
        showLoading();
        userLogin(mUserCache.getUserName(), mBinding.editText.getText().toString().trim());
    }

    private void userLogin(String account, String password) {
        String requestId = EseeUserApi.login(account, password, new IHttpObserver<LoginUserInfo>() {
            @Override
            public void onHttpSuccess(String tag, LoginUserInfo data) {
                // Loading stays visible here; deleteAndClearAccount dismisses it when its own
                // request finishes.
                deleteAndClearAccount();
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                dismissLoading();
                int ackCode = error.getAckCode();
                // Ack code -999 skips both logging and the password check and goes straight to the
                // generic failure. Otherwise the code is logged. Codes 3208, 3209 and 3011 show a
                // wrong-password toast without calling onCancellationResult, so the screen stays
                // ready for another try.
                if (ackCode != HttpError.NO_ACK) {
                    if (null != collector) {
                        collector.Msg("" + error.getAckCode());
                    }
                    if (ackCode == 3208
                            || ackCode == 3209
                            || ackCode == 3011
                    ) {
                        showPasswordError();
                        return;
                    }
                }
                // Uses the base failure handler, which stores false and toasts the text for
                // ackCode rather than errorCode.
                onCancellationResult(false, ackCode);
            }
        });
        mRequestList.add(requestId);
    }

    private void showPasswordError() {
        JAToast2.makeText(PswCancellationActivity.this, getString(SrcStringManager.SRC_device_password_error)).show();
    }
}
