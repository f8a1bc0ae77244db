/*
 * Checks and requests camera and storage permissions for an activity. A check passes only when
 * every permission in the set is granted. A request adds a view-less RequestFragment to the
 * activity, which must be a FragmentActivity. The fragment asks the system, removes itself on the
 * answer and calls onGranted with all=true only when every permission was granted and at least one
 * came back; otherwise it calls onDenied with the refused ones.
 */
package com.bravora.commonutils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests the camera and storage permissions. A request runs through a fragment
 * without a view that the activity hosts until the user has answered; the callback then gets the
 * granted ones (all = none was refused) or the refused ones.
 */
public class XXPermissionManagerUtil {

    public static boolean isHasCameraPermission(Activity activity) {
        return isGranted(activity, new String[]{Manifest.permission.CAMERA});
    }

    public static void checkCameraPermissionAndRequest(Activity activity, OnPermissionCallback callback) {
        request(activity, new String[]{Manifest.permission.CAMERA}, callback);
    }

    /** readOnly leaves out the write permission where the system still has one. */
    public static boolean isHasStoragePermission(Activity activity, boolean readOnly) {
        return isGranted(activity, storagePermissions(readOnly));
    }

    public static void checkStoragePermissionAndRequest(Activity activity, boolean readOnly, OnPermissionCallback callback) {
        request(activity, storagePermissions(readOnly), callback);
    }

    /** Asks for the storage permissions where they are missing; the answer is not awaited. */
    public static void checkStoragePermissionAndRequest(Activity activity, boolean readOnly) {
        if (!isHasStoragePermission(activity, readOnly)) {
            // The empty callback means the result is dropped; callers learn the outcome only by
            // checking again later.
            request(activity, storagePermissions(readOnly), (permissions, all) -> {
            });
        }
    }

    private static String[] storagePermissions(boolean readOnly) {
        // From Android 13 the image and video media permissions replace the storage ones, whatever
        // readOnly says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (readOnly) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Returns false at the first missing permission; an empty array would pass as granted.
     */
    private static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permissions and callback go into fields rather than arguments, so a fragment the system
     * recreates has none, which onCreate handles by removing itself. commitAllowingStateLoss lets
     * the add go through even after the activity saved its state.
     */
    private static void request(Activity activity, String[] permissions, OnPermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private String[] mPermissions;
        private OnPermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // Recreated by the system without its request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1; the answer arrives in onRequestPermissionsResult of
            // this fragment.
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Sorts each permission by its result at the same index, so a partly granted request
            // of two gives one entry in each list.
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            // Removed before the callback runs, so the callback can start another request without
            // finding this fragment still added.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An interrupted request with empty result arrays also lands in onDenied, with an
            // empty list.
            if (denied.isEmpty() && !granted.isEmpty()) {
                mCallback.onGranted(granted, true);
            } else {
                mCallback.onDenied(denied, false);
            }
        }
    }
}
