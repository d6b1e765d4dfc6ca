/*
 * Sets a RecyclerView's layout manager; a null view is skipped by the safe call.
 */
package com.seltarel.hushi.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyUtils {
    /** Vertical list. */
    @JvmStatic
    fun setRyLayoutManagerVer(recyclerView: RecyclerView?, context: Context) {
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /** Grid of spanCount columns. */
    @JvmStatic
    fun setRyLaSpanCount(recyclerView: RecyclerView?, context: Context, spanCount: Int) {
        // With spanCount 3, items are laid out three per row, rows filling top to bottom.
        recyclerView?.layoutManager = GridLayoutManager(context, spanCount)
    }
}
