package com.seltarel.hushi.utils.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager

/**
 * Dialogs showing a layout at a gravity (e.g. Gravity.BOTTOM or CENTER). The window itself is
 * transparent and has no inset, so the layout draws its own background.
 */
object PopUpDialog {
    /** Full screen width. */
    @JvmStatic
    fun btmMatchLog(context: Context, layout: Int, gravity: Int): Dialog {
        return create(context, layout, gravity, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /** As wide as the layout. */
    @JvmStatic
    fun btmWrapLog(context: Context, layout: Int, gravity: Int): Dialog {
        return create(context, layout, gravity, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun create(context: Context, layout: Int, gravity: Int, width: Int): Dialog {
        val dialog = Dialog(context)
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        val window = dialog.window!!
        // Replaces the default background, which carries the inset.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(gravity)
        // The height follows the layout; only the width is chosen by the caller.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
