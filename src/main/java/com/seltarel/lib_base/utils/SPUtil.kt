package com.seltarel.lib_base.utils

import android.content.Context

/** Strings kept in the SharedPreferences file `name` under `key`. */
object SPUtil {
    /** "" when nothing is stored. */
    @JvmStatic
    fun getString(context: Context, name: String, key: String): String {
        // Throws ClassCastException if the key already holds a value that is not a string.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    /** A null value removes the key. */
    @JvmStatic
    fun save(context: Context, name: String, key: String, value: String?) {
        // apply() writes to disk in the background; a read right after already sees the new value.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
