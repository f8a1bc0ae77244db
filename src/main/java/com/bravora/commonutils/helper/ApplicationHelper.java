package com.bravora.commonutils.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the Application and the activities that are alive, so that all of them can be finished at
 * once, and holds the push module's listener.
 */
public class ApplicationHelper implements Application.ActivityLifecycleCallbacks {

    private static final ApplicationHelper INSTANCE = new ApplicationHelper();
    private static PushServiceListener sPushServiceListener;

    private Application mApplication;
    private final List<Activity> mActivities = new ArrayList<>();

    public static ApplicationHelper getInstance() {
        return INSTANCE;
    }

    /** Called by the Application's onCreate. */
    public void init(Application application) {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static PushServiceListener getPushServiceListener() {
        return sPushServiceListener;
    }

    /** Called by the push module when it starts. */
    public static void setPushServiceListener(PushServiceListener listener) {
        sPushServiceListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public interface PushServiceListener {
        /** Stops pushes to this phone for the session of the access token. */
        void unBindPush(String token);
    }
}
