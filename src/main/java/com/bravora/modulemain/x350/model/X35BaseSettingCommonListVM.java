package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.List;

/**
 * The view model of a device settings list. initData finds the device of the intent's "uid_key" on
 * its "channel"; subclasses build rows with the add methods and publish them with postItems, after
 * which the page follows the rows as they change. The loading state and the messages for the page
 * go out as LiveData too.
 */
public class X35BaseSettingCommonListVM extends AndroidViewModel {

    public static final int ITEM_TYPE_COMMON = 0;
    public static final int ITEM_TYPE_SECTION = 1;
    public static final int ITEM_TYPE_CHECKBOX = 2;
    public static final int ITEM_TYPE_SIMPLE_COMMON = 7;

    /** A loading indicator to show: its text and cancel button (both may be null) and the cancel code. */
    public static class Loading {
        public final String msg;
        public final String cancelText;
        public final int code;

        Loading(String msg, String cancelText, int code) {
            this.msg = msg;
            this.cancelText = cancelText;
            this.code = code;
        }
    }

    protected DeviceWrapper mDeviceWrapper;
    protected MonitorDevice mDevice;
    protected Options mDeviceOption;
    protected int mCurrentChannel;

    /** The rows; a page that shows them follows every change to the list. */
    private final ObservableArrayList<X35SettingItem> mItems = new ObservableArrayList<>();
    private final MutableLiveData<List<X35SettingItem>> items = new MutableLiveData<>();
    /** The loading indicator to show, or null when none. */
    private final MutableLiveData<Loading> loading = new MutableLiveData<>();
    private final SingleLiveEvent<String> errorMsg = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> tipsMsg = new SingleLiveEvent<>();

    public X35BaseSettingCommonListVM(@NonNull Application application) {
        super(application);
    }

    public void initData(Intent intent) {
        mDeviceWrapper = DeviceListManager.getDefault().findDevice(intent.getStringExtra("uid_key"));
        mCurrentChannel = intent.getIntExtra("channel", 0);
        mDevice = mDeviceWrapper.getDevice();
        mDeviceOption = mDevice.getOptions(mCurrentChannel);
    }

    public String getString(int resId) {
        return getApplication().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getApplication().getString(resId, args);
    }

    public X35SettingItem addSection(String title) {
        return addItem(new X35SettingItem(ITEM_TYPE_SECTION).withTitle(title).withShowNext(false));
    }

    public X35SettingItem addCheckboxItem(String title, String subtitle) {
        return addItem(new X35SettingItem(ITEM_TYPE_CHECKBOX, title, subtitle, null).withShowNext(false));
    }

    public X35SettingItem addCommonItem(String title) {
        return addItem(new X35SettingItem(ITEM_TYPE_COMMON).withTitle(title));
    }

    public X35SettingItem addCommonItem(String title, String subtitle, String rightText) {
        return addItem(new X35SettingItem(ITEM_TYPE_COMMON, title, subtitle, rightText));
    }

    /** A selectable mode row: title, a label beside it, the description below and its start image. */
    public X35SettingItem addSimpleCommonItem(String title, String label, String subtitle, int startImg) {
        X35SettingItem item = new X35SettingItem(ITEM_TYPE_SIMPLE_COMMON, title, subtitle, null);
        item.setLabel(label);
        if (startImg != 0) {
            item.setItemStartImg(startImg);
        }
        return addItem(item);
    }

    public X35SettingItem addItem(X35SettingItem item) {
        mItems.add(item);
        return item;
    }

    /** Removes the rows that are in the list; nulls and rows already gone are skipped. */
    public void removeItems(List<X35SettingItem> list) {
        for (X35SettingItem item : list) {
            if (item != null) {
                mItems.remove(item);
            }
        }
    }

    public void addItems(int position, List<X35SettingItem> list) {
        mItems.addAll(position, list);
    }

    public X35SettingItem getItemByTag(String tag) {
        for (X35SettingItem item : mItems) {
            if (tag.equals(item.getItemTag())) {
                return item;
            }
        }
        return null;
    }

    /** The row's position, or -1 when it is null or not in the list. */
    public int getItemPosition(X35SettingItem item) {
        return item == null ? -1 : mItems.indexOf(item);
    }

    /** The rows themselves, to change in place. */
    public List<X35SettingItem> getSettingItemsData() {
        return mItems;
    }

    /** The position of the section with that title, or -1. */
    public int getSectionPositionByName(String name) {
        for (int i = 0; i < mItems.size(); i++) {
            X35SettingItem item = mItems.get(i);
            if (item.getItemType() == ITEM_TYPE_SECTION && item.getTitle() != null && name.equals(item.getTitle().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Publishes the rows to the page. */
    public void postItems() {
        items.postValue(mItems);
    }

    public void showLoading() {
        loading.postValue(new Loading(null, null, 0));
    }

    public void showLoading(String msg, String cancelText, int code) {
        loading.postValue(new Loading(msg, cancelText, code));
    }

    public void dismissLoading() {
        loading.postValue(null);
    }

    public void showErrorMsg(String msg) {
        errorMsg.postValue(msg);
    }

    public void showTipsMsg(String msg) {
        tipsMsg.postValue(msg);
    }

    /** The page's loading indicator was cancelled with its button. */
    public void cancelLoading(int code) {
        onLoadingOperation(code);
    }

    protected void onLoadingOperation(int code) {
    }

    public MutableLiveData<List<X35SettingItem>> getItems() {
        return items;
    }

    public MutableLiveData<Loading> getLoading() {
        return loading;
    }

    public SingleLiveEvent<String> getErrorMsg() {
        return errorMsg;
    }

    public SingleLiveEvent<String> getTipsMsg() {
        return tipsMsg;
    }
}
