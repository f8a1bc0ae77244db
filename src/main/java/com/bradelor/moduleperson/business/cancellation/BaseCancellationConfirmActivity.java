/*
 * Runs the final confirmation step of account cancellation. A subclass supplies its view binding,
 * the user confirms in a dialog, and the account delete request runs. On success the step is
 * logged, the log is uploaded, and logout wipes cached credentials and habits, signs out of the
 * SDK and opens the login screen as a fresh task. On failure a toast shows the server error. The
 * log collector is restored in onCreate and shared with subclasses, which can override
 * onDialogConfirmClick to add a check before deleteAndClearAccount.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.viewbinding.ViewBinding;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.business.cancellation.dialog.CancellationConfirmDialog;
import com.bradelor.moduleperson.log.CancellationLogCollector;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.utils.thread.ThreadUtils;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.business.EseeUserApi;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast2;

import java.util.Locale;

public abstract class BaseCancellationConfirmActivity<VB extends ViewBinding> extends BaseActivity {
    private View mBackView;
    protected VB mBinding;
    protected UserCache mUserCache;
    private CommonTipDialog mConfirmDialog;
    /**
     * Set only by onCancellationResult, and read by onBackPressed to choose between logging out
     * and simply finishing.
     */
    protected boolean isCancellationSuccess = false;
    protected abstract VB bindView();

    protected CancellationLogCollector collector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView runs before setContentView, so mBinding is non-null for the subclass's own
        // onCreate code after super returns.
        mBinding = bindView();
        setContentView(mBinding.getRoot());
        setStatusBar();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c56));

        mBackView = findViewById(R.id.common_title_back_iv);
        if (null != mBackView) {
            // In right-to-left locales the back arrow is turned 180 degrees so it points the other
            // way.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                mBackView.setRotation(180);
            }
            mBackView.setOnClickListener(this::onClickBack);
        }

        // Step 1 marks arrival on this screen; the collector can be null here, so the marking is
        // guarded.
        collector = CancellationLogger.restoreFromMemory();
        if (null != collector) {
            collector.Step(1);
        }

        mUserCache = UserCache.getInstance();
    }

    void onClickBack(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isCancellationSuccess) {
            logout();
        } else {
            finish();
        }
    }

    protected void showConfirmDialog() {
        // The dialog is built once and reused, and later calls only re-show it when hidden, so
        // repeated taps never stack dialogs.
        if (null == mConfirmDialog) {
            mConfirmDialog = new CancellationConfirmDialog(this, view -> {
                onDialogConfirmClick();
            });
            mConfirmDialog.show();
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    protected void onDialogConfirmClick() {
        showLoading();
        deleteAndClearAccount();
    }

    /**
     * The request id is added to the base activity's mRequestList. Success logs step 3, and error
     * logs the code plus step 2, before both hand off to onCancellationResult. The loading
     * indicator started by the caller is dismissed on either path.
     */
    protected void deleteAndClearAccount() {
        String requestId = EseeUserApi.deleteAndClearAccount(UserCache.getInstance().getAccessToken(), new IHttpObserver<String>() {
            @Override
            public void onHttpSuccess(String tag, String data) {
                dismissLoading();
                if (null != collector) {
                    collector.Step(3);
                }
                // -1 is passed because no error code applies on success.
                onCancellationResult(true, -1);
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                dismissLoading();
                if (null != collector) {
                    collector.Msg("" + errorCode);
                    collector.Step(2);
                }
                onCancellationResult(false, errorCode);
            }
        });
        mRequestList.add(requestId);
    }

    /**
     * Storing the flag first means a later back press also takes the logout path.
     */
    protected void onCancellationResult(boolean success, int errorCode) {
        isCancellationSuccess = success;
        if (success) {
            if (null != collector) {
                collector.upload();
            }
            logout();
        } else {
            JAToast2.makeText(this, ServerErrorCodeToString.getBackString(this, errorCode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Push is unbound with the current access token before that token is cleared below, so this
     * order must hold.
     */
    private void logout() {
        UserCache.getInstance().setJmPopAdEnabled(true);
        unBindPush(mUserCache.getAccessToken());
        // For login type 3 an extra client logout runs on a cache thread rather than on the UI
        // thread.
        if (mUserCache.getLoginType() == 3) {
            ThreadUtils.runOnCacheThread(() -> {
                SettingActivity.getLineApiClient(this).logout();
            });
        }

        mUserCache.setUserName("");
        mUserCache.setExpireIn(0);
        mUserCache.setAccessToken("");
        mUserCache.setUserPassword("");
        mUserCache.setBindMobile(null);
        mUserCache.setBindMail(null);
        mUserCache.setWeChatToken("");
        mUserCache.setWeChatBindState(-1);
        mUserCache.setLineBindState(false);
        mUserCache.setAppStatement(1);
        HabitCache.setDeviceListCache("");
        HabitCache.setSingleDevice(false);
        HabitCache.setNotRemindPromo(false);

        // After local caches are cleared, the SDK session is closed, the local API is turned off,
        // and every activity is finished. The login screen then opens in a new task with
        // is_cancellation set to true.
        LoginBusiness.logout(null);
        OpenAPIManager.getInstance().enableLocalAPI(false);
        ApplicationHelper.getInstance().finishAllActivity();
        RouterUtil.build("/ModuleLogin/MainLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withBoolean("is_cancellation", true)
                .navigation(this);
    }

    private void unBindPush(String token) {
        ApplicationHelper.PushServiceListener pushServiceListener = ApplicationHelper.getPushServiceListener();
        if (pushServiceListener != null) {
            pushServiceListener.unBindPush(token);
        }
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // Uploads any log not yet sent, so an abandoned or failed attempt is still reported when
        // the screen is destroyed.
        if (collector != null && !collector.isUploaded()) {
            collector.upload();
        }
    }
}
