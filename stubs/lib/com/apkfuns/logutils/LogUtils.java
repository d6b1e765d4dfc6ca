// Stand-in for LogUtils of com.apkfuns.logutils (not on Maven Central): e() logs to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(Object... objects) {
        StringBuilder text = new StringBuilder();
        for (Object object : objects) {
            text.append(object);
        }
        Log.e(TAG, text.toString());
    }
}
