/*
 * Declares the AI warning service page's view and presenter. The view is given the device nickname
 * and channel, the service period as start and end milliseconds, the service goods and remaining
 * days, and load failures. The presenter handles channel choice, status checks, cancelling
 * auto-renewal, and the Bundles and navigation toward the AI store.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Activity;
import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;

/**
 * The contract between the AI warning service page and its presenter.
 */
public interface AIWarningServiceManageContact {

    interface IView extends IBaseView {

        void showDeviceInfo(String nickname, int channel, int channelCount);

        void showAIServiceInterval(long startMillis, long endMillis);

        void showAIServiceInfo(String goodsName, int leftDays, int totalLeftDays, boolean hasAIContract);

        void showLoadDataFailed();

        void onCancelAutoRenewResult(boolean success, int code);
    }

    interface Presenter extends IBasePresenter {

        void selectChannel(int channel);

        void configChannelOption();

        void checkAIServiceStatus();

        void getAIServiceRemoteStatus();

        /**
         * Its outcome is meant to reach the view through onCancelAutoRenewResult, as a success
         * flag plus an int code.
         */
        void cancelAutoRenew(GetUserContractInfo.UserContractItem userContractItem);

        Bundle getAIServiceOrderBundle();

        Bundle getAIStoreBundle();

        void goAIStore(String from, Activity activity, int requestCode);

        int getCurrentConfigChannel();

        GetUserContractInfo.UserContractItem devHasAIServiceContract();
    }
}
