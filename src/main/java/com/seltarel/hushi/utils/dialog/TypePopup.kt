/*
 * A partial-shadow popup showing a three-column grid of exam category check boxes, where at most
 * one can be checked at a time. onCreate builds the adapter over the shared subjectsArray, then
 * fills the list and refreshes it. initView must run first because initData calls the lateinit
 * adapter. Clicking a row rewrites every item's isCheck and redraws the grid.
 */
package com.seltarel.hushi.utils.dialog

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.seltarel.hushi.App
import com.seltarel.hushi.R
import com.seltarel.hushi.beans.SubjectsBean
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder

class TypePopup(context: Context) : PartShadowPopupView(context) {
    private var subjectsArray = ArrayList<SubjectsBean>()
    private lateinit var subjectsAdapter: RecyclerAdapter<SubjectsBean>
    override fun onCreate() {
        initView()
        initData()
    }

    private fun initData() {
        // The first entry starts checked, so the grid opens with one selection.
        subjectsArray.add(SubjectsBean("全部", "", true))
        subjectsArray.add(SubjectsBean("历年真题", "", false))
        subjectsArray.add(SubjectsBean("名师押题", "", false))
        subjectsArray.add(SubjectsBean("每日一练", "", false))
        subjectsArray.add(SubjectsBean("模拟考试", "", false))
        subjectsAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        subjectsAdapter = object : RecyclerAdapter<SubjectsBean>(subjectsArray) {
            override fun bindData(holder: RecyclerViewHolder, item: SubjectsBean, position: Int) {
                val llCheck: LinearLayout = holder.findViewById(R.id.adapterCheck)
                val check: CheckBox = holder.findViewById(R.id.checkBoxItem)
                check.text = item.name
                check.isChecked = item.isCheck
                // The click is taken on the row container. The new state is read from the check
                // box, which mirrors item.isCheck set just above.
                llCheck.setOnClickListener {
                    //得到position后,取消其他的check(除了点中的)
                    for (i in 0 until subjectsArray.size) {
                        // Example: item 0 is checked and the user taps position 2, so item 2
                        // becomes true and all others false. Tapping 2 again leaves none checked.
                        if (i == position) {
                            //切换它的选中状态
                            subjectsArray[i].isCheck = !check.isChecked
                        } else {
                            subjectsArray[i].isCheck = false
                        }
                    }
                    // The whole list is refreshed because up to two rows change state.
                    subjectsAdapter.notifyDataSetChanged()
                }
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_subjects
            }
        }

        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), App.getInstans(), 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = subjectsAdapter
        subjectsAdapter.setOnItemClickListener { _, _ -> }
    }

    /**
     * This layout must contain R.id.recyclerView, which initView looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_subjects
    }

    //Popup生命周期回调方法，可以用来在对应的时间做一些操作
    override fun onShow() {
        super.onShow()

    }

    override fun onDismiss() {
        super.onDismiss()

    }
}
