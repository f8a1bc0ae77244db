package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * Base of the presenters: holds the view and the context between attachView and onDetach, keeps
 * the resumed state and runs init once the view is attached.
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter {

    private V mView;
    private Context mContext;

    /**
     * True between onResume and onPause.
     */
    protected boolean mResume;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(IBaseView view, Context context) {
        mView = (V) view;
        mContext = context;
        init();
    }

    /**
     * Runs after the view is attached; the arguments given before attaching are set by then.
     */
    protected void init() {
    }

    /**
     * The attached view, or null before attachView and after onDetach.
     */
    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        mResume = false;
    }

    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }
}
