/*
 * Shows any text as a short Toast through one static call usable from Java.
 */
package com.seltarel.lib_base.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showShort(context: Context, text: CharSequence?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
