package com.bravora.commonutils.adapter.quick;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row holder with the data binding of its view.
 */
public class BaseDataBindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public final B dataBinding;

    public BaseDataBindingHolder(View view) {
        super(view);
        dataBinding = DataBindingUtil.bind(view);
    }
}
