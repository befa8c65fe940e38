/*
 * Helpers for Android runtime permissions. PERMISSIONS_STORAGE lists the read and write storage
 * permissions. shouldAskPermissions and shouldShowRequestPermissionsRationale test an array and
 * return true as soon as one permission matches. The first-time pair keeps a flag for each
 * permission in PrefManager, keyed by the permission name.
 */
package com.ixvoro.grocery.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvoro.grocery.utils.common.PrefManager;

public class Permissions {

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Below API 23 this always returns false; from API 23 on, one ungranted permission makes it
     * return true.
     */
    public static boolean shouldAskPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shouldShowRequestPermissionsRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    /**
     * Each flag defaults to true, so this returns true until firstTimeAskingPermissions has stored
     * false for every permission in the array.
     */
    public static boolean isFirstTimeAskingPermissions(Context context, String[] permissions) {
        PrefManager preferences = new PrefManager(context);
        for (String permission : permissions) {
            if (preferences.getBoolean(permission, true))
                return true;
        }
        return false;
    }

    /**
     * Writes the same flag under each permission name; storing false makes
     * isFirstTimeAskingPermissions return false for the same array.
     */
    public static void firstTimeAskingPermissions(Context context, String[] permissions, boolean isFirstTime) {
        PrefManager preferences = new PrefManager(context);
        for (String permission : permissions) {
            preferences.putBoolean(permission, isFirstTime);

        }
    }
}
