package com.dalvafen.modulelist;

import android.content.Context;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The device list module's access to the app.
 */
public class ModuleList {

    /** The Application, once it has started; null before. */
    public static Context getContext() {
        return ApplicationHelper.getInstance().getApplication();
    }
}
