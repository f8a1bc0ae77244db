/*
 * Shows a full-height pop-up at the start edge of an Activity that lists four built-in voice
 * replies, followed by stored replies that arrive later through DataBus. Tapping a row hands that
 * entry to the OnMessageListener, and the add button hands over only the stored list. The
 * constructor runs init, which builds the view before the data because initData fills the adapter
 * that initView creates. Calling show dims the Activity window to half alpha, and the dismiss
 * listener sets it back to full.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.PopwindowBinocularMessageLandBinding;
import com.bravora.modulemain.feature.binocular.adapter.X35BinocularMessageAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BinocularMessageLandPopupWindow extends PopupWindow {
    private Context mContext;
    private PopwindowBinocularMessageLandBinding mBinding;
    private X35BinocularMessageAdapter mAdapter;
    private OnMessageListener mListener;
    /**
     * Built-in entries sit at indices 0 to 3 and stored entries follow them; adapter click indices
     * are read straight into this list, so it must keep the order the adapter was given.
     */
    private List<LocalAudioAnswerInfo> mMessageList;
    /**
     * Starts empty and is replaced only when the bus returns non-empty JSON; this is the list
     * passed to onAddAudio.
     */
    private List<LocalAudioAnswerInfo> mLocalAudioAnswerInfoList;
    /**
     * Bound to the looper of the thread that builds the pop-up; the bus callback posts through it
     * before touching the lists or the adapter.
     */
    private Handler mHandler = new Handler();

    public BinocularMessageLandPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void init() {
        // The empty drawable gives the window a non-null background, which outside-touch dismissal
        // set below relies on.
        setBackgroundDrawable(new ColorDrawable());
        initView();
        initData();
    }

    private void initView() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The pop-up needs to be created with an Activity context, because backgroundAlpha later
        // casts mContext to Activity.
        mBinding = PopwindowBinocularMessageLandBinding.inflate(LayoutInflater.from(mContext));
        setContentView(mBinding.getRoot());
        setAnimationStyle(R.style.AnimationLeftFade);
        setOutsideTouchable(true);
        setTouchable(true);
        mBinding.addTv.setOnClickListener(this::onClickAdd);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new X35BinocularMessageAdapter(mContext, X35BinocularMessageAdapter.MODE_LAND);
        mBinding.recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(index -> {
            if (mListener != null) {
                // The index the adapter reports is used directly as a position in mMessageList.
                mListener.onBinocularMessage(mMessageList.get(index));
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the 0.5 dimming applied in show, however the window is closed.
                backgroundAlpha(1.0f);
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        // Dimming changes the whole Activity window, not the pop-up itself.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    private void initData() {
        mMessageList = new ArrayList<>();
        mLocalAudioAnswerInfoList = new ArrayList<>();

        // Always holds four names, and the four built-in entries below read indices 0 to 3.
        String[] helpVoiceFileNames = getHelpVoiceFileName();

        LocalAudioAnswerInfo info = new LocalAudioAnswerInfo();
        // Each built-in entry uses the same localized string for both its CN and EN name and is
        // marked as not recorded.
        info.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_1));
        info.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_1));
        info.setFileName(helpVoiceFileNames[0]);
        info.setFromRecord(false);
        mMessageList.add(info);

        LocalAudioAnswerInfo info1 = new LocalAudioAnswerInfo();
        info1.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_2));
        info1.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_2));
        info1.setFileName(helpVoiceFileNames[1]);
        info1.setFromRecord(false);
        mMessageList.add(info1);

        LocalAudioAnswerInfo info2 = new LocalAudioAnswerInfo();
        info2.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_3));
        info2.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_3));
        info2.setFileName(helpVoiceFileNames[2]);
        info2.setFromRecord(false);
        mMessageList.add(info2);

        LocalAudioAnswerInfo info3 = new LocalAudioAnswerInfo();
        info3.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_4));
        info3.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_4));
        info3.setFileName(helpVoiceFileNames[3]);
        info3.setFromRecord(false);
        mMessageList.add(info3);

        // The four built-ins are shown at once, before the asynchronous request below returns.
        mAdapter.addMessageItems(mMessageList);

        DataBus.requestForResult(DataBus.OPERATION_LOCAL_AUDIO_ANSWERS, new BusCallback() {
            @Override
            public void onDataAvailable(int operation, String data, IOException e) {
                // The callback may run on another thread, so the list and adapter work is posted
                // to mHandler.
                mHandler.post(() -> {
                    // On empty or null data the stored list keeps its previous value, so initially
                    // addAll adds nothing and only the built-ins are handed to the adapter again.
                    if (!TextUtils.isEmpty(data)) {
                        mLocalAudioAnswerInfoList = JsonUtils.fromJsonToList(data, LocalAudioAnswerInfo.class);
                    }
                    mMessageList.addAll(mLocalAudioAnswerInfoList);
                    // The whole combined list, built-ins first, is handed to the adapter again.
                    mAdapter.addMessageItems(mMessageList);
                });
            }
        });
    }

    public void show(View parent) {
        // The window is shown without focus, gets the immersive flags on its content, and is then
        // made focusable and updated so the focus change applies to the window already on screen.
        setFocusable(false);
        showAtLocation(parent, Gravity.START, 0, 0);
        View contentView = getContentView();
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setFocusable(true);
        update();
        backgroundAlpha(0.5f);
    }

    private String[] getHelpVoiceFileName() {
        boolean isGerman = LanguageUtil.isDE(mContext);
        boolean isChinese = LanguageUtil.isZh(mContext);
        // German is checked before Chinese, and any other language gets the English set.
        if (isGerman) {
            return new String[]{
                    "de_doorbell_voice_reply_help1.g711a",
                    "de_doorbell_voice_reply_help2.g711a",
                    "de_doorbell_voice_reply_help3.g711a",
                    "de_doorbell_voice_reply_help4.g711a",
            };
        } else if (isChinese) {
            return new String[]{
                    "doorbell_voice_reply_help1.g711a",
                    "doorbell_voice_reply_help2.g711a",
                    "doorbell_voice_reply_help3.g711a",
                    "doorbell_voice_reply_help4.g711a",
            };
        } else {
            return new String[]{
                    "en_doorbell_voice_reply_help1.g711a",
                    "en_doorbell_voice_reply_help2.g711a",
                    "en_doorbell_voice_reply_help3.g711a",
                    "en_doorbell_voice_reply_help4.g711a",
            };
        }
    }

    public void onClickAdd(View v) {
        if (v.getId() == R.id.add_tv) {
            if (mListener != null) {
                // Only the stored replies are passed, never the four built-ins.
                mListener.onAddAudio(mLocalAudioAnswerInfoList);
            }
        }
    }

    public void setOnMessageListener(OnMessageListener listener) {
        mListener = listener;
    }

    public interface OnMessageListener {
        void onBinocularMessage(LocalAudioAnswerInfo audioInfo);
        void onAddAudio(List<LocalAudioAnswerInfo> audioInfoList);
    }
}
