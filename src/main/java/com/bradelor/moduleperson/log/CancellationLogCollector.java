package com.bradelor.moduleperson.log;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.business.EseeUserApi;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the steps of one account cancellation attempt (1 reached the last screen, 2 the delete
 * failed, 3 the account was deleted) and the messages between them, and uploads them once.
 */
public class CancellationLogCollector {

    private final List<String> mLog = new ArrayList<>();
    private boolean mUploaded;

    public void Step(int step) {
        mLog.add("step " + step);
    }

    public void Msg(String msg) {
        mLog.add("msg " + msg);
    }

    public void upload() {
        mUploaded = true;
        EseeUserApi.uploadCancellationLog(UserCache.getInstance().getUserName(), new ArrayList<>(mLog),
                new IHttpObserver<String>() {
                    @Override
                    public void onHttpSuccess(String tag, String data) {
                    }

                    @Override
                    public void onHttpError(String tag, int errorCode, HttpError error) {
                    }
                });
    }

    public boolean isUploaded() {
        return mUploaded;
    }
}
