package com.bradelor.moduleperson.base;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.http.http.JAHttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base page of the person module: colours the status bar, shows a loading dialog, gives texts by
 * id, and cancels the HTTP requests in mRequestList when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected List<String> mRequestList = new ArrayList<>();
    private Dialog mLoadingDialog;

    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    protected void setStatusBar() {
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    /** May be called from any thread; the dialog is shown on the main thread. */
    public void showLoading() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(this);
                mLoadingDialog.setContentView(new ProgressBar(this));
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.show();
        });
    }

    /** May be called from any thread. */
    public void dismissLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    public String getSourceString(int resId) {
        return getString(resId);
    }

    @Override
    protected void onDestroy() {
        for (String requestId : mRequestList) {
            JAHttpManager.getInstance().removeCall(requestId);
        }
        mRequestList.clear();
        dismissLoading();
        super.onDestroy();
    }
}
