package com.seltarel.hushi.utils

import android.content.Context
import android.provider.Settings

object MathUtils {
    /** This device's id (ANDROID_ID; "" where the system has none). */
    @JvmStatic
    fun getBlueId(context: Context): String {
        // pay and getAllVip both send this value, so both address the same device.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
