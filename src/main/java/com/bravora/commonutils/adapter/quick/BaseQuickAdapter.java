/*
 * Keeps its own copy of the items and inflates the one row layout per row. It builds each holder
 * by reading the holder type argument from the subclass's generic declaration and calling that
 * class's View constructor. onCreateViewHolder makes the holder and wires the row tap, and
 * onBindViewHolder hands the item at the position to convert.
 */
package com.bravora.commonutils.adapter.quick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over one row layout: each row's holder is made from the holder class the subclass
 * names (a class with a View constructor), the subclass fills it in convert, and a tap on a row goes
 * to the item click listener.
 */
public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    private final int mLayoutResId;
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(VH holder, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setList(Collection<T> list) {
        // The copy is taken before clearing, so passing getData() itself does not empty the list;
        // null just clears it.
        Collection<T> items = list != null ? new ArrayList<>(list) : null;
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        VH holder = createHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time, not when the holder is made, because rows are
            // reused; a NO_POSITION tap, as on a row being removed, is dropped.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private VH createHolder(View view) {
        // Starts at the concrete subclass and climbs until a parameterized superclass appears; for
        // ItemAdapter extends BaseQuickAdapter<Item, ItemHolder> the first step already is one.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // Index 1 is the second type argument, the holder. A parameterized holder such as
        // BaseDataBindingHolder<ItemBinding> is reduced to its raw class below.
        Type holderType = ((ParameterizedType) type).getActualTypeArguments()[1];
        Class<?> holderClass = (Class<?>) (holderType instanceof ParameterizedType
                ? ((ParameterizedType) holderType).getRawType() : holderType);
        try {
            // The holder class needs a public constructor taking a View; any reflective failure
            // becomes an IllegalStateException naming the class.
            return (VH) holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the row holder " + holderClass, e);
        }
    }
}
