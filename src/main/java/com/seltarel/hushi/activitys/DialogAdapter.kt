/*
 * Binds each numbered cell of a question-progress grid from TestDetailActivity state. Cells before
 * the activity's current index testNumber are checked and get white text, while the rest stay
 * unchecked in the default number color. Each bind also refreshes an optional counter label.
 */
package com.seltarel.hushi.activitys

import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltarel.hushi.R
import com.seltarel.hushi.beans.DialogBean
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder

import java.util.ArrayList

internal class DialogAdapter(val activity: TestDetailActivity, private val adapterNumber: TextView?, list: ArrayList<DialogBean>) : RecyclerAdapter<DialogBean>(list) {

    override fun bindData(holder: RecyclerViewHolder, item: DialogBean, position: Int) {
        val checkBox: CheckBox = holder.findViewById(R.id.adapterCheck)
        // Shows a 1-based label, so position 0 reads "1".
        checkBox.text = (position + 1).toString()
        checkBox.isChecked = position < activity.testNumber
        if (position < activity.testNumber) {
            checkBox.setTextColor(ContextCompat.getColor(activity.mContext, R.color.white))
        } else {
            checkBox.setTextColor(ContextCompat.getColor(activity.mContext, R.color.def_number_color))
        }
        // Rewritten on every bind with current index over dialogArray size, e.g. testNumber 3 with
        // 20 entries gives "3/20".
        this.adapterNumber?.text = activity.testNumber.toString() + "/" + activity.dialogArray.size.toString()
    }

    override fun getLayoutIdType(viewType: Int): Int {
        return R.layout.adapter_dialog
    }
}
