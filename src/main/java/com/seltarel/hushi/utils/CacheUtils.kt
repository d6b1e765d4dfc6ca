package com.seltarel.hushi.utils

import android.content.Context

object CacheUtils {
    /** Deletes everything under the app's internal cache folder. */
    @JvmStatic
    fun cleanInternalCache(context: Context) {
        // listFiles gives null when the folder is missing, and then nothing is deleted.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
