package com.bradelor.moduleperson.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradelor.moduleperson.R;

/**
 * A popup at the bottom of the page with the choices camera, photo, file and cancel; a tap on any
 * of them goes to the listener. The file choice is offered only in the customer-service (UDesk)
 * style. It takes no focus, so the back key reaches the page.
 */
public class CameraSelectPopupWindow {

    private final Activity mActivity;
    private PopupWindow mPopupWindow;
    private boolean mUDeskStyle;
    private onPopItemClickLinner mListener;

    public CameraSelectPopupWindow(Activity activity) {
        mActivity = activity;
    }

    public void init(int layoutRes) {
        dismiss();
        View content = LayoutInflater.from(mActivity).inflate(layoutRes, null);
        for (int id : new int[]{R.id.camera, R.id.photo, R.id.file, R.id.cancel}) {
            content.findViewById(id).setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onPopItemClick(view);
                }
            });
        }
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setUDeskStyle(boolean uDeskStyle) {
        mUDeskStyle = uDeskStyle;
    }

    public boolean isUDeskStyle() {
        return mUDeskStyle;
    }

    public void setOnPopItemClickLinner(onPopItemClickLinner listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        mPopupWindow.getContentView().findViewById(R.id.file).setVisibility(mUDeskStyle ? View.VISIBLE : View.GONE);
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface onPopItemClickLinner {
        void onPopItemClick(View view);
    }
}
