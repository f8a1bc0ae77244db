package com.bravora.commonutils.mvpbase;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bravora.commonutils.weight.JAToast2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the MVP pages: inflates the binding (when the page is created), registers the page's presenters, attaches itself to
 * them as their view and runs init; on destroying the view it detaches them.
 */
public abstract class BaseMVPFragment<B extends ViewBinding> extends Fragment implements IBaseView {

    protected B mBinding;

    private final List<IBasePresenter> mPresenters = new ArrayList<>();

    protected abstract B bindView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    /** Registers the presenters through addToPresenters. */
    protected abstract void addPresenters();

    /** Runs once the binding exists and the presenters are attached. */
    protected abstract void init();

    protected void addToPresenters(IBasePresenter presenter) {
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    protected List<IBasePresenter> getPresenters() {
        return mPresenters;
    }

    /**
     * A page that restores gets its binding here, so that restoring its state in onCreateView finds
     * its views; onCreateView then gives its root the layout attributes that it takes in the
     * container. Any other page is inflated once, in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mBinding = bindView(getLayoutInflater(), null, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mBinding == null) {
            mBinding = bindView(inflater, container, false);
        } else if (container != null && mBinding.getRoot().getLayoutParams() == null) {
            mBinding.getRoot().setLayoutParams(bindView(inflater, container, false).getRoot().getLayoutParams());
        }
        addPresenters();
        for (IBasePresenter presenter : mPresenters) {
            presenter.attachView(this, getContext());
        }
        init();
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (IBasePresenter presenter : mPresenters) {
            presenter.onDetach();
        }
        mPresenters.clear();
        mBinding = null;
    }

    /** The text of a string resource of the source strings. */
    public String getSourceString(int resId) {
        return getString(resId);
    }

    @Override
    public void showToast(int resId) {
        showToast(getSourceString(resId));
    }

    @Override
    public void showToast(String text) {
        showToast(text, false);
    }

    @Override
    public void showToast(int resId, boolean isLongTime) {
        showToast(getSourceString(resId), isLongTime);
    }

    @Override
    public void showToast(String text, boolean isLongTime) {
        showToast(text, isLongTime, Gravity.BOTTOM);
    }

    @Override
    public void showToast(String text, boolean isLongTime, int gravity) {
        if (getContext() == null || text == null) {
            return;
        }
        JAToast2.makeText(getContext(), text, isLongTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
