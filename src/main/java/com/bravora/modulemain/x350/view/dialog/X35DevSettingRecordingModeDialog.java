/*
 * Shows a bottom-sheet list of three recording modes (record only, capture only, record plus
 * capture) and writes the user's choice back into the X35RecordingMode passed to the constructor.
 * The constructor picks the starting mode from the object's enable flags, initData builds the
 * three rows and checks that mode, and initView binds them to a RecyclerView. When a row becomes
 * checked, RecordingModeAdapter adds grids for clip length and/or picture count, as far as the
 * device supports them, and registers each grid's GirdViewAdapter in mSettingRecordingData.
 * getSettingRecordingData reads those registered selections back, so call it only after the dialog
 * has been created and shown.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nordatra.base.utils.view.DisplayUtil;
import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.MainItemX35RecordingModeBinding;
import com.bravora.modulemain.databinding.MainItemX35RecordingModeGvItemBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBinding;
import com.bravora.modulemain.x350.bean.X35RecordingMode;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class X35DevSettingRecordingModeDialog extends X35BottomSheetDialog {

    /**
     * Row keys stored in each Item's key; they are compared with mCurrentRecordingMode to decide
     * which row is checked and which grids belong to it.
     */
    private static final String MODE_ONLY_RECORD        = "mode_only_record";
    private static final String MODE_ONLY_CAPTURE       = "mode_only_capture";
    private static final String MODE_RECORD_AND_CAPTURE = "mode_record_and_capture";

    /**
     * Option values shown in the grids; a grid cell's position indexes straight into these lists,
     * so the order here is the order on screen.
     */
    private static final List<Integer> RECORD_DURATION_DATA = Arrays.asList(5, 10, 20, 30, 60);
    private static final List<Integer> RECORD_PIC_NUM_DATA  = Arrays.asList(1 , 2 , 3);

    protected X35MainDialogDevSettingListBinding mDialogBinding;

    protected BaseQuickAdapter<X35BottomCheckDialogModel.Item, BaseDataBindingHolder<MainItemX35RecordingModeBinding>> mAdapter;

    protected X35BottomCheckDialogModel mModel;

    /**
     * Grid adapters by row key; the record-plus-capture row registers two, under its key with
     * "Video" or "Pic" appended.
     */
    private ArrayMap<String, GirdViewAdapter> mSettingRecordingData = new ArrayMap<>();

    /**
     * Caller's settings object: read for the starting mode and preselected cells, then written in
     * place by getSettingRecordingData.
     */
    private X35RecordingMode mRecordingModeData;
    // 当前选中的录制模式
    private String mCurrentRecordingMode;

    public X35DevSettingRecordingModeDialog(Context context, X35RecordingMode recordingModeData) {
        super(context);
        mRecordingModeData = recordingModeData;
        // Both flags set gives record plus capture, video alone gives record only, and every other
        // case, including both false, falls to capture only.
        if (mRecordingModeData.enableRecordVideo && mRecordingModeData.enableRecordPic) {
            mCurrentRecordingMode = MODE_RECORD_AND_CAPTURE;
        } else if (mRecordingModeData.enableRecordVideo) {
            mCurrentRecordingMode = MODE_ONLY_RECORD;
        } else {
            mCurrentRecordingMode = MODE_ONLY_CAPTURE;
        }
    }

    @Override
    protected View createDialogView(Context context) {
        mDialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.x35_main_dialog_dev_setting_list,
                null,
                false
        );

        return mDialogBinding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private String getString(int stringRes) {
        return getContext().getString(stringRes);
    }

    private void initData() {
        mModel = new X35BottomCheckDialogModel();
        mModel.titleName.set(getString(R.string.deviceSetting_Choose_recording_mode));
        mModel.listData.add(
                new X35BottomCheckDialogModel.Item(
                        1,
                        getString(R.string.record),
                        getString(R.string.devicesetting_hunt_record_time_option),
                        MODE_ONLY_RECORD
                )
        );
        mModel.listData.add(
                new X35BottomCheckDialogModel.Item(
                        1,
                        getString(R.string.person_feedback_take_picture),
                        getString(R.string.deviceSetting_smart_photo_record_presentation),
                        MODE_ONLY_CAPTURE
                )
        );
        mModel.listData.add(
                new X35BottomCheckDialogModel.Item(
                        1,
                        getString(R.string.record) + " + " + getString(R.string.person_feedback_take_picture),
                        getString(R.string.devicesetting_hunt_record_time_image_option),
                        MODE_RECORD_AND_CAPTURE
                )
        );

        // Checks and highlights only the row whose key matches the mode chosen in the constructor;
        // the other rows keep the Item defaults.
        for (int i = 0; i < mModel.listData.size(); i++) {
            X35BottomCheckDialogModel.Item item = mModel.listData.get(i);
            if (Objects.equals(item.key.get(), mCurrentRecordingMode)) {
                item.checkboxShow.set(true);
                item.isChecked.set(true);
                item.titleColor.set(0xFF4D94FF);
            }
        }

        mModel.rightBtnGone.set(false);
    }

    private void initView() {
        mAdapter = new RecordingModeAdapter();
        // Single-choice behaviour: every row is rewritten so exactly the tapped one is checked and
        // its key becomes the current mode; toggling isChecked also fires the callback that shows
        // or hides that row's grids.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mModel.listData.size(); i++) {
                X35BottomCheckDialogModel.Item item = mModel.listData.get(i);
                boolean isCheck = i == position;
                if (isCheck) {
                    mCurrentRecordingMode = item.key.get();
                }
                item.checkboxShow.set(isCheck);
                item.isChecked.set(isCheck);
                item.titleColor.set(isCheck ? 0xFF4D94FF : 0xFF2A363E);
            }
        });
        mDialogBinding.rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mDialogBinding.rvContent.setAdapter(mAdapter);
        // The adapter and the binding share the same Item objects, so later ObservableField
        // changes reach both the rows and the dialog's bound views.
        mAdapter.setList(mModel.listData);
        mDialogBinding.setData(mModel);
    }

    /**
     * 设置左按键监听器
     * @param listener
     */
    public void setOnLeftButtonOnClickListener(View.OnClickListener listener) {
        mDialogBinding.tvBtnLeft.setOnClickListener(listener);
    }

    /**
     * 设置右按键监听器
     * @param listener
     */
    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        mDialogBinding.tvBtnRight.setOnClickListener(listener);
    }

    /**
     * Commits the current mode into mRecordingModeData, taking values from the grids built for
     * that mode; nothing changes if the user only cancelled, because nothing calls this then.
     */
    public void getSettingRecordingData() {
        if (MODE_ONLY_RECORD.equals(mCurrentRecordingMode)) {
            mRecordingModeData.enableRecordVideo = true;
            mRecordingModeData.enableRecordPic = false;
            if (mRecordingModeData.supportRecordDuration()) {
                // The grid's position maps back to a value, e.g. position 2 gives 20.
                // requireNonNull throws if this grid was never built for the current mode.
                mRecordingModeData.recordDuration = RECORD_DURATION_DATA.get(Objects.requireNonNull(mSettingRecordingData.get(mCurrentRecordingMode))
                        .getSelectedPosition());
            }
        } else if (MODE_ONLY_CAPTURE.equals(mCurrentRecordingMode)) {
            mRecordingModeData.enableRecordVideo = false;
            mRecordingModeData.enableRecordPic = true;
            if (mRecordingModeData.supportRecordPicNum()) {
                GirdViewAdapter adapter = mSettingRecordingData.get(mCurrentRecordingMode);
                // Picture count is written only when a grid exists and its position lies inside
                // the list; otherwise the earlier recordPicNum is kept.
                if (adapter != null && adapter.getSelectedPosition() >= 0 && adapter.getSelectedPosition() < RECORD_PIC_NUM_DATA.size()) {
                    mRecordingModeData.recordPicNum = RECORD_PIC_NUM_DATA.get(adapter.getSelectedPosition());
                }
            }
        } else {
            mRecordingModeData.enableRecordVideo = true;
            if (mRecordingModeData.supportRecordDuration()) {
                // The record-plus-capture row files its duration grid under the key plus "Video"
                // (see getGirdView), so that key must be used here.
                mRecordingModeData.recordDuration = RECORD_DURATION_DATA.get(Objects.requireNonNull(mSettingRecordingData.get(mCurrentRecordingMode + "Video"))
                        .getSelectedPosition());
            }
            mRecordingModeData.enableRecordPic = true;
            if (mRecordingModeData.supportRecordPicNum()) {
                GirdViewAdapter adapter = mSettingRecordingData.get(mCurrentRecordingMode + "Pic");
                if (adapter != null && adapter.getSelectedPosition() >= 0 && adapter.getSelectedPosition() < RECORD_PIC_NUM_DATA.size()) {
                    mRecordingModeData.recordPicNum = RECORD_PIC_NUM_DATA.get(adapter.getSelectedPosition());
                }
            }
        }
    }

    /**
     * Renders one row per mode and grows the row's sub-content with option grids on first check.
     */
    private class RecordingModeAdapter extends BaseQuickAdapter<X35BottomCheckDialogModel.Item, BaseDataBindingHolder<MainItemX35RecordingModeBinding>> {

        public RecordingModeAdapter() {
            super(R.layout.main_item_x35_recording_mode);
        }

        @Override
        protected void convert(final BaseDataBindingHolder<MainItemX35RecordingModeBinding> holder, X35BottomCheckDialogModel.Item item) {
            MainItemX35RecordingModeBinding dataBinding = holder.dataBinding;
            dataBinding.setItem(item);

            addSubContent(dataBinding, item);
            item.isChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    addSubContent(holder.dataBinding, item);
                }
            });

            // Applies bindings now so the row has its final contents before it is measured.
            dataBinding.executePendingBindings();
        }

        /**
         * Grids are added only while the container is still empty, so they are built once per row
         * view and later toggles just switch visibility; grids that the device does not support
         * are never added.
         */
        private void addSubContent(MainItemX35RecordingModeBinding dataBinding, X35BottomCheckDialogModel.Item item) {
            if (item.isChecked.get()) {
                if (dataBinding.llSubContent.getChildCount() == 0) {
                    if (MODE_ONLY_RECORD.equals(item.key.get())) {
                        if (mRecordingModeData.supportRecordDuration()) {
                            dataBinding.llSubContent.addView(getGirdView(dataBinding.llSubContent, item.key.get(), true));
                        }
                    } else if (MODE_ONLY_CAPTURE.equals(item.key.get())) {
                        if (mRecordingModeData.supportRecordPicNum()) {
                            dataBinding.llSubContent.addView(getGirdView(dataBinding.llSubContent, item.key.get(), false));
                        }
                    } else if (MODE_RECORD_AND_CAPTURE.equals(item.key.get())) {
                        // Only the combined row adds a 10dp top margin above its container before
                        // stacking the duration grid over the picture grid.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)dataBinding.llSubContent.getLayoutParams();
                        layoutParams.setMargins(0, (int) DisplayUtil.dp2px(dataBinding.getRoot().getContext(), 10), 0, 0);
                        dataBinding.llSubContent.setLayoutParams(layoutParams);
                        if (mRecordingModeData.supportRecordDuration()) {
                            dataBinding.llSubContent.addView(getGirdView(dataBinding.llSubContent, item.key.get(), true));
                        }
                        if (mRecordingModeData.supportRecordPicNum()) {
                            dataBinding.llSubContent.addView(getGirdView(dataBinding.llSubContent, item.key.get(), false));
                        }
                    }
                }
                // A checked row with no supported options still turns an empty container visible.
                dataBinding.llSubContent.setVisibility(View.VISIBLE);
            } else {
                dataBinding.llSubContent.setVisibility(View.GONE);
            }
        }

        private TextView getTextView(ViewGroup parent, String text) {
            TextView textView = new TextView(parent.getContext());
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(Color.parseColor("#2A363E"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) DisplayUtil.dp2px(parent.getContext(), 10), 0, 0);
            textView.setLayoutParams(layoutParams);

            return textView;
        }

        /**
         * Builds one grid of labels, preselects the cell for the current value and registers its
         * adapter so getSettingRecordingData can read it later.
         */
        private GridView getGirdView(ViewGroup parent, String key, boolean isRecordDuration) {
            List<String> dataList = new ArrayList<>();
            for (Integer recordDuration : isRecordDuration ? RECORD_DURATION_DATA : RECORD_PIC_NUM_DATA) {
                // Each option value is formatted into the string resource for its kind, giving
                // labels in the same order as the value list.
                dataList.add(String.format(X35DevSettingRecordingModeDialog.this.getString(isRecordDuration ? R.string.plural : R.string.deviceSetting_photo_select_number), recordDuration));
            }

            GirdViewAdapter adapter = new GirdViewAdapter(parent.getContext(), dataList);
            // Position of the stored value in the option list, e.g. recordDuration 30 gives 3; a
            // value not in the list gives -1 and the adapter keeps its default 0, the first
            // option.
            int recordPosition;
            if (isRecordDuration) {
                recordPosition = RECORD_DURATION_DATA.indexOf(mRecordingModeData.recordDuration);
            } else {
                recordPosition = RECORD_PIC_NUM_DATA.indexOf(mRecordingModeData.recordPicNum);
            }
            if (recordPosition != -1) {
                adapter.setSelectedPosition(recordPosition);
            }
            // The combined row needs two entries, so it adds "Video" or "Pic" to its key; the
            // single-option rows use their key unchanged.
            String recordKey = MODE_RECORD_AND_CAPTURE.equals(key) ? key + (isRecordDuration ? "Video" : "Pic") : key;
            mSettingRecordingData.put(recordKey, adapter);

            GridView gridView = new GridView(parent.getContext());
            gridView.setHorizontalSpacing((int) DisplayUtil.dp2px(parent.getContext(), 12));
            // Five columns holds all five durations in one row; the three picture counts fill only
            // the first three cells.
            gridView.setNumColumns(5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) DisplayUtil.dp2px(parent.getContext(), 10), 0, 0);
            gridView.setLayoutParams(layoutParams);
            gridView.setAdapter(adapter);
            // A tap just moves the adapter's selection; nothing is written to mRecordingModeData
            // until getSettingRecordingData runs.
            gridView.setOnItemClickListener((parent1, view, position, id) -> adapter.setSelectedPosition(position));

            return gridView;
        }
    }

    /**
     * Grid adapter holding one selected position and drawing that cell with the selected
     * background and text colour.
     */
    private static class GirdViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mData;
        /**
         * Defaults to the first cell, so a grid with no matching stored value still returns a
         * valid position.
         */
        private int selectedPosition = 0;

        public GirdViewAdapter(Context context, List<String> data) {
            mContext = context;
            mData = data;
        }

        /**
         * Redraws every visible cell so the old cell loses its highlight and the new one gains it.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private static class GirdViewHolder {
            TextView tvTitle;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GirdViewHolder holder;
            // Recycles cell views: the inflated text view is kept in the tag so reused cells skip
            // the lookup.
            if (convertView == null) {
                MainItemX35RecordingModeGvItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.main_item_x35_recording_mode_gv_item, parent, false);
                convertView = itemBinding.getRoot();
                holder = new GirdViewHolder();
                holder.tvTitle = itemBinding.tvTitle;
                convertView.setTag(holder);
            } else {
                holder = (GirdViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(mData.get(position));
            // Both branches set background and text colour, so a recycled cell never keeps the
            // look of its earlier position.
            if (selectedPosition == position) {
                holder.tvTitle.setBackgroundResource(R.drawable.bg_recording_mode_gv_item_seleted);
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.src_white));
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.bg_recording_mode_gv_item_unseleted);
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.src_text_c40));
            }
            return convertView;
        }
    }

}
