package com.bravora.commonutils.mvpbase;

import android.content.Context;
import android.os.Bundle;

/**
 * What every contact's Presenter extends, so that a page (BaseMVPFragment.addToPresenters) can
 * hold any presenter, attach itself as its view and drive its lifecycle.
 */
public interface IBasePresenter {

    /**
     * Hands the presenter its view and context, then runs its init.
     */
    void attachView(IBaseView view, Context context);

    void setArguments(Bundle args);

    void onResume();

    void onPause();

    /**
     * Drops the view and context; getView() returns null afterwards.
     */
    void onDetach();
}
