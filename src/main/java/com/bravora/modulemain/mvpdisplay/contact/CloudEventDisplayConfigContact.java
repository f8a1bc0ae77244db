package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;
import android.view.View;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The cloud playback tab's display: which device and channel it shows, how its render surfaces are
 * set up, and where its store, payment, migration, download and settings buttons lead.
 */
public interface CloudEventDisplayConfigContact {

    interface Presenter extends IBasePresenter {

        DeviceWrapper getSelectDevice();

        boolean isDualCameraDevice();

        boolean isTripleCameraDevice();

        boolean isCloseupDevice();

        /** The page now shows the device given in the last arguments, from this channel. */
        void onDeviceChange(int channel);

        void handleSettingClick();

        /** Reports (once a day per reason) why a day of cloud playback was empty. */
        void uploadCloudEventEmptyLog(int state, String position);

        void configBeforeSurfaceCreate();

        void configAfterSurfaceCreate(RenderPipe renderPipe, int channel);

        int getCurrentChannel();

        void selectChannel(int channel);

        /** The download page's arguments for the recording at this time; null when there is none. */
        Bundle configDownloadPage(long timeInMillis);

        /** The cloud service page's arguments; null without a device. */
        Bundle getCloudServiceBundle();

        void goCloudStore(String referTag);

        void goCloudStoreWithGoodsId(String referTag);

        void gotoPayOrder();

        void gotoCloudMigrateIfCan();
    }

    interface IView extends IBaseView {

        void showTitle(String title);

        /** Whether the channel's cloud service is active. */
        void showCloudState(boolean bought);

        boolean isLandscapeDisplay();

        Size getScreenSize();

        void onRenderInit(RenderPipe renderPipe);

        void onGLRenderHelperInit(GLRenderHelper helper);

        void onGLRenderHelperInit1(GLRenderHelper helper);

        GLSurfaceViewOrg getGLSurfaceView();

        GLTextureView getGLTextureView();

        GLTextureView getGLTextureView1();

        int getChannel();

        DisplayLogCollector getLogger();

        void setDisplayAspect(float aspect);

        void setDisplayMode(int mode);

        void dismissDisplayModeWindow();

        void showDisplayModeWindow(View anchor);

        void showAspectDialog();

        void setInstallMode(int lastMode, boolean changeMode);

        void showChannelDialog(View anchor);

        void dismissChannelDialog();

        void showPlayButton();

        void hidePlayButton();

        boolean isSurfaceCreated();

        boolean isPlayButtonShowing();

        void showThumbCaptureResult();
    }
}
