/*
 * Declares the presenter and view of an event playback page that can play either cloud or memory
 * card recordings. The presenter answers questions about the selected device, its purchases,
 * trials, ads and reminders, and starts navigation to stores and migration. The view receives the
 * play-mode switch, event block colours, banner ads and 4G trial tips, and has its function keys
 * bound or unbound. Nineteen of the view's methods are empty defaults, so an implementing view
 * must supply only the other twelve.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Device, purchase, trial and ad facts of an event playback page, and the views they drive.
 */
public interface EventConfigContact {

    interface Presenter extends IBasePresenter {

        void configFunction(boolean isLandscape);

        /** Selects the channel and tells the view which sources it may switch between. */
        void selectChannel(int channel, boolean returnFromLand);

        /** 1 = cloud, 2 = memory card. */
        void setPlayMode(int playMode);

        DeviceWrapper getDeviceWrapper();

        String getDeviceEseeId();

        String getDeviceName();

        boolean isGroup();

        boolean isShareDevice();

        boolean isMonopolyDevice();

        boolean isBatteryDevice();

        boolean isNoTFCardDev();

        boolean isBinocularDevice();

        boolean isTripleCameraDevice();

        boolean isRealTripleCameraDevice();

        boolean isLTEDevDisableOtherCard();

        boolean showSwitch();

        boolean showGuideTip();

        boolean showTFCardStoreEntrance();

        boolean isAlertNvrTimeSync();

        /**
         * Pairs with isAlertNvrTimeSync so the presenter holds a flag the view can read back
         * later; setAlertCloudClose does the same for isAlertCloudClose.
         */
        void setAlertNvrTimeSync(boolean alert);

        boolean isAlertCloudClose();

        void setAlertCloudClose(boolean alert);

        /* cloud purchase ---------------------------------------------------------------------- */
        boolean hasBought();

        boolean isSupportAndWithoutCloud();

        boolean canBuyExperienceCloud();

        /**
         * Returns a boxed Integer, so null is possible as well as any number, and unboxing a null
         * straight into an int throws a NullPointerException.
         */
        Integer supportCloudEntry();

        void gotoCloudMigrateIfCan();

        void gotoCloudStoreIfCan();

        void gotoCloudStoreIfCan(String referTag);

        Bundle getCloudServiceBundle();

        Bundle configDownloadPage(boolean isCloud, long timeInMillis);

        void configDownloadFunction(boolean isCloud);

        /* ads and tips ------------------------------------------------------------------------ */
        void loadCloudBannerMiddleAd();

        void loadCloudBannerAd();

        void loadTFBannerAd();

        Bundle handleSelfAd(ADInfo.DataBean dataBean, int fromFlag);

        boolean checkTodayShouldShowBuyCloudTips();

        void checkShouldShowCloudMovementTips();

        void uploadCloudEventEmptyLog(int state, String position);

        /* 4G trial ------------------------------------------------------------------------------ */
        void checkIOTOnTrialInfo();

        boolean isIOTOnTrialPackage(boolean checkDayInfo);

        int getIOTOnTrialCanUseTime();

        Bundle handleIOTRecharge();

        boolean shouldShowUseTraffic2MinToast();

        /* memory card reminders ------------------------------------------------------------------ */
        boolean supportTFPlaybackStorageRemind();

        /**
         * Answers the close action of the reminder gated by supportTFPlaybackStorageRemind, just
         * as handleTFPlaybackUsageRemindClose pairs with supportTFPlaybackUsageRemind.
         */
        void handleTFPlaybackStorageRemindClose();

        float getTFStorageLeaveProportion();

        boolean supportTFPlaybackUsageRemind();

        void handleTFPlaybackUsageRemindClose();

        boolean supportTFCard2CloudStrategy(int type);

        int supportTFPlaybackCloudEmpty();
    }

    interface IView extends IBaseView {

        void setEventBlockColor(int recordType, int eventColor);

        /**
         * The empty bodies here and in every default method below make these calls no-ops on any
         * view that does not override them.
         */
        default void updateAspect(float aspect) {
        }

        void configAITypeViews(DeviceWrapper deviceWrapper);

        /** isSwitch: both sources offered; eventType 1 = cloud, 2 = memory card. */
        void updatePlayModeSwitch(boolean isSwitch, int eventType, int channel, String deviceEventDesc);

        void clickBannerAd(ADInfo.DataBean adBean, int adArea);

        void startBrowserWithIntent(Uri uri);

        default void showCloudMovementTips() {
        }

        default void showCloudBannerMiddleAd(ImageView imageView) {
        }

        void showCloudBannerAd(View adImgView, View adCloseView);

        void closeCloudBannerAd();

        void showTFBannerAd(View adImgView, View adCloseView);

        void closeTFBannerAd();

        /**
         * Showing and hiding both take the device and package type, so a shown tip can be hidden
         * with the same pair of values; only hiding accepts a reset flag, and only showing takes a
         * timing text.
         */
        void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, String timing);

        void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, boolean needReset);

        void openMiniProgram(LTEAPI lteResult, Bundle extras);

        /* function keys the presenter binds or unbinds ------------------------------------------ */
        default void bindChangeChannelFunction() {
        }

        /**
         * Cloud manage, download, fast replay, cloud service, cruise and panorama keys each have a
         * bind and an unbind; change channel and aspect have only a bind, and install mode has
         * only an unbind.
         */
        default void bindCloudManageFunction() {
        }

        default void unbindCloudManageFunction() {
        }

        default void bindDownloadVideoFunction() {
        }

        default void unbindDownloadVideoFunction() {
        }

        default void bindFastReplayFunction() {
        }

        default void unbindFastReplayFunction() {
        }

        default void bindCloudServiceFunction() {
        }

        default void unbindCloudServiceFunction() {
        }

        default void bindCruiseFunction() {
        }

        default void unbindCruiseFunction() {
        }

        default void unbindInstallModeFunction() {
        }

        default void bindAspectFunction() {
        }

        default void bindPanoramaFunction() {
        }

        default void unbindPanoramaFunction() {
        }

        default void handleTFStoreEntrance() {
        }
    }
}
