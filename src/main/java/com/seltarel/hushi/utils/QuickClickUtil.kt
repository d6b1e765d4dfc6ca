package com.seltarel.hushi.utils

object QuickClickUtil {
    private const val MIN_DELAY_TIME = 1000
    private var lastClickTime = 0L

    /** true when at least MIN_DELAY_TIME ms passed since the last accepted tap (which this one then becomes). */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // For example, with taps at 0, 600 and 1100 ms, the one at 600 is refused and the one at
        // 1100 is accepted, since the last accepted tap was at 0.
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return false
        }
        lastClickTime = now
        return true
    }
}
