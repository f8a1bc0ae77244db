package com.bravora.modulemain.mvpdisplay.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.display.X35DisplayFunctionViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.IDisplayView;
import com.bravora.modulemain.mvpdisplay.contact.OneKeyCallControlContact;
import com.dalvafen.bussiness.player.RenderPipe;

/**
 * Base of the fragments a device's display page (IDisplayView) hosts: the function buttons, the
 * render pipe handed on to the playback presenters, the channel, the calendar, the play button
 * and the record and snapshot results. Subclasses override the display calls they handle.
 */
public abstract class X35DisplayFragment<B extends ViewBinding> extends BaseMVPFragment<B> {

    protected DisplayFunctionViewHelper mViewHelper = new X35DisplayFunctionViewHelper();

    protected IDisplayView mIDisplayView;

    private RenderPipe mSurfaceRenderPipe;
    private int mDisplayChannel;
    private boolean mPlayButtonShowing;
    private boolean mRecording;
    private boolean mEnabled;
    private X35CalendarDialog mCalendarDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IDisplayView) {
            mIDisplayView = (IDisplayView) context;
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mDisplayChannel = args.getInt("channel", 0);
        }
    }

    @Override
    protected void addToPresenters(IBasePresenter presenter) {
        super.addToPresenters(presenter);
        if (mSurfaceRenderPipe != null && presenter instanceof EventControlContact.Presenter) {
            ((EventControlContact.Presenter) presenter).setRenderPipe(mSurfaceRenderPipe);
        } else if (mSurfaceRenderPipe != null && presenter instanceof OneKeyCallControlContact.Presenter) {
            ((OneKeyCallControlContact.Presenter) presenter).setRenderPipe(mSurfaceRenderPipe);
        }
    }

    @Override
    public void onDestroyView() {
        if (mCalendarDialog != null && mCalendarDialog.isShowing()) {
            mCalendarDialog.dismiss();
        }
        mCalendarDialog = null;
        super.onDestroyView();
    }

    /* the page ------------------------------------------------------------------------------- */

    /** The render surface is ready: the pipe goes to every playback presenter. */
    public void onRenderInit(RenderPipe renderPipe) {
        mSurfaceRenderPipe = renderPipe;
        for (IBasePresenter presenter : getPresenters()) {
            if (presenter instanceof EventControlContact.Presenter) {
                ((EventControlContact.Presenter) presenter).setRenderPipe(renderPipe);
            } else if (presenter instanceof OneKeyCallControlContact.Presenter) {
                ((OneKeyCallControlContact.Presenter) presenter).setRenderPipe(renderPipe);
            }
        }
    }

    public boolean isSurfaceCreated() {
        return mSurfaceRenderPipe != null;
    }

    public int getChannel() {
        return mDisplayChannel;
    }

    public Size getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    public boolean isLandscapeDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The page starts (enabled) or stops being the active one. */
    public void setEnabled(boolean enabled, boolean fromUser) {
        mEnabled = enabled;
    }

    public boolean isSetEnable() {
        return mEnabled;
    }

    public void start() {
    }

    public void restart() {
    }

    public void onSelectScreenChanged(boolean fromUser, int prevSelect, int currSelect) {
        mDisplayChannel = currSelect;
    }

    /** The renderer shows other screens now (optional, main and extended screen indexes). */
    public void onScreenVisibilityChanged(int mode, int[] optionals, int[] mainScreens, int[] extendScreens) {
    }

    /** Back pressed (or the back button clicked); true when this page handled it. */
    public boolean back(boolean click) {
        return false;
    }

    /** Whether the page may be left now. */
    public boolean leave() {
        return true;
    }

    public void exit(boolean force) {
    }

    /** True when nothing stops leaving (no recording running). */
    public boolean checkRecording() {
        return !mRecording;
    }

    /** Whether this page is a fire-detection alarm. */
    public boolean isFireDetectAlarm() {
        return false;
    }

    public boolean isPlayback() {
        return false;
    }

    public boolean isCloudPlayback() {
        return false;
    }

    public void setReferModel(int referModel) {
    }

    public void handleUploadEnterPlaybackPageLog() {
    }

    public void handleCloudBtnCLick() {
    }

    /** The page took the list (or grid) layout style the display page chose. */
    public void handleChangeDisplayLayoutStyle(boolean toListStyle) {
    }

    public boolean isDisplayListStyle() {
        return false;
    }

    public void setDisplayListStyle(boolean displayListStyle) {
    }

    public void updateDeviceItemAfterExit() {
    }

    public void dismissDisplayModeWindow() {
    }

    /* play button, record and snapshot ------------------------------------------------------- */

    public void showPlayButton() {
        mPlayButtonShowing = true;
    }

    public void hidePlayButton() {
        mPlayButtonShowing = false;
    }

    public boolean isPlayButtonShowing() {
        return mPlayButtonShowing;
    }

    public void showRecordStatus(int time) {
        mRecording = true;
    }

    public void hideRecordStatus() {
        mRecording = false;
    }

    public void showCaptureResult(boolean success, boolean showPrompt, boolean videoThumb, String... paths) {
        if (showPrompt) {
            showToast(success ? getString(R.string.display_capture_saved, paths != null && paths.length > 0 ? paths[0] : "")
                    : getSourceString(com.bravora.modulesrc.SrcStringManager.SRC_play_screenshot_fail));
        }
    }

    /** Asks for the storage permission snapshots and recordings need. */
    public void requestSDWritePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public void requestSDWritePermissions() {
    }

    /**
     * The calendar of this page. With onlyExisting, the one already made or null (to update its
     * marks); otherwise made when needed, to be shown.
     */
    public Dialog getCalendarDialog(boolean onlyExisting) {
        if (mCalendarDialog == null && !onlyExisting && getContext() != null) {
            mCalendarDialog = new X35CalendarDialog(getContext());
        }
        return mCalendarDialog;
    }
}
