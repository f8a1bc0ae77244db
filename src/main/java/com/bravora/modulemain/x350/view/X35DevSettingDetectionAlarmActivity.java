/*
 * Runs a device's detection alarm settings page. On first creation it reads the device's alarm
 * options through an option session and only then lets the view model build its rows. The view
 * model drives the dialogs through one-shot events: the detection period check list, the hour
 * picker, and the confirmation before turning human detection off. Row taps and switch changes go
 * back to the view model, which also decides when each dialog closes.
 */
package com.bravora.modulemain.x350.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularDetectionAlarmVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.modulelist.manager.DeviceListManager;

/**
 * The detection alarm settings of a device (route /ModuleMain/X35DevSettingDetectionAlarmActivity,
 * with "uid_key" and "channel"): the human-motion switch, the detection period and, on
 * single-channel devices, the work mode.
 */
public class X35DevSettingDetectionAlarmActivity extends X35BaseSettingListActivity<X35DevSettingBinocularDetectionAlarmVM> {

    /**
     * Holds the most recently opened check list, so a dismiss event closes only that one.
     */
    private CheckListDialog mTimeRangeDialog;
    /**
     * Holds the most recent hour picker, which the cancel button and the dismiss event close.
     */
    private X35DevSettingSelectTimeDialog mTimePickDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.x35_activity_dev_setting_list;
    }

    @Override
    protected Class<X35DevSettingBinocularDetectionAlarmVM> getViewModelClass() {
        return X35DevSettingBinocularDetectionAlarmVM.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mViewModel == null) {
            return;
        }
        setTitleText(getString(SrcStringManager.preview_Detect_alarm));
        X35DevSettingBinocularDetectionAlarmVM vm = mViewModel;
        vm.getShowHumanMotionCloseTips().observe(this, v -> showHumanMotionCloseTips());
        // The model comes from `getContentIfNotHandled`; a null result opens nothing.
        vm.getShowTimeRangeDialog().observe(this, event -> {
            X35BottomCheckDialogModel model = event.getContentIfNotHandled();
            if (model != null) {
                mTimeRangeDialog = new CheckListDialog(this, model);
                mTimeRangeDialog.show();
            }
        });
        vm.getDismissTimeRangeDialog().observe(this, event -> {
            // Dismisses only when the event has content and a dialog was opened before.
            if (event.getContentIfNotHandled() != null && mTimeRangeDialog != null) {
                mTimeRangeDialog.dismiss();
            }
        });
        vm.getShowTimePickDialog().observe(this, this::showTimePickDialog);
        vm.getDismissTimePickDialog().observe(this, event -> {
            if (event.getContentIfNotHandled() != null && mTimePickDialog != null) {
                mTimePickDialog.dismiss();
            }
        });
        // Rows already present mean a view model kept across recreation, so the device is not read
        // again.
        if (vm.getSettingItemsData().isEmpty()) {
            // The device's detection settings are read first; the rows are built only from what it
            // answers, and a refused or unanswered read (the session's timeout) says so instead.
            vm.showLoading();
            // The channel defaults to 0 when the intent has no "channel" extra.
            DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key")).getDevice()
                    .getOptions(getIntent().getIntExtra("channel", 0)).newGetSession().usePassword().closeAfterFinish()
                    .appendAlarmSetting().appendV2Alarm()
                    .addListener((device, result, groups, session) -> {
                        // The loading indicator is cleared before either outcome is handled.
                        vm.dismissLoading();
                        if (result == OptionSession.RESULT_OK) {
                            vm.initData(getIntent());
                        } else {
                            vm.showErrorMsg(getString(R.string.x35_setting_read_fail));
                        }
                    }).commit();
        }
    }

    /** Turning human detection off is asked first; not confirming puts the switch back. */
    private void showHumanMotionCloseTips() {
        // A one-element array lets the confirm lambda set a flag that the dismiss listener reads.
        // Dismissal follows confirmation too, so without the flag a confirmed change would be put
        // back.
        boolean[] confirmed = {false};
        CommonTipDialog dialog = new CommonTipDialog(this, getString(R.string.x35_setting_human_motion_close_tips), v -> {
            confirmed[0] = true;
            mViewModel.enableHumanMotionDetection(false);
        });
        dialog.setOnDismissListener(d -> {
            if (!confirmed[0]) {
                mViewModel.resetHumanMotionDetectionCheck();
            }
        });
        dialog.show();
    }

    /** The hour picker: start hour and the end hour, where the end is exclusive and 0 means midnight. */
    private void showTimePickDialog(Event<Integer[]> event) {
        // `hours[0]` and `hours[1]` are used directly as the start and end wheel positions.
        Integer[] hours = event.getContentIfNotHandled();
        if (hours == null) {
            return;
        }
        mTimePickDialog = new X35DevSettingSelectTimeDialog(this);
        mTimePickDialog.show();
        mTimePickDialog.getTitleView().setText(SrcStringManager.SRC_deviceSetting_Timing_time_period);
        mTimePickDialog.getAllDayView().setVisibility(View.GONE);
        mTimePickDialog.getStartWheel().setCurrentItem(hours[0]);
        mTimePickDialog.getEndWheel().setCurrentItem(hours[1]);
        mTimePickDialog.getCancelView().setOnClickListener(v -> mTimePickDialog.dismiss());
        // Confirming does not close the picker; it stays open until the view model's dismiss event
        // arrives.
        mTimePickDialog.getConfirmView().setOnClickListener(v -> mViewModel.onTimeConfirm(
                mTimePickDialog.getStartWheel().getCurrentItem(), mTimePickDialog.getEndWheel().getCurrentItem()));
    }

    @Override
    public void onItemCheckedChanged(int position, boolean checked) {
        // The base adapter has already stored the new state in the row before this call.
        mViewModel.onItemCheckedChanged(position, checked);
    }

    @Override
    public void onItemClick(int position, X35SettingItem item) {
        // Rows without a tag, such as section headers, do nothing on tap.
        if (item.getItemTag() == null) {
            return;
        }
        // With human detection off, the rows below the switch only tell how to use them.
        if (!mViewModel.isHumanDetectEnable() && !mViewModel.isHumanDetectMainSwitchItem(item)) {
            JAToast2.makeText(this, getString(mViewModel.getLimitHandlerTip())).show();
            return;
        }
        switch (item.getItemTag()) {
            case "detection_setting_item_det_alarm_time_range_normal":
                mViewModel.onClickTimeRange();
                break;
            case "detection_setting_item_det_alarm_time_range_normal_time_slot":
                mViewModel.onClickTimeSlotDialog();
                break;
            case "detection_setting_item_det_alarm_standard_mode":
            case "detection_setting_item_det_alarm_real_time_mode":
                // A mode row that is already selected is not sent again.
                if (!mViewModel.isTagItemSelect_doorbell(item.getItemTag())) {
                    mViewModel.onClickDetMode(item.getItemTag());
                }
                break;
            default:
                break;
        }
    }

    /** The detection period choice: its rows, a tap picks one, the right-hand "edit" opens the hours. */
    private class CheckListDialog extends X35BottomSheetDialog {
        private final X35BottomCheckDialogModel mModel;

        CheckListDialog(Context context, X35BottomCheckDialogModel model) {
            super(context);
            mModel = model;
        }

        @Override
        protected View createDialogView(Context context) {
            // Inflated without a parent, because the bottom sheet base class places the returned
            // view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.x35_dialog_setting_check_list, null);
            ((TextView) view.findViewById(R.id.check_list_title_tv)).setText(mModel.titleName.get());
            TextView cancel = view.findViewById(R.id.check_list_cancel_tv);
            cancel.setText(mModel.leftBtnName.get());
            cancel.setOnClickListener(v -> dismiss());
            RecyclerView list = view.findViewById(R.id.check_list_rv);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    X35MainItemDevSettingDialogSelectBinding binding = X35MainItemDevSettingDialogSelectBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
                    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(binding.getRoot()) { };
                    // A row tap reports its adapter position to the view model, and the right-hand
                    // text opens the time-slot hours for any row.
                    binding.getRoot().setOnClickListener(v -> mViewModel.onClickSchDialogItem(holder.getAdapterPosition()));
                    binding.tvRight.setOnClickListener(v -> mViewModel.onClickTimeSlotDialog());
                    return holder;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // The holder does not keep its binding, so it is fetched again from the item
                    // view.
                    X35MainItemDevSettingDialogSelectBinding binding = X35MainItemDevSettingDialogSelectBinding.bind(holder.itemView);
                    // Rows are read from the model's plain list by position, and the count is read
                    // on each call.
                    binding.setItem(mModel.listData.get(position));
                    binding.executePendingBindings();
                }

                @Override
                public int getItemCount() {
                    return mModel.listData.size();
                }
            });
            return view;
        }
    }
}
