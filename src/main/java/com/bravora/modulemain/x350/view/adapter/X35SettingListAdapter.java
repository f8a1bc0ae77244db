/*
 * Adapts settings rows for a RecyclerView that uses the select-item row layout. At bind time each
 * row is copied into a new check-dialog `Item` for the layout's data binding, and the parts the
 * model cannot hold are then set on the views directly. When given an observable list, the adapter
 * follows the list and each row's property changes, and every change refreshes the whole list on
 * the main thread. Taps look up the row by adapter position and go to the `Listener`.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Shows settings rows in the select-item row layout. Rows added, removed or changed in place are
 * shown as they are now; taps on a row, its switch and its right-hand button go to the listener.
 */
public class X35SettingListAdapter extends RecyclerView.Adapter<X35SettingListAdapter.Holder> {

    public interface Listener {
        void onItemClick(int position, X35SettingItem item);

        void onItemCheckedChanged(int position, boolean checked);

        void onRightTextClick(int position, X35SettingItem item);
    }

    private final Listener mListener;
    /**
     * Used to move refreshes that start on another thread onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The rows that currently have `mOnItemChanged` registered, kept equal to the rows in `mItems`
     * by `refresh`. Each row is thus registered at most once, and removed rows are unregistered.
     */
    private final Set<X35SettingItem> mObserved = new HashSet<>();
    private List<X35SettingItem> mItems = new ArrayList<>();
    /**
     * Any property change of any row refreshes the whole list.
     */
    private final Observable.OnPropertyChangedCallback mOnItemChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            refresh();
        }
    };
    /**
     * Every kind of list change is treated alike with a full refresh, so no range notifications
     * are sent.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<X35SettingItem>> mOnListChanged =
            new ObservableList.OnListChangedCallback<ObservableList<X35SettingItem>>() {
                @Override
                public void onChanged(ObservableList<X35SettingItem> sender) {
                    refresh();
                }

                @Override
                public void onItemRangeChanged(ObservableList<X35SettingItem> sender, int start, int count) {
                    refresh();
                }

                @Override
                public void onItemRangeInserted(ObservableList<X35SettingItem> sender, int start, int count) {
                    refresh();
                }

                @Override
                public void onItemRangeMoved(ObservableList<X35SettingItem> sender, int from, int to, int count) {
                    refresh();
                }

                @Override
                public void onItemRangeRemoved(ObservableList<X35SettingItem> sender, int start, int count) {
                    refresh();
                }
            };

    public X35SettingListAdapter(Listener listener) {
        mListener = listener;
    }

    /** Shows the rows; rows of an observable list are followed as the list and the rows change. */
    public void setItems(List<X35SettingItem> items) {
        // Passing the same list again neither removes nor re-adds the list callback, so it is
        // never registered twice; only a refresh follows.
        if (mItems != items && mItems instanceof ObservableList) {
            ((ObservableList<X35SettingItem>) mItems).removeOnListChangedCallback(mOnListChanged);
        }
        if (mItems != items && items instanceof ObservableList) {
            ((ObservableList<X35SettingItem>) items).addOnListChangedCallback(mOnListChanged);
        }
        mItems = items;
        refresh();
    }

    /**
     * Callers on another thread post a refresh and return. On the main thread, rows no longer in
     * `mItems` are unregistered and dropped from `mObserved`, and new rows are registered because
     * `Set.add` returns true only for them. Membership uses the rows' `equals` and `hashCode`. For
     * example, going from [A, B] to [B, C] unregisters A, registers C and leaves B alone.
     */
    private void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::refresh);
            return;
        }
        Set<X35SettingItem> current = new HashSet<>(mItems);
        for (Iterator<X35SettingItem> it = mObserved.iterator(); it.hasNext(); ) {
            X35SettingItem old = it.next();
            if (!current.contains(old)) {
                old.removeOnPropertyChangedCallback(mOnItemChanged);
                it.remove();
            }
        }
        for (X35SettingItem item : mItems) {
            if (mObserved.add(item)) {
                item.addOnPropertyChangedCallback(mOnItemChanged);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(X35MainItemDevSettingDialogSelectBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
        // A negative position, meaning the holder is no longer bound, is skipped. Rows that are
        // not clickable ignore taps on the row itself.
        holder.binding.getRoot().setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position >= 0 && mItems.get(position).isClickable()) {
                mListener.onItemClick(position, mItems.get(position));
            }
        });
        // The row is updated before the listener is told, so the listener already sees the new
        // state in `mItems`.
        holder.binding.itemCheckbox.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position >= 0) {
                // the row keeps the switch's state, as the user left it
                mItems.get(position).setChecked(holder.binding.itemCheckbox.isChecked());
                mListener.onItemCheckedChanged(position, holder.binding.itemCheckbox.isChecked());
            }
        });
        holder.binding.tvRight.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position >= 0) {
                mListener.onRightTextClick(position, mItems.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        X35SettingItem item = mItems.get(position);
        boolean section = item.getItemType() == X35BaseSettingCommonListVM.ITEM_TYPE_SECTION;
        // The type is always 1. The title is flattened to a String for the model, and the styled
        // original is set on the view further down.
        X35BottomCheckDialogModel.Item row = new X35BottomCheckDialogModel.Item(1,
                item.getTitle() == null ? null : item.getTitle().toString(), item.getSubTitle(), item.getItemTag());
        row.subTitleHide.set(TextUtils.isEmpty(item.getSubTitle()));
        row.labelText.set(TextUtils.isEmpty(item.getLabel()) ? null : item.getLabel());
        row.titleAppendDesc.set(TextUtils.isEmpty(item.getImgItemStartDec()) ? null : item.getImgItemStartDec());
        row.rightText.set(item.getRightText());
        row.rightTextShow.set(!TextUtils.isEmpty(item.getRightText()));
        // A colour of 0 means none was given, so the model's default colour stays.
        if (item.getRightTextColor() != 0) {
            row.rightTextColor.set(item.getRightTextColor());
        }
        // A section row always gets the grey title, whatever its own colour. For example, a
        // section with title colour 0 gets 0xFF8A8F94, while a normal row with 0 keeps 0xFF2A363E.
        if (item.getTitleColor() != 0 || section) {
            row.titleColor.set(section ? 0xFF8A8F94 : item.getTitleColor());
        }
        row.isChecked.set(item.isChecked());
        row.checkboxShow.set(item.getItemType() == X35BaseSettingCommonListVM.ITEM_TYPE_CHECKBOX);
        row.nextIconShow.set(item.isShowNext() && !section);
        row.itemAlpha.set(item.getAlpha());
        row.itemClickable.set(item.isClickable() && !section);
        row.titleRightIcon.set(item.getItemStartImg() > 0);
        row.rightIconEdit.set(item.getRightIconId() != 0);
        X35MainItemDevSettingDialogSelectBinding binding = holder.binding;
        // `executePendingBindings` applies the model now. A pending binding would otherwise run
        // later and overwrite the title text and views set directly below.
        binding.setItem(row);
        binding.executePendingBindings();
        // What the row model can't carry: styled titles, images, backgrounds and the switch state.
        binding.tvTitle.setText(item.getTitle());
        binding.itemCheckbox.setEnabled(item.isCheckable());
        if (item.getItemStartImg() > 0) {
            binding.ivTitleRightIcon.setImageResource(item.getItemStartImg());
        }
        if (item.getRightIconId() != 0) {
            binding.ivRightIconEdit.setImageResource(item.getRightIconId());
        }
        // Backgrounds are set on every bind because holders are reused between rows.
        binding.tvTitleAppendDesc.setBackgroundResource(item.getImgItemBgColor());
        binding.tvRight.setBackground(item.getRightTextBg());
        // The right-hand text takes clicks only on rows of item type 3.
        binding.tvRight.setClickable(item.getItemType() == 3);
        binding.getRoot().setBackgroundResource(item.getBorderIcon());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds its binding so the click listeners set in `onCreateViewHolder` can reach the views.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final X35MainItemDevSettingDialogSelectBinding binding;

        Holder(X35MainItemDevSettingDialogSelectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
