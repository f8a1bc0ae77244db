/*
 * Requests an SMS verification code through EseeUserApi and publishes each outcome as a
 * VerifyCodeResult on one LiveData that the page observes. getVerifyCode keeps the request id the
 * API call returns, and onCleared passes that id to JAHttpManager.removeCall. Only the latest
 * request's id is kept, since each call overwrites it.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.http.JAHttpManager;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

/**
 * Asks the server for SMS verification codes and publishes each result.
 */
public class MobileLoginViewModel extends ViewModel {

    private final MutableLiveData<VerifyCodeResult> mVerifyCodeResult = new MutableLiveData<>();
    /**
     * Null until getVerifyCode is first called; it is read only in onCleared.
     */
    private String mRequestId;

    public LiveData<VerifyCodeResult> getVerifyCodeResult() {
        return mVerifyCodeResult;
    }

    public void getVerifyCode(String account, String phone, int from) {
        mRequestId = EseeUserApi.getVerifyCode(account, phone, from, new IHttpObserver<String>() {
            @Override
            public void onHttpSuccess(String tag, String data) {
                // A success has no network error and code 0.
                mVerifyCodeResult.setValue(new VerifyCodeResult(true, false, 0));
            }

            @Override
            public void onHttpError(String tag, int errorCode, HttpError error) {
                // Results arrive on the main thread, which setValue requires. errorCode is the
                // server's ack code or HttpError.NO_ACK, and only NO_ACK counts as a network
                // error: a reply with no ack gives (false, true, -999), while a server ack keeps
                // networkError false and passes the ack on.
                mVerifyCodeResult.setValue(new VerifyCodeResult(false, errorCode == HttpError.NO_ACK, errorCode));
            }
        });
    }

    @Override
    protected void onCleared() {
        // Null when no code was ever requested, so there is no call to remove.
        if (mRequestId != null) {
            JAHttpManager.getInstance().removeCall(mRequestId);
        }
    }

    /**
     * Immutable outcome of one code request; on success the code is 0.
     */
    public static class VerifyCodeResult {
        private final boolean mSuccess;
        private final boolean mNetworkError;
        private final int mErrorCode;

        VerifyCodeResult(boolean success, boolean networkError, int errorCode) {
            mSuccess = success;
            mNetworkError = networkError;
            mErrorCode = errorCode;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        /** No answer came from the server. */
        public boolean isNetworkError() {
            return mNetworkError;
        }

        /** The server's ack code. */
        public int getErrorCode() {
            return mErrorCode;
        }
    }
}
