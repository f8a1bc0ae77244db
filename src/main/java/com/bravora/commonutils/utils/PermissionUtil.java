package com.bravora.commonutils.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Permission checks.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Whether pictures and videos may be written to shared storage. From Android 10 on the app
     * writes its media without that permission.
     */
    public static boolean isHasSDCardWritePermission(Context context, boolean checkRead) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        boolean write = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean read = !checkRead || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return write && read;
    }
}
