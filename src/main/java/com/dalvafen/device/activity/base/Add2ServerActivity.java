package com.dalvafen.device.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * The base of the pages that follow adding the device to the server: it shows the page's binding,
 * lets the page set itself up in init, offers a loading indicator, and ends the step in
 * onTaskFinish.
 */
public abstract class Add2ServerActivity<B extends ViewBinding> extends BaseActivity {

    protected B mBinding;
    protected DeviceSetupInfo mSetupInfo;
    private Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = bindView();
        setContentView(mBinding.getRoot());
        init();
    }

    protected abstract B bindView();

    protected void init() {
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new Dialog(this);
            mLoading.setCancelable(false);
            mLoading.setContentView(new ProgressBar(this));
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /** The step is done: the page closes. */
    protected void onTaskFinish() {
        dismissLoading();
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
