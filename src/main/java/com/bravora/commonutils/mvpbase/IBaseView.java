package com.bravora.commonutils.mvpbase;

/**
 * The view side every contact's IView extends: toasts and the loading state that presenters drive.
 * BaseMVPFragment (and any page hosting a presenter) implements these.
 */
public interface IBaseView {

    void showToast(int resId);

    void showToast(String text);

    void showToast(int resId, boolean isLongTime);

    void showToast(String text, boolean isLongTime);

    void showToast(String text, boolean isLongTime, int gravity);

    void showLoading();

    void dismissLoading();
}
