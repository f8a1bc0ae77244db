/*
 * Bottom-sheet dialog that lets the user tick devices from the shared device list and returns the
 * ticked device UIDs. On every show() the adapter rebuilds its FilterTypeInfo list from
 * DeviceListManager. It keeps only devices whose alarm reports support, and it reuses existing
 * entries so their checked flags survive. The adapter's mTypeList is the single selection state:
 * row taps, reset and setSelectedDeviceList change it, and getSelectedDeviceList reads it for the
 * reset button, the confirm callback and getFilterDevID. Every selection method does nothing until
 * createDialogView has built the adapter.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.ItemSelectCommonBinding;
import com.bravora.modulemain.databinding.MainDialogX35FilterDeviceBinding;
import com.bravora.modulemain.pojo.FilterTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class X35FilterDeviceDialog extends X35BottomSheetDialog {

    private Context mContext;
    private MainDialogX35FilterDeviceBinding mBinding;

    private DeviceListAdapter mDeviceListAdapter;
    private FilterCallback mCallback;

    public X35FilterDeviceDialog(Context context) {
        super(context);
        // Closing by back press or an outside touch skips the callback, and the checked flags stay
        // in the adapter for the next show.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View createDialogView(Context context) {
        // Kept for the layout manager and for the colour lookups made while binding rows.
        mContext = context;

        mBinding = MainDialogX35FilterDeviceBinding.inflate(LayoutInflater.from(context));
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        mDeviceListAdapter = new DeviceListAdapter();

        mBinding.rvFilterList.setAdapter(mDeviceListAdapter);
        mBinding.rvFilterList.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.tvReset.setOnClickListener(this::clickReset);
        mBinding.tvSure.setOnClickListener(this::clickSure);
    }

    @Override
    public void show() {
        super.show();
        // Refreshing on each show picks up devices added or removed since the last time the dialog
        // was open.
        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.updateList();
        }
    }

    /**
     * Only Reset is dimmed or enabled here; Sure stays active, so confirming with nothing ticked
     * passes an empty list.
     */
    private void enableButton() {
        int selectCount = mDeviceListAdapter.getSelectedDeviceList().size();
        mBinding.tvReset.setEnabled(selectCount > 0);
        mBinding.tvReset.setAlpha(selectCount > 0 ? 1f : 0.5f);
    }

    /**
     * Clears the ticks without calling the callback; a selection is reported only through Sure.
     */
    public void clickReset(View view) {
        if (mDeviceListAdapter != null) {
            for (FilterTypeInfo info : mDeviceListAdapter.mTypeList) {
                info.setChecked(false);
            }
            mDeviceListAdapter.notifyDataSetChanged();
            enableButton();
        }
    }

    public void clickSure(View view) {
        if (mCallback != null) {
            // A fresh list is handed over, so the callback never holds the list built inside the
            // adapter.
            List<String> filterDevList = new ArrayList<>();
            if (mDeviceListAdapter != null) {
                filterDevList.addAll(mDeviceListAdapter.getSelectedDeviceList());
            }
            mCallback.callback(filterDevList);
        }
        dismiss();
    }

    public void setFilterCallback(FilterCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns a new list on each call, or null while the adapter does not exist yet.
     */
    public List<String> getFilterDevID() {
        if (mDeviceListAdapter != null) {
            return new ArrayList<>(mDeviceListAdapter.getSelectedDeviceList());
        }
        return null;
    }

    /**
     * Each entry is checked only if its key is in the given IDs. For example, ["A","C"] against
     * entries A, B, C checks A and C and unchecks B. IDs with no matching entry are ignored. An
     * empty list returns early and leaves current ticks as they are. A null list throws at isEmpty
     * once the adapter exists.
     */
    public void setSelectedDeviceList(List<String> selectedDeviceIdList) {
        if (mDeviceListAdapter != null) {
            if (selectedDeviceIdList.isEmpty()) {
                enableButton();
                return;
            }
            for (FilterTypeInfo info : mDeviceListAdapter.mTypeList) {
                info.setChecked(false);
                for (String selectDeviceId : selectedDeviceIdList) {
                    if (selectDeviceId.equals(info.getKey())) {
                        info.setChecked(true);
                        break;
                    }
                }
            }
            mDeviceListAdapter.notifyDataSetChanged();
            enableButton();
        }
    }

    /**
     * Changes only the model flags; no row redraw or Reset button update happens here.
     */
    public void removeAllFilterDevice() {
        if (mDeviceListAdapter != null) {
            for (int i = 0; i < mDeviceListAdapter.mTypeList.size(); i++)
                mDeviceListAdapter.mTypeList.get(i).setChecked(false);
        }
    }

    protected class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
        private final List<FilterTypeInfo> mTypeList = new ArrayList<>();

        public DeviceListAdapter() {}

        private void updateList() {
            // When the manager's list is empty, the previous entries are kept, but the rows are
            // still redrawn.
            List<DeviceWrapper> deviceWrapperList = DeviceListManager.getDefault().getList();
            if (!deviceWrapperList.isEmpty()) {
                //创建临时集合，重新排列原有集合的顺序到对应设备列表顺序
                List<FilterTypeInfo> newDevList = new ArrayList<>();
                for (DeviceWrapper wrapper : deviceWrapperList) {
                    // Key is the UID and desc is the nickname; both are what rows show and what
                    // callers receive.
                    FilterTypeInfo typeInfo = new FilterTypeInfo(0
                            , wrapper.getUID(), wrapper.getNickname());
                   if (wrapper.getAlarm().isSupport()) {
                       //若原有集合已存在新设备项，则使用原项以保留选择项，否则将新项加入临时集合中
                       int position = mTypeList.indexOf(typeInfo);
                       // Example: old list [B(checked), A] and manager order A, B give [A,
                       // B(checked)]. The same B object is reused, so its tick carries over.
                       if (position >= 0) {
                           newDevList.add(mTypeList.get(position));
                       } else {
                           newDevList.add(typeInfo);
                       }
                   }
                }
                // The list is final, so its contents are replaced in place instead of assigning a
                // new list.
                mTypeList.clear();
                mTypeList.addAll(newDevList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(ItemSelectCommonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            // The click handler toggles the entry at the position captured when the row was bound.
            final int filterPos = position;
            FilterTypeInfo info = mTypeList.get(position);

            boolean isSelect = info.isChecked();

            holder.mCheckIv.setVisibility(View.VISIBLE);
            holder.mCheckIv.setImageResource(isSelect ? R.drawable.x35_setting_list_select_hig : R.drawable.x35_setting_list_select_normal);
            holder.mTextTv.setText(info.getDesc());
            holder.mTextTv.setTextColor(isSelect? mContext.getResources().getColor(R.color.src_c1) : mContext.getResources().getColor(R.color.src_text_c1));
            holder.itemView.setOnClickListener(view -> {
                FilterTypeInfo filterTypeInfo = mTypeList.get(filterPos);
                filterTypeInfo.setChecked(!filterTypeInfo.isChecked());
                // The "Select" payload is not handled separately, because only the two-argument
                // bind is overridden, so the whole row rebinds.
                notifyItemChanged(filterPos, "Select");
                enableButton();
            });
        }

        @Override
        public int getItemCount() {
            return mTypeList.size();
        }

        /**
         * Keys are returned in display order, which follows the manager's device order.
         */
        public List<String> getSelectedDeviceList() {
            List<String> filterDevList = new ArrayList<>();
            for (FilterTypeInfo typeInfo : mTypeList) {
                if (typeInfo.isChecked()) {
                    filterDevList.add(typeInfo.getKey());
                }
            }
            return filterDevList;
        }

        protected class DeviceViewHolder extends RecyclerView.ViewHolder {

            TextView mTextTv;
            ImageView mCheckIv;

            public DeviceViewHolder(ItemSelectCommonBinding binding) {
                super(binding.getRoot());
                mTextTv = binding.itemSelectTv1;
                mCheckIv = binding.itemSelectIv;
            }
        }
    }

    public interface FilterCallback {
        /**
         * Receives the UIDs of the ticked devices when the user confirms.
         */
        void callback(List<String> filterDevList);
    }
}
