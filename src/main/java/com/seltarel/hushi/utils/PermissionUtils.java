/*
 * Runtime-permission helper used as permission(...).callback(...).request(). init must be called
 * first with an Activity, since every check and request uses that static Activity. Only one
 * request waits at a time in pending; a newer request replaces the older one, whose callback then
 * never runs.
 */
package com.seltarel.hushi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the Activity given to init. The system's answer reaches
 * onRequestPermissionsResult through BaseActivity.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1;
    private static Activity activity;
    private static PermissionUtils pending;

    private final String[] permissions;
    private SimpleCallback callback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    public static void init(Context context) {
        // context must be an Activity; the cast throws ClassCastException for any other context.
        activity = (Activity) context;
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Already granted: onGranted at once; otherwise asks the system. */
    public void request() {
        if (isGranted(permissions)) {
            callback.onGranted();
            return;
        }
        pending = this;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** Called by BaseActivity with the system's answer. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionUtils request = pending;
        // pending is cleared before the callback runs, so a second answer with the same code is
        // ignored and the callback may start a new request.
        pending = null;
        // granted needs at least one result and every result granted: {GRANTED, DENIED} gives
        // onDenied, and an empty array, as from an interrupted request, also gives onDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.callback.onGranted();
        } else {
            request.callback.onDenied();
        }
    }
}
