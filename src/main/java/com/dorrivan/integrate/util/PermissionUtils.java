/*
 * Checks runtime permissions, asks the system for those still missing, and holds permission
 * results in a static list so they can be passed on later. checkPermission treats API 22 and below
 * as granted. Above that, a missing permission leads to a one-permission request unless the
 * "canRequestPermission" flag in the "TAN" preferences is false, and the method returns false
 * either way. Beans stored by addUnnoticedPermission stay in the shared list until
 * noticedPermission forwards each one to DYBSDK.onRequestPermissionsResult, in insertion order,
 * and then empties the list.
 */
package com.dorrivan.integrate.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.PermissionBean;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * checkAllPermissionAndRequest walks this array in order, so the order here is the order of
     * entries in its combined request.
     */
    public final static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
    };

    /**
     * These codes come back in the permission-result callback so the caller can tell requests
     * apart; checkPermission sends REQUEST_READ_PHONE_STATE whatever permission it asks for.
     */
    public final static int REQUEST_MORE_PERMISSIONS_CODE_VIDEO = 108;
    public static final int REQUEST_EXTERNAL_STORAGE = 102;
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_CALL_PHONE = 103;
    public static final int REQUEST_CAMERA = 104;
    public static final int REQUEST_READ_CONTACTS = 105;
    public static final int REQUEST_RECORD_AUDIO = 106;
    public static final int REQUEST_READ_PHONE_STATE = 88;

    /**
     * Created lazily by addUnnoticedPermission; null and empty both mean nothing is waiting to be
     * forwarded.
     */
    public static ArrayList<PermissionBean> mUnnoticedPermissions;

    /**
     * Check to see if it has the required permissions
     */
    public static boolean checkPermission(Context context, String permission) {
        // Runtime permission prompts start at API 23, so on LOLLIPOP_MR1 (22) and below
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.i("DYB_SDK", "sdk version less then 23 permission acquires permissions by default");
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i("DYB_SDK", "sdk don't have permission: " + permission);
            SharedPreferences sp = context.getSharedPreferences("TAN", Context.MODE_PRIVATE);
            // The flag defaults to true, so a device with no stored value always gets the request.
            boolean canRequest = sp.getBoolean("canRequestPermission", true);
            if (canRequest) {
                // The context must be an Activity for this cast. The request is asynchronous, so
                // the false returned below reflects the state before the user answers.
                requestPermissions((Activity) context, permission, REQUEST_READ_PHONE_STATE);
                Log.i("DYB_SDK", "auto request permission: " + permission);
            } else {
                Log.i("DYB_SDK", "already request permission: READ_PHONE_STATE");
            }
            return false;
        }

        Log.i("DYB_SDK", "sdk has permission: " + permission);
        return true;
    }

    public static void checkAllPermissionAndRequest(Activity context, int requestCode) {
        // Asks in one request, under the caller's code, for every entry not granted yet, so an entry
        // the system never grants holds back none after it.
        ArrayList<String> missing = new ArrayList<>();
        for (String per : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                missing.add(per);
            }
        }
        // Skipping the call when nothing is missing avoids an empty request.
        if (!missing.isEmpty()) {
            requestPermissions(context, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * The system does not have the requested permissions, it is necessary to request that the user open it.
     */
    public static void requestPermissions(Activity context, String permission, int code) {
        // Wraps the single permission in a one-element array so both overloads end in the same
        // ActivityCompat call.
        ActivityCompat.requestPermissions(context, new String[]{permission}, code);
    }

    /**
     * The system does not have the requested permissions, it is necessary to request that the user open it.
     */
    public static void requestPermissions(Activity context, String[] permission, int code) {
        ActivityCompat.requestPermissions(context, permission, code);
    }

    public static void addUnnoticedPermission(PermissionBean bean) {

        // The list is created even when bean is null, so after any call it is non-null.
        if (mUnnoticedPermissions == null) {
            mUnnoticedPermissions = new ArrayList<>();
        }

        // A null bean is dropped without a log.
        if (bean != null) {
            Log.i("DYB_SDK", "callback is null , save Permission info: " + bean.toString());
            mUnnoticedPermissions.add(bean);
        }
    }

    public static void noticedPermission() {
        // Does nothing when the list is null or empty, so calling it before any result was stored
        // is harmless.
        if (mUnnoticedPermissions != null && mUnnoticedPermissions.size() > 0) {
            Log.i("DYB_SDK", "notice Permission info size： " + mUnnoticedPermissions.size());
            for (PermissionBean bean : mUnnoticedPermissions) {
                DYBSDK.onRequestPermissionsResult(bean.requestCode, bean.permissions, bean.grantResults);
            }
            // Cleared after the loop rather than inside it, because removing from an ArrayList
            // during a for-each throws ConcurrentModificationException. Clearing also stops a
            // second call from forwarding the same results again.
            mUnnoticedPermissions.clear();
        }
    }
}
