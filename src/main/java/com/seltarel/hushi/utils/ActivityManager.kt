package com.seltarel.hushi.utils

import android.app.Activity

/** The screens added here are finished together by exit. */
object ActivityManager {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun exit() {
        for (activity in activities) {
            activity.finish()
        }
        // The list is cleared after finishing, so a later exit does not finish the same screens
        // again.
        activities.clear()
    }
}
