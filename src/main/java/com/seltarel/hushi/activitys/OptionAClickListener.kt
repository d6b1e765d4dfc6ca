/*
 * Handles a tap on option A of the question at activity.testNumber in activity.testArray. It
 * stores "A" as the chosen option, flags the question as answered, shows A's check box and
 * restyles its row, then hands nextTitle to the activity's dely.
 */
package com.seltarel.hushi.activitys

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltarel.hushi.R
import com.seltarel.hushi.utils.QuickClickUtil

internal class OptionAClickListener(private val activity: TestDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Proceeds only when QuickClickUtil.isFastClick() returns true; otherwise the tap changes
        // nothing.
        if (!QuickClickUtil.isFastClick()) {
            return
        }
        activity.testArray[activity.testNumber].option = "A"
        activity.testArray[activity.testNumber].isCheck = true
        activity.findViewById<TextView>(R.id.aTv).background = null
        activity.findViewById<CheckBox>(R.id.erraffACheck).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.contentATv)
                .setTextColor(ContextCompat.getColor(activity.mContext, R.color.white))
        // Compares against manswer: a match checks the box and uses ok_bg, a mismatch unchecks it,
        // uses err_bg and calls errView.
        if (activity.testArray[activity.testNumber].manswer == "A") {
            activity.findViewById<CheckBox>(R.id.erraffACheck).isChecked = true
            activity.findViewById<LinearLayout>(R.id.selAClick).setBackgroundColor(ContextCompat.getColor(activity.mContext, R.color.ok_bg))
        } else {
            activity.findViewById<CheckBox>(R.id.erraffACheck).isChecked = false
            activity.findViewById<LinearLayout>(R.id.selAClick).setBackgroundColor(ContextCompat.getColor(activity.mContext, R.color.err_bg))
            activity.errView()
        }
        activity.dely {
            activity.nextTitle()
        }
    }

}
