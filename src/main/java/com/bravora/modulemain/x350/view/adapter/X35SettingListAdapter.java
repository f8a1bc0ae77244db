package com.bravora.modulemain.x350.view.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows settings rows in the select-item row layout. A row that changes in place is shown again;
 * taps on a row, its switch and its right-hand button go to the listener.
 */
public class X35SettingListAdapter extends RecyclerView.Adapter<X35SettingListAdapter.Holder> {

    public interface Listener {
        void onItemClick(int position, X35SettingItem item);

        void onItemCheckedChanged(int position, boolean checked);

        void onRightTextClick(int position, X35SettingItem item);
    }

    private final Listener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<X35SettingItem> mItems = new ArrayList<>();
    private final Observable.OnPropertyChangedCallback mOnChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            mMainHandler.post(() -> {
                int position = mItems.indexOf(sender);
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            });
        }
    };

    public X35SettingListAdapter(Listener listener) {
        mListener = listener;
    }

    public void setItems(List<X35SettingItem> items) {
        for (X35SettingItem item : mItems) {
            item.removeOnPropertyChangedCallback(mOnChanged);
        }
        mItems.clear();
        mItems.addAll(items);
        for (X35SettingItem item : mItems) {
            item.addOnPropertyChangedCallback(mOnChanged);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(X35MainItemDevSettingDialogSelectBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
        holder.binding.getRoot().setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position >= 0 && mItems.get(position).isClickable()) {
                mListener.onItemClick(position, mItems.get(position));
            }
        });
        holder.binding.itemCheckbox.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position >= 0) {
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
        X35BottomCheckDialogModel.Item row = new X35BottomCheckDialogModel.Item(1,
                item.getTitle() == null ? null : item.getTitle().toString(), item.getSubTitle(), item.getItemTag());
        row.subTitleHide.set(TextUtils.isEmpty(item.getSubTitle()));
        row.labelText.set(TextUtils.isEmpty(item.getLabel()) ? null : item.getLabel());
        row.titleAppendDesc.set(TextUtils.isEmpty(item.getImgItemStartDec()) ? null : item.getImgItemStartDec());
        row.rightText.set(item.getRightText());
        row.rightTextShow.set(!TextUtils.isEmpty(item.getRightText()));
        if (item.getRightTextColor() != 0) {
            row.rightTextColor.set(item.getRightTextColor());
        }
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
        binding.tvTitleAppendDesc.setBackgroundResource(item.getImgItemBgColor());
        binding.tvRight.setBackground(item.getRightTextBg());
        binding.tvRight.setClickable(item.getItemType() == 3);
        binding.getRoot().setBackgroundResource(item.getBorderIcon());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final X35MainItemDevSettingDialogSelectBinding binding;

        Holder(X35MainItemDevSettingDialogSelectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
