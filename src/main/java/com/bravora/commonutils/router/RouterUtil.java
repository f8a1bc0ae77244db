package com.bravora.commonutils.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The app's router. A page registers its path in the manifest with
 * {@code <meta-data android:name="route" android:value="/Module/Page"/>}; build(path) gives a
 * postcard that starts that page with the path in EXTRA_PATH. A path that no page registers goes to
 * the page registered for "*".
 */
public class RouterUtil {

    public static final String META_ROUTE = "route";
    public static final String EXTRA_PATH = "route_path";

    public static Postcard build(String path) {
        return new Postcard(path);
    }

    /** Opens the page from the application, in a new task. */
    public static void navigation(String path) {
        build(path).navigation(ApplicationHelper.getInstance().getApplication());
    }

    public static class Postcard {
        private final String mPath;
        private final Intent mIntent = new Intent();

        Postcard(String path) {
            mPath = path;
            mIntent.putExtra(EXTRA_PATH, path);
        }

        public Postcard addFlags(int flags) {
            mIntent.addFlags(flags);
            return this;
        }

        public Postcard withBoolean(String key, boolean value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Postcard withString(String key, String value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Postcard withSerializable(String key, java.io.Serializable value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Postcard withInt(String key, int value) {
            mIntent.putExtra(key, value);
            return this;
        }

        /** Opens the page from the application, in a new task. */
        public void navigation() {
            navigation(ApplicationHelper.getInstance().getApplication());
        }

        public Postcard with(Bundle bundle) {
            if (bundle != null) {
                mIntent.putExtras(bundle);
            }
            return this;
        }

        /** Starts the page from the activity for a result. */
        public void navigation(Activity activity, int requestCode) {
            mIntent.setClassName(activity, findPage(activity, mPath));
            activity.startActivityForResult(mIntent, requestCode);
        }

        public void navigation(Context context) {
            if (!(context instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mIntent.setClassName(context, findPage(context, mPath));
            context.startActivity(mIntent);
        }
    }

    private static String findPage(Context context, String path) {
        String fallback = null;
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities;
            for (ActivityInfo activity : activities) {
                String route = activity.metaData == null ? null : activity.metaData.getString(META_ROUTE);
                if (path.equals(route)) {
                    return activity.name;
                }
                if ("*".equals(route)) {
                    fallback = activity.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (fallback == null) {
            throw new IllegalStateException("no page for " + path);
        }
        return fallback;
    }
}
