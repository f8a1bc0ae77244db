/*
 * Dialog warning that auto-renewal of a device's cloud, 4G or AI order will be turned off, showing
 * the device's nickname and ID. The order type passed at construction picks the styling and
 * message in onCreate: 4G and AI restyle the layout, and any other value keeps the layout's own
 * look with the cloud message. The positive button only closes the dialog, while the negative
 * button closes it and then reports to the ClickListener set through setClickListener.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 取消续期提醒
 */
public class CancelAutoRenewDialog extends CommonDialog {
    private static final String TAG = "CancelAutoRenewDialog";

    /**
     * Order type codes for the constructor; values other than ORDER_TYPE_4G and ORDER_TYPE_AI take
     * the default cloud branch.
     */
    public static final int ORDER_TYPE_CLOUD = 1;
    public static final int ORDER_TYPE_4G = 2;
    public static final int ORDER_TYPE_AI = 3;

    /**
     * Must be non-null, since onCreate reads its UID and nickname without a check.
     */
    private final DeviceWrapper mDeviceWrapper;

    private View mRootLayout;
    private View mContentBg;
    private TextView mTitleTv;
    private ImageView mDeviceIconIv;
    private TextView mDeviceNameTv;
    private TextView mDeviceIdTv;
    private TextView mContentTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private TextView mCancelRenewTag;

    private final int mOrderType;  //订单类型 1云存储订单  2:4g红  3:AI套餐

    public CancelAutoRenewDialog(Context context, DeviceWrapper deviceWrapper, int orderType) {
        super(context);
        this.mDeviceWrapper = deviceWrapper;
        this.mOrderType = orderType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_renew);
        // Views are looked up before the branch below because init4GView and initAIView restyle
        // these fields.
        mRootLayout = findViewById(R.id.root_layout);
        mContentBg = findViewById(R.id.content_bg);
        mTitleTv = findViewById(R.id.cancel_renew_title_tv);
        mDeviceIconIv = findViewById(R.id.device_icon_iv);
        mDeviceNameTv = findViewById(R.id.cancel_renew_device_name_tv);
        mDeviceIdTv = findViewById(R.id.cancel_renew_device_id_tv);
        mContentTv = findViewById(R.id.cancel_renew_content_tv);
        mPositiveBtn = findViewById(R.id.btn_positive);
        mNegativeBtn = findViewById(R.id.btn_negative);
        mCancelRenewTag = findViewById(R.id.cancel_renew_tag);
        if (mOrderType == ORDER_TYPE_4G) {
            init4GView();
            mContentTv.setText(R.string.deviceSetting_renewal_turn_off_4G);
        } else if (mOrderType == ORDER_TYPE_AI) {
            initAIView();
            mContentTv.setText(R.string.deviceSetting_renewal_turn_off_cloud);
        } else {
            mContentTv.setText(R.string.deviceSetting_renewal_turn_off_cloud);
        }

        // For non-Chinese languages the message gets 15dp side margins and the tag a 10dp left
        // margin, converted to pixels and truncated to int.
        if (!LanguageUtil.isZh(mContext)) {
            // 非中文语言下调整边距
            ConstraintLayout.LayoutParams contentTvLayoutParams = (ConstraintLayout.LayoutParams) mContentTv.getLayoutParams();
            contentTvLayoutParams.leftMargin = (int) DisplayUtil.dp2px(mContext, 15);
            contentTvLayoutParams.rightMargin = (int) DisplayUtil.dp2px(mContext, 15);
            mContentTv.setLayoutParams(contentTvLayoutParams);

            ConstraintLayout.LayoutParams cancelRenewTagLayoutParams = (ConstraintLayout.LayoutParams) mCancelRenewTag.getLayoutParams();
            cancelRenewTagLayoutParams.leftMargin = (int) DisplayUtil.dp2px(mContext, 10);
            mCancelRenewTag.setLayoutParams(cancelRenewTagLayoutParams);
        }

        // ID label text from the string resource with the UID appended.
        String uid = mContext.getString(SrcStringManager.SRC_text_ID_1) + mDeviceWrapper.getUID();
        mDeviceNameTv.setText(mDeviceWrapper.getInfo().getNickname());
        mDeviceIdTv.setText(uid);
        mPositiveBtn.setOnClickListener(view -> {
            dismiss();
        });
        // The negative button carries the cancellation: dismiss runs first, then the listener gets
        // the clicked view; with no listener set it only closes.
        mNegativeBtn.setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mListener.confirm(view);
            }
        });
    }

    /**
     * Swaps backgrounds, icon and positive-button drawable, sets the title to src_text_c1 and
     * turns name, ID and positive-button text white.
     */
    private void init4GView() {
        mRootLayout.setBackgroundResource(R.drawable.bg_cancel_renew_dialog_4g);
        mContentBg.setBackgroundResource(R.drawable.set_4g_auto_bg);
        mDeviceIconIv.setImageResource(R.drawable.cancel_auto_renew_icon_4g);
        mPositiveBtn.setBackgroundResource(R.drawable.btn_continue_blue);
        Resources resources = getContext().getResources();
        int textColor = resources.getColor(R.color.src_white);
        mTitleTv.setTextColor(resources.getColor(R.color.src_text_c1));
        mDeviceNameTv.setTextColor(textColor);
        mDeviceIdTv.setTextColor(textColor);
        mPositiveBtn.setTextColor(textColor);
    }

    /**
     * Same steps as init4GView with the AI drawables and the title in src_text_c85.
     */
    private void initAIView() {
        mRootLayout.setBackgroundResource(R.drawable.bg_cancel_renew_dialog_ai);
        mContentBg.setBackgroundResource(R.drawable.set_ai_auto_bg);
        mDeviceIconIv.setImageResource(R.drawable.cancel_auto_renew_icon_4g);
        mPositiveBtn.setBackgroundResource(R.drawable.ai_service_manage_migration_confirm_btn_bg);
        Resources resources = getContext().getResources();
        int textColor = resources.getColor(R.color.src_white);
        mTitleTv.setTextColor(resources.getColor(R.color.src_text_c85));
        mDeviceNameTv.setTextColor(textColor);
        mDeviceIdTv.setTextColor(textColor);
        mPositiveBtn.setTextColor(textColor);
    }

    /**
     * Read at click time, so it can be set any time before the negative button is pressed.
     */
    private ClickListener mListener;

    public interface ClickListener {
        void confirm(View view);
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }
}
