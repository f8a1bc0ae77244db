/*
 * Backs a device settings list for human-motion detection. initData builds the rows from the
 * device's cached options, and user actions become SetOptionSession requests whose listeners
 * change the rows only after the device answers. Three groups share state: the human-motion
 * switch; the detection period (mScheduleType, mSchTypeHelper, mSchDialogData and the time-slot
 * row held in mTimeSlotItemList); and, on single-channel devices, the work-mode rows, where a
 * border icon marks the selected one. The view observes the LiveData events to open and close the
 * period and hour-picker dialogs, then calls back into onClickSchDialogItem, onTimeConfirm or
 * onChoseSch.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularDetectionAlarmVM extends X35BaseSettingCommonListVM {

    /**
     * Fired instead of sending a request when the user unchecks the human-motion switch, so the
     * view can ask before detection is turned off.
     */
    private SingleLiveEvent<Void> _showHumanMotionCloseTips = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> mDetectionBackgroundResource = new SingleLiveEvent<>();

    /**
     * 时间段相关
     */
    private enum ScheduleType {
        /**
         * 全天
         */
        ALL_DAY,
        /**
         * 自定义
         */
        CUSTOM
    }
    /**
     * Built once, on the first call to handleShowTimeRangeDialog, and reused after that.
     * onChoseSch keeps its checked item in step with the schedule.
     */
    private X35BottomCheckDialogModel mSchDialogData;
    /**
     * Schedule type the device currently holds. It is set from the device JSON in
     * handlerRangeSchedule and changed only in the success branch of onChoseSch.
     */
    private ScheduleType mScheduleType;

    /**
     * Each value is wrapped in an Event so the view can act on it once. showTimePickDialog carries
     * {startHour, endHour} in picker form, where 0 as the end means midnight.
     */
    private final MutableLiveData<Event<X35BottomCheckDialogModel>> showTimeRangeDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> dismissTimeRangeDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer[]>> showTimePickDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> dismissTimePickDialog = new MutableLiveData<>();

    /**
     * Holds the confirmed period. It is replaced on load and updated in place when the device
     * accepts a new schedule.
     */
    private SchTypeHelper mSchTypeHelper;
    //工作模式
    private List<String> mWorkModeTypeList;

    /**
     * Handler created on the thread that builds this VM. It is used only for the delayed alpha
     * pass in enableHumanMotionDetectionUI.
     */
    private Handler mHandler = new Handler();

    public X35DevSettingBinocularDetectionAlarmVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Indexes matter: 0 is standard, 1 is realtime and 2 is custom. initData and
        // changeWorkMode compare the device's mode string against these positions.
        mWorkModeTypeList = new ArrayList<>();
        mWorkModeTypeList.add("standard");
        mWorkModeTypeList.add("realtime");
        mWorkModeTypeList.add("custom");
        addSection(getString(SrcStringManager.preview_Detect_alarm));
        // isSmartDetectEnable returns a Boolean that may be null. Null is treated as off.
        boolean smartDetect = mDeviceOption.isSmartDetectEnable() != null && mDeviceOption.isSmartDetectEnable();
        //人形检测总开关初始化
        addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Human_motion_detection),
                getString(SrcStringManager.SRC_deviceSetting_turnon_record_someone))
                .withChecked(smartDetect)
                .withItemTag("detection_setting_item_det_alarm_humanoid_motion");
        //处理时间段相关数据
        String detectSch = mDeviceOption.getDetectSch(true);
        // Must run before the two period rows are added, because they read their text from
        // mSchTypeHelper, which this call creates.
        handlerRangeSchedule(detectSch);
        //处理时间段开关
        addCommonItem(getString(SrcStringManager.SRC_devicesetting_Detection_period_2))
                .withRightText(mSchTypeHelper.title())
                .withItemTag("detection_setting_item_det_alarm_time_range_normal");
        //处理时间段选择
        mTimeSlotItemList.add(addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Timing_time_period))
                .withRightText(mSchTypeHelper.simpleDes())
                .withItemTag("detection_setting_item_det_alarm_time_range_normal_time_slot"));
        // The time-slot row is added first and then removed again when the title shows all-day.
        // This keeps the item in mTimeSlotItemList so onChoseSch can insert it again later.
        if (mSchTypeHelper.title().equals(getString(SrcStringManager.SRC_devicesetting_All_day_detection))){
            removeItems(mTimeSlotItemList);
        }
        //工作模式列表
        if (this.mDeviceWrapper.getChannelCount() == 1) {
            // 检测相关
            addSection(getString(SrcStringManager.SRC_deviceSetting_Detection_mode));
            // Read only when the device has exactly one channel. Otherwise the work-mode section
            // and its three rows are never added.
            String detectWorkModeType = mDeviceOption.getDetectWorkModeType(true);
            //默认
            addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Standard_mode),
                    getString(SrcStringManager.SRC_deviceSetting_recommend),
                    getString(SrcStringManager.SRC_deviceSetting_someone_doorbell_Liveview), 0)
                    .withShowNext(false).withItemTag("detection_setting_item_det_alarm_standard_mode");
            //实时
            addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Live_view_mode), "",
                    getString(SrcStringManager.SRC_deviceSetting_any_time_doorbell_Liveview), 0)
                    .withShowNext(false).withItemTag("detection_setting_item_det_alarm_real_time_mode");
            //自定义
            addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Custom_Mode), "",
                    getString(SrcStringManager.SRC_devicesetting_Customize_time_interval_working_mode), 0)
                    .withItemTag("detection_setting_item_det_alarm_custom_mode");
            // An empty mode string selects standard. A string that matches none of the three
            // entries leaves every mode row unselected.
            if (TextUtils.isEmpty(detectWorkModeType) || detectWorkModeType.equals(mWorkModeTypeList.get(0))) {
                this.checkItem("detection_setting_item_det_alarm_standard_mode");
            } else {
                if (detectWorkModeType.equals(mWorkModeTypeList.get(1))) {
                    this.checkItem("detection_setting_item_det_alarm_real_time_mode");
                } else if (detectWorkModeType.equals(mWorkModeTypeList.get(2))) {
                    this.checkItem("detection_setting_item_det_alarm_custom_mode");
                }
            }
        }
        // Dims the other rows when human detection is off. It is called before postItems so the
        // first list posted already has the right state, apart from the 50 ms alpha pass.
        enableHumanMotionDetectionUI(smartDetect);
        this.postItems();
    }

    /**
     * Reads the row's checked flag, which is the UI state. It returns false if the row is missing.
     */
    public boolean isHumanDetectEnable() {
        X35SettingItem humanItem = this.getItemByTag("detection_setting_item_det_alarm_humanoid_motion");
        return null != humanItem && humanItem.isChecked();
    }

    public boolean isHumanDetectMainSwitchItem(X35SettingItem item) {
        return "detection_setting_item_det_alarm_humanoid_motion".equals(item.getItemTag());
    }

    /**
     * Only the human-motion switch is handled. Unchecking sends no request and fires the
     * close-tips event; checking sends enable(true) at once.
     */
    public void onItemCheckedChanged(int position, boolean checked) {
        X35SettingItem clickItem = this.getSettingItemsData().get(position);
        switch (clickItem.getItemTag()) {
            case "detection_setting_item_det_alarm_humanoid_motion":
                if (!checked) {
                    this._showHumanMotionCloseTips.call();
                    return;
                }
                enableHumanMotionDetection(true);
                break;
        }
    }

    /**
     * ret is what commit returns. Loading is shown only when it is 0, and the listener's
     * dismissLoading closes it. result == 0 means the device accepted the change; any other value
     * puts the checkbox and the dimming back to the opposite of enable and shows a failure
     * message.
     */
    public void enableHumanMotionDetection(boolean enable) {
        SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(this.mCurrentChannel);
        int ret = session.usePassword().closeAfterFinish()
                .enableSmartDetection(enable).enableCombine(true)
                .addListener((device, result, groups, sessionNumber) -> {
                    if (result == OptionSession.RESULT_OK) {
                        enableHumanMotionDetectionUI(enable);
                    } else {
                        this.getItemByTag("detection_setting_item_det_alarm_humanoid_motion").setChecked(!enable);
                        enableHumanMotionDetectionUI(!enable);
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    this.dismissLoading();
                }).commit();
        if (ret == 0) {
            this.showLoading();
        }
    }

    /**
     * Puts the switch back to checked, for when the user cancels the close-tips prompt that was
     * raised while unchecking.
     */
    public void resetHumanMotionDetectionCheck() {
        this.getItemByTag("detection_setting_item_det_alarm_humanoid_motion").setChecked(true);
    }

    /**
     * Does two things: posts a DevSettingAction for this device UID on the LiveDataBus channel
     * named by the switch tag, and sets every other row to alpha 1.0 or 0.5. Rows of item type 2
     * also become checkable or not.
     */
    private void enableHumanMotionDetectionUI(boolean enable) {
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_humanoid_motion", DevSettingAction.class)
                .postValue(new DevSettingAction(mDeviceWrapper.getUID(), enable));
        float alpha = enable ? 1.0f : 0.5f;
        // The loop is posted with a 50 ms delay, so it runs after the caller returns; in initData
        // that is after postItems. No postItems call follows the loop itself.
        mHandler.postDelayed(() -> {
            for (X35SettingItem settingItem : this.getSettingItemsData()) {
                if (!isHumanDetectMainSwitchItem(settingItem)) {
                    settingItem.setAlpha(alpha);
                    if (ITEM_TYPE_CHECKBOX == settingItem.getItemType()) {
                        settingItem.setCheckable(enable);
                    }
                }
            }
        }, 50);

    }

    public boolean isBatteryDev() {
        return mDeviceWrapper.isBatteryDev();
    }

    public int getLimitHandlerTip() {
        return SrcStringManager.SRC_deviceSetting_turn_on_human_movement;
    }

    /**
     * Holds the single time-slot row. It is added or removed as a block so the row can be hidden
     * for all-day and brought back for custom.
     */
    private List<X35SettingItem> mTimeSlotItemList = new ArrayList<>();

    //时间段相关
    private void handlerRangeSchedule(String json) {
        // All-day is the default. It stays in place when the JSON is empty, cannot be parsed into
        // a list, or its first entry lacks a begin or end time.
        mScheduleType = ScheduleType.ALL_DAY;
        mSchTypeHelper = new SchTypeHelper(getApplication(), mScheduleType);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<RemoteInfo.V2AlarmSchClass> schClassList = JsonUtils.fromJsonToList(json, RemoteInfo.V2AlarmSchClass.class);
        if (schClassList != null && !schClassList.isEmpty()) {
            RemoteInfo.V2AlarmSchClass schClass = schClassList.get(0);
            String startTimeStr = schClass.getBeginTime();
            String endTimeStr = schClass.getEndTime();
            if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
                int[] startTime = timeSplit(startTimeStr);
                int[] endTime = timeSplit(endTimeStr);
                // Only hours are compared. A first entry from 00:xx to 23:xx counts as all day,
                // whatever its minutes. Any other range is custom.
                if (startTime[0] == 0 && endTime[0] == 23) {
                    mScheduleType = ScheduleType.ALL_DAY;
                } else {
                    mScheduleType = ScheduleType.CUSTOM;
                }
                mSchTypeHelper = new SchTypeHelper(getApplication(), mScheduleType);
                if (mScheduleType == ScheduleType.CUSTOM) {
                    // A cross-midnight schedule is stored as two entries (see getSchSettingJson),
                    // for example 22:00:00–23:59:59 then 00:00:00–05:59:59. Taking the end hour
                    // from the second entry gives start 22 and end 5, which restores the one range
                    // the user picked.
                    if (schClassList.size() > 1) {
                        schClass = schClassList.get(1);
                        startTimeStr = schClass.getBeginTime();
                        endTimeStr = schClass.getEndTime();
                        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
                            endTime = timeSplit(endTimeStr);
                        }
                    }
                    // The start hour stays from the first entry. The strings passed here are
                    // whichever begin and end strings were read last.
                    mSchTypeHelper.custom(startTime[0], endTime[0], startTimeStr, endTimeStr);
                }
            }
        }
    }

    /**
     * Splits "HH:mm:ss" into up to three ints, for example "08:30:00" becomes {8, 30, 0}. Empty
     * input or input without a colon gives {0, 0, 0}. Missing trailing parts stay 0, and
     * non-numeric parts throw NumberFormatException.
     */
    private int[] timeSplit(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return new int[]{0, 0, 0};
        }
        String[] split = time.split(":");
        int[] parts = new int[3];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i]);
        }
        return parts;
    }

    public void onClickTimeRange() {
        handleShowTimeRangeDialog();
    }

    private void handleShowTimeRangeDialog() {
        // The list is copied into a new ArrayList so the dialog owns its list. The item matching
        // mScheduleType at first open is marked checked.
        if (mSchDialogData == null) {
            mSchDialogData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_devicesetting_Detection_period_2));
            mSchDialogData.leftBtnName.set(getString(SrcStringManager.SRC_cancel));
            //避免数据共享
            List<X35BottomCheckDialogModel.Item> items = new ArrayList<>(this.mSchTypeHelper.getShowList());
            for (X35BottomCheckDialogModel.Item item : items) {
                // Items are matched on their key, which getShowList sets to the ScheduleType name.
                if (!TextUtils.equals(item.key.get(), mScheduleType.name())) {
                    continue;
                }
                item.isChecked.set(true);
                item.checkboxShow.set(true);
                item.titleColor.set(getApplication().getResources().getColor(R.color.src_c1));
                break;
            }
            mSchDialogData.listData.addAll(items);
        }
        showTimeRangeDialog.setValue(new Event<>(mSchDialogData));
    }

    /**
     * Choosing the type already in force does nothing. Choosing custom opens the hour picker
     * preset to 8 to 20 and sends nothing until onTimeConfirm. Choosing all-day is applied right
     * away.
     */
    public void onClickSchDialogItem(int position) {
        X35BottomCheckDialogModel.Item item = mSchDialogData.listData.get(position);
        if (TextUtils.equals(this.mScheduleType.name(), item.key.get())) {
            return;
        }
        if (TextUtils.equals(ScheduleType.CUSTOM.name(), item.key.get())) {
            showTimePickDialog.setValue(new Event<>(new Integer[]{8, 20}));
            return;
        }
        onChoseSch(item.key.get());
    }

    public void onChoseSch(String key) {
        // -1 marks the hours as unset. They are used only when the key is CUSTOM.
        onChoseSch(key, -1, -1);
    }

    /**
     * Builds a separate helper for the request, so mSchTypeHelper changes only after the device
     * accepts. The picker's end is exclusive and the stored end is inclusive: a picker end of 6 is
     * stored as 5, and 0 (midnight) is stored as 23.
     */
    public void onChoseSch(String key, int start, int end) {
        ScheduleType type = ScheduleType.valueOf(key);
        SchTypeHelper helper = new SchTypeHelper(this.getApplication(), type);
        if (type == ScheduleType.CUSTOM) {
            // Called with changeType false so that a custom 0 to 23 range still goes to the device
            // as a custom range. The switch to all-day happens only on mSchTypeHelper in the
            // listener.
            helper.custom(start, end == 0 ? 23 : end - 1, false);
        }
        X35BottomCheckDialogModel.Item cur_item = null;
        X35BottomCheckDialogModel.Item old_item = null;
        // The dialog marks are moved before the request is sent. The failure branch puts the
        // checked and checkbox flags back using old_item and cur_item.
        if (mSchDialogData != null) {
            for (X35BottomCheckDialogModel.Item item : mSchDialogData.listData) {
                if (item.isChecked.get()) {
                    item.isChecked.set(false);
                    item.checkboxShow.set(false);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.src_text_c40));
                    old_item = item;
                }
                if (TextUtils.equals(item.key.get(), key)) {
                    item.isChecked.set(true);
                    item.checkboxShow.set(true);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.src_c1));
                    cur_item = item;
                }
            }
        }
        SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(this.mCurrentChannel);
        // Copied into final locals because the listener lambda can only capture effectively final
        // variables.
        X35BottomCheckDialogModel.Item old_item_ = old_item;
        X35BottomCheckDialogModel.Item cur_item_ = cur_item;
        int ret = session.setDetectSch(helper.getSchSettingJson()).usePassword().closeAfterFinish().enableCombine(true)
                .addListener((device, result, groups, sessionNumber) -> {
                    dismissLoading();
                    if (result == OptionSession.RESULT_OK) {
                        // updateType does not reset the hours for CUSTOM, so the custom call that
                        // follows supplies them. With changeType true, a range of 0 to 23 turns
                        // the helper back into ALL_DAY, and mScheduleType then reads ALL_DAY as
                        // well.
                        mSchTypeHelper.updateType(type);
                        if (type == ScheduleType.CUSTOM) {
                            mSchTypeHelper.custom(start, end == 0 ? 23 : end - 1, true);
                            dismissTimePickDialog.postValue(new Event<>(false));
                            mTimeSlotItemList.get(0).setRightText(mSchTypeHelper.simpleDes());
                            // The time-slot row is inserted again right after the period row only
                            // when it is not already in the list. A position below 0 means it is
                            // missing.
                            if (this.getItemPosition(this.getItemByTag("detection_setting_item_det_alarm_time_range_normal_time_slot")) < 0) {
                                this.addItems(this.getItemPosition(this.getItemByTag("detection_setting_item_det_alarm_time_range_normal")) + 1, mTimeSlotItemList);
                            }
                        }
                        mScheduleType = mSchTypeHelper.getType();
                        dismissTimeRangeDialog.postValue(new Event<>(true));
                        // Checks the type read back from the helper, so a custom pick that covered
                        // the whole day also hides the time-slot row.
                        if (mScheduleType != ScheduleType.CUSTOM){
                            removeItems(mTimeSlotItemList);
                            if (mSchDialogData != null) {
                                for (X35BottomCheckDialogModel.Item item : mSchDialogData.listData) {
                                    boolean checked = TextUtils.equals(item.key.get(), mScheduleType.name());
                                    item.isChecked.set(checked);
                                    item.checkboxShow.set(checked);
                                    item.titleColor.set(getApplication().getResources().getColor(checked ? R.color.src_c1 : R.color.src_text_c40));
                                }
                            }
                        }
                        this.getItemByTag("detection_setting_item_det_alarm_time_range_normal").setRightText(mSchTypeHelper.title());
                    } else {
                        if (old_item_ != null) {
                            old_item_.isChecked.set(true);
                            old_item_.checkboxShow.set(true);
                        }
                        if (cur_item_ != null && cur_item_ != old_item_) {
                            cur_item_.isChecked.set(false);
                            cur_item_.checkboxShow.set(false);
                        }
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                }).commit();
        if (ret == 0) {
            this.showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), CODE_CANCEL_SETTING_TIME_RANGE);
        }
    }

    /**
     * startH and endH are in picker form, where the end is exclusive and 0 means midnight.
     * onChoseSch converts them.
     */
    public void onTimeConfirm(int startH, int endH) {
        onChoseSch(ScheduleType.CUSTOM.name(), startH, endH);
    }

    /**
     * Converts the stored inclusive end back into picker form: 5 becomes 6 and 23 becomes 0. When
     * the type is not custom the picker opens at 0 to 0.
     */
    public void onClickTimeSlotDialog() {
        int start = 0;
        int end = 0;
        if (mScheduleType == ScheduleType.CUSTOM) {
            start = mSchTypeHelper.start();
            end = mSchTypeHelper.end();
        }
        showTimePickDialog.setValue(new Event<>(new Integer[]{start, end != 23 ? end + 1 : 0}));
    }

    /**
     * Keeps one schedule as start and end hours (end inclusive) plus "HH:mm:ss" strings. It turns
     * them into row titles, descriptions and the JSON the device expects.
     */
    private static class SchTypeHelper {
        private Context context;
        private ScheduleType type;
        //开始和结束的小时
        private int start, end;
        //开始和结束时间的时分秒
        private String startStr, endStr;

        public SchTypeHelper(Context appContext) {
            this(appContext, ScheduleType.ALL_DAY);
        }

        public SchTypeHelper(Context appContext, ScheduleType type) {
            super();
            this.context = appContext;
            // ALL_DAY fills 0, 23, "00:00:00" and "23:59:59". CUSTOM leaves hours and strings as
            // they were, so custom must be called before any of the text or JSON methods are used.
            this.updateType(type);
        }

		/*******************************************************************
		get方法
		********************************************************************/

        int start() {
            return start;
        }

        int end() {
            return end;
        }

        String startStr() {
            return startStr;
        }

        String endStr() {
            return endStr;
        }

        public ScheduleType getType() {
            return type;
        }

        /*******************************************************************
         更新
         ********************************************************************/

        public void updateType(ScheduleType type) {
            // Only ALL_DAY resets the fields. For CUSTOM the previous hours stay until custom
            // replaces them.
            this.type = type;
            switch (type) {
                case ALL_DAY:
                    start = 0;
                    end = 23;
                    startStr = "00:00:00";
                    endStr = "23:59:59";
                    break;
            }
        }

		/*******************************************************************
		get方法
		********************************************************************/

        String title() {
            return _title(this.type);
        }

        String des() {
            return this._des(type);
        }

        String simpleDes() {
            // -1 means the custom hours were never set.
            if (start == -1 || end == -1) {
                throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
            }

            // Shadows the field with the exclusive end hour. For example, start 22 and end 5 give
            // end 6 and "22:00 ~ ", then the next-day text, then "06:00". All-day gives 0 and 0,
            // which also falls into the next-day branch.
            int end = this.endClock(this.end);

            String str;
            // A start hour at or after the exclusive end means the range crosses midnight, so the
            // end is labelled as the next day. Hours below 10 get a leading zero.
            if (start >= end) {
                str = (start > 9 ? start : "0" + start)
                        + ":00" + " ~ " +
                        context.getString(SrcStringManager.SRC_devicesetting_Next_day) +
                        (end > 9 ? end : "0" + end) + ":00";
            } else {
                str = (start > 9 ? start : "0" + start)
                        + ":00" + " ~ " +
                        (end > 9 ? end : "0" + end) + ":00";
            }
            return str;
        }

		/*******************************************************************
		其他
		********************************************************************/

        private String _title(ScheduleType type) {
            String title = "";
            switch (type) {
                case ALL_DAY:
                    title = context.getString(SrcStringManager.SRC_devicesetting_All_day_detection);
                    break;
                case CUSTOM:
                    title = context.getString(SrcStringManager.SRC_deviceSetting_Timing_detection);
                    break;
            }
            return title;
        }

        private String _des(ScheduleType type) {
            String des = "";
            switch (type) {
                case ALL_DAY:
                    des = context.getString(SrcStringManager.SRC_deviceSetting_Push_all_day_time);
                    break;
                case CUSTOM:
                    if (start == -1 || end == -1) {
                        throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
                    }

                    // Uses the same cross-midnight test as simpleDes. The night and day strings
                    // each take the two formatted hours.
                    int endClock = this.endClock(end);
                    if (start >= endClock) {
                        String hour = start + ":00";
                        // "8:00" has four characters and becomes "08:00". "12:00" is left as it
                        // is.
                        if (hour.length() <= 4) {
                            hour = "0" + hour;
                        }

                        String next = endClock + ":00";
                        if (next.length() <= 4) {
                            next = "0" + next;
                        }

                        // If the localized string does not accept two string arguments, the
                        // unformatted text is used instead of failing.
                        try {
                            des = String.format(context.getString(SrcStringManager.SRC_deviceSetting_Push_night_time_android),
                                    hour, next);
                        } catch (Exception ex) {
                            des = context.getString(SrcStringManager.SRC_deviceSetting_Push_night_time_android);
                        }
                    } else {
                        String hour = start + ":00";
                        if (hour.length() <= 4) {
                            hour = "0" + hour;
                        }

                        String next = endClock + ":00";
                        if (next.length() <= 4) {
                            next = "0" + next;
                        }

                        try {
                            des = String.format(context.getString(SrcStringManager.SRC_deviceSetting_Push_during_day_time_android),
                                    hour, next);
                        } catch (Exception ex) {
                            des = context.getString(SrcStringManager.SRC_deviceSetting_Push_during_day_time_android);
                        }
                    }
                    break;
            }
            return des;
        }

        /**
         * Does nothing unless the helper is already CUSTOM. It builds "HH:00:00" and "HH:59:59"
         * from the hours, so 8 and 5 give "08:00:00" and "05:59:59". With changeType true, a full
         * range of 0 to 23 becomes ALL_DAY.
         */
        void custom(int start, int end, boolean changeType) {
            if (this.type != ScheduleType.CUSTOM) {
                return;
            }
            this.start = start;
            this.end = end;
            startStr = (start > 9 ? "" : "0") + start + ":00:00";
            endStr = end > 9 ? end + ":59:59" : "0" + end + ":59:59";
            if (changeType && start == 0 && end == 23) {
                this.updateType(ScheduleType.ALL_DAY);
            }
        }

        /**
         * @param start 开始的小时
         * @param end   结束的小时
         */
        void custom(int start, int end, String startStr, String endStr) {
            if (this.type != ScheduleType.CUSTOM) {
                return;
            }
            this.start = start;
            this.end = end;
            if (startStr != null) {
                if (startStr.length() < 6) {
                    startStr = "0" + startStr;
                }
            }
            if (endStr != null) {
                if (endStr.length() < 6) {
                    endStr = "0" + endStr;
                }
            }
            this.startStr = startStr;
            this.endStr = endStr;
        }

        /**
         * Each item's key is the ScheduleType name, which onChoseSch passes to valueOf. The custom
         * item has an edit label on its right.
         */
        List<X35BottomCheckDialogModel.Item> getShowList() {
            List<X35BottomCheckDialogModel.Item> items = new ArrayList<>();
            X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1, _title(ScheduleType.ALL_DAY), "", ScheduleType.ALL_DAY.name());
            items.add(item);
            item = new X35BottomCheckDialogModel.Item(1, _title(ScheduleType.CUSTOM), "", ScheduleType.CUSTOM.name());
            item.rightTextColor.set(0xff4d94ff);
            item.rightText.set(context.getString(SrcStringManager.SRC_edit));
            items.add(item);
            return items;
        }

        String getSchSettingJson() {
            String jsonStr;
            // Writes two entries when a custom range crosses midnight. For example, start 8 and
            // end 7 give endClock 8, so 8 >= 8, and the result is 08:00:00–23:59:59 plus
            // 00:00:00–07:59:59. The start != 0 and end != 23 checks keep 0 to 23 in the
            // single-entry branch. The JSON always has four entries; unused ones are empty.
            if (type == ScheduleType.CUSTOM && start >= endClock(end) && start != 0 && end != 23) {
                //开始时间大于结束时间，其实就是跨天了 比如22:00 到22:00
                jsonStr = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + startStr() + "\",\"EndTime\":\"23:59:59\"}," +
                        "{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"00:00:00\",\"EndTime\":\"" + endStr() + "\"}," +
                        "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                        "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
            } else {
                jsonStr = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + startStr() + "\",\"EndTime\":\"" + endStr() + "\"}," +
                        "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                        "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                        "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
            }
            return jsonStr;
        }

        /**
         * Turns an inclusive end hour into the exclusive end shown to the user: 5 becomes 6, and
         * 23 wraps to 0.
         */
        private int endClock(int end) {
            //结束时间小时数
            int endClock;
            if (end == 23) {
                endClock = 0;
            } else {
                endClock = end + 1;
            }
            return endClock;
        }

    }

    public boolean isViewRemoteRealtime() {
        return mDeviceOption.getRealtimeView(true);
    }


    /****************************改变工作模式****************************/
    public void onClickDetMode(String itemTag) {
        X35SettingItem modelItem = getItemByTag(itemTag);
        if (modelItem.getTitle().toString().equals(getString(SrcStringManager.SRC_deviceSetting_Standard_mode))) {
            //默认模式
            changeWorkMode(mWorkModeTypeList.get(0), 20, 0, false, 10, "normal");
        } else if (modelItem.getTitle().toString().equals(getString(SrcStringManager.SRC_deviceSetting_Live_view_mode))) {
            //实时
            changeWorkMode(mWorkModeTypeList.get(1), 20, 0, true, 10, "normal");
        }
    }


    /**
     * The listener marks the new mode row only after the device accepts. A 10 s timeout is set,
     * and loading shows only if commit returns 0. The same cancel code as the period request is
     * used, so onLoadingOperation dismisses either one.
     */
    private void changeWorkMode(String strMode, int iSleepTime, int iDelayWakeUp, boolean bRealViewTimeList, int iRecordSec, String strDetectLevel) {
        SetOptionSession session = mDevice.getOptions().newSetSession().usePassword().skipMatchExistsGettingField()
                .setDetectWorkMode(strMode, iSleepTime, iDelayWakeUp, bRealViewTimeList, iRecordSec, strDetectLevel)
                .enableCombine(true).setTimeout(10000).addListener((device, result, groups, sessionNumber) -> {
                    if (result == OptionSession.RESULT_OK) {
                        if (strMode.equals(mWorkModeTypeList.get(0))) {
                            this.checkItem("detection_setting_item_det_alarm_standard_mode");
                        } else if (strMode.equals(mWorkModeTypeList.get(1))) {
                            //需要更新实时观看时间
                            this.checkItem("detection_setting_item_det_alarm_real_time_mode");
                            showTipsMsg(this.getString(SrcStringManager.SRC_deviceSetting_settings_effective_next));
                            // Saves the time realtime mode was turned on for this device UID, next
                            // to the tip that the setting takes effect next time.
                            HabitCache.saveDoorBellTurnOnRealTimeTime(mDeviceWrapper.getUID(), System.currentTimeMillis());
                        }
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                });
        session.enableChannelSetting(mCurrentChannel);
        int ret = session.commit();
        if (ret == 0) {
            this.showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), CODE_CANCEL_SETTING_TIME_RANGE);
        }
    }


    public SingleLiveEvent<Void> getShowHumanMotionCloseTips() {
        return _showHumanMotionCloseTips;
    }

    /**
     * A row counts as selected when its border icon is non-zero. Selecting a row that is already
     * selected does nothing. Otherwise the border and highlight color are cleared from every
     * type-7 row, then set on the chosen one.
     */
    public void checkItem(String itemTag) {
        // getItemByTag must find the row. initData calls this only when the mode rows were added,
        // which happens on single-channel devices.
        X35SettingItem itemSelect = getItemByTag(itemTag);
        if (itemSelect.getBorderIcon() > 0) {
            return;
        }
        for (X35SettingItem item : this.getSettingItemsData()) {
            if (ITEM_TYPE_SIMPLE_COMMON == item.getItemType() && item.getBorderIcon() > 0) {
                item.setBorderIcon(0);
                item.setTitleColor(0xff2a363e);
            }
        }
        itemSelect.setBorderIcon(R.drawable.x35setting_modelist_select);
        itemSelect.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c68));
    }

    /**
     * Returns true only if the tagged row is type 7 and currently has the selection border.
     */
    public boolean isTagItemSelect_doorbell(String itemTag) {
        boolean select = false;
        for (X35SettingItem item : this.getSettingItemsData()) {
            if (ITEM_TYPE_SIMPLE_COMMON == item.getItemType() && item.getBorderIcon() > 0) {
                if (item.getItemTag().equals(itemTag)) {
                    select = true;
                    break;
                }
            }
        }
        return select;
    }

    public MutableLiveData<Event<X35BottomCheckDialogModel>> getShowTimeRangeDialog() {
        return showTimeRangeDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimeRangeDialog() {
        return dismissTimeRangeDialog;
    }

    public MutableLiveData<Event<Integer[]>> getShowTimePickDialog() {
        return showTimePickDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimePickDialog() {
        return dismissTimePickDialog;
    }

    @Override
    protected void onLoadingOperation(int code) {
        super.onLoadingOperation(code);
        // Cancelling from the loading dialog only closes the dialog. The session's listener still
        // runs when the device answers.
        if (code == CODE_CANCEL_SETTING_TIME_RANGE) {
            this.dismissLoading();
        }
    }

    public SingleLiveEvent<Integer> getDetectionBackgroundResource() {
        return mDetectionBackgroundResource;
    }

    public static final int CODE_CANCEL_SETTING_TIME_RANGE = 1001;
}
