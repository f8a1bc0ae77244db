/*
 * Base page for device setting lists. A subclass supplies the layout and the view model class,
 * then calls `super.onCreate`. That call checks that the device in "uid_key" exists, creates the
 * view model, and connects its item, loading, error and tip streams to the list adapter, a loading
 * dialog and toasts. When the device is missing, the page finishes before the view model is
 * created, so subclasses must stop when `mViewModel` is still null after `super.onCreate`.
 */
package com.bravora.modulemain.x350.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.adapter.X35SettingListAdapter;
import com.dalvafen.modulelist.manager.DeviceListManager;

/**
 * A device settings page: the title bar, the rows of its view model in a list, the view model's
 * loading indicator and messages. It is started with the device's "uid_key" (and "channel"); a
 * device that is not in the device list closes the page.
 */
public abstract class X35BaseSettingListActivity<VM extends X35BaseSettingCommonListVM> extends AppCompatActivity
        implements X35SettingListAdapter.Listener {

    /**
     * Null when `onCreate` finished the page early because the device was not found.
     */
    protected VM mViewModel;
    protected X35SettingListAdapter mAdapter;
    private Dialog mLoadingDialog;

    /**
     * The layout must contain `common_title_back_fl`, `common_title_tv` and `rv_setting_list`,
     * since `onCreate` and `setTitleText` look them up.
     */
    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> finish());
        // Checked before the view model exists, so a missing device never gets a view model or any
        // observers.
        if (DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key")) == null) {
            JAToast2.makeText(this, getString(R.string.x35_setting_no_device)).show();
            finish();
            return;
        }
        // Scoped to this activity, so a page recreated after a configuration change gets the same
        // instance back with its data. Subclasses rely on this to skip reloading.
        mViewModel = new ViewModelProvider(this).get(getViewModelClass());
        mAdapter = new X35SettingListAdapter(this);
        RecyclerView list = findViewById(R.id.rv_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // Every emission is handed to `setItems`, which keeps the adapter following an observable
        // list.
        mViewModel.getItems().observe(this, mAdapter::setItems);
        mViewModel.getLoading().observe(this, this::showLoading);
        mViewModel.getErrorMsg().observe(this, msg -> JAToast2.makeText(this, msg).show());
        mViewModel.getTipsMsg().observe(this, msg -> JAToast2.makeText(this, msg).show());
    }

    protected void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.common_title_tv)).setText(title);
    }

    /**
     * Dismisses any open loading dialog first, so at most one shows at a time. A null value only
     * hides it. The dialog cannot be dismissed with back. Its cancel text shows only when
     * `cancelText` is non-null, and tapping it sends this loading's `code` to `cancelLoading`.
     */
    private void showLoading(X35BaseSettingCommonListVM.Loading loading) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (loading == null) {
            return;
        }
        mLoadingDialog = new Dialog(this);
        mLoadingDialog.setContentView(R.layout.x35_dialog_setting_loading);
        mLoadingDialog.setCancelable(false);
        ((TextView) mLoadingDialog.findViewById(R.id.loading_msg_tv)).setText(loading.msg);
        TextView cancel = mLoadingDialog.findViewById(R.id.loading_cancel_tv);
        cancel.setVisibility(loading.cancelText == null ? View.GONE : View.VISIBLE);
        cancel.setText(loading.cancelText);
        cancel.setOnClickListener(v -> mViewModel.cancelLoading(loading.code));
        mLoadingDialog.show();
    }

    /**
     * Empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onItemCheckedChanged(int position, boolean checked) {
    }

    @Override
    public void onRightTextClick(int position, X35SettingItem item) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
