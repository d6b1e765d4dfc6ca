/*
 * Shows a drop-down popup of three sort options with at most one checked, and the first starts
 * checked. initView creates the adapter over subjectsArray and attaches it to the RecyclerView,
 * then initData appends the options and triggers a redraw. Each row's click handler rewrites every
 * isCheck flag and redraws all rows, so the beans hold the only selection state.
 */
package com.seltarel.hushi.utils.dialog

import android.content.Context
import android.view.View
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

class SortingPopup(context: Context) : PartShadowPopupView(context) {

    private var subjectsArray = arrayListOf<SubjectsBean>()
    private lateinit var subjectsAdapter: RecyclerAdapter<SubjectsBean>

    /**
     * Order matters: initData notifies the lateinit adapter, so creating the adapter after it
     * would throw.
     */
    override fun onCreate() {
        initView()
        initData()
    }

    private fun initData() {
        subjectsArray.add(SubjectsBean("发布时间","",true))
        subjectsArray.add(SubjectsBean("关注次数","",false))
        subjectsArray.add(SubjectsBean("测试收费","",false))
        subjectsAdapter.notifyDataSetChanged()
    }

    private fun initView(){
        subjectsAdapter = object :RecyclerAdapter<SubjectsBean>(subjectsArray){
            override fun bindData(holder: RecyclerViewHolder, item: SubjectsBean, position: Int) {
                val layout = holder.findViewById<LinearLayout>(R.id.adapterCheck)
                val box = holder.findViewById<CheckBox>(R.id.checkBoxItem)
                box.text = item.name
                box.isChecked = item.isCheck
                layout.setOnClickListener(object :OnClickListener{
                    override fun onClick(p0: View?) {
                        //单选：切换当前项，其余项取消选中
                        for (i in 0..subjectsArray.size-1){
                            if (i==position){
                                // Tapping a checked row clears it, so no selection at all is
                                // possible. With [true,false,false], tapping 1 yields
                                // [false,true,false], and tapping 1 again yields all false.
                                subjectsArray.get(i).isCheck = !box.isChecked
                            }else{
                                subjectsArray.get(i).isCheck = false
                            }
                        }
                        subjectsAdapter.notifyDataSetChanged()
                    }

                })
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_subjects
            }

        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), App.getInstans(), 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = subjectsAdapter
        subjectsAdapter.setOnItemClickListener { view, position ->  }
    }

    override fun onShow() {
        super.onShow()
        //完全显示的时候执行
    }

    override fun onDismiss() {
        super.onDismiss()
        //完全消失时执行
    }

    //返回自定义弹窗的布局
    override fun getImplLayoutId(): Int {

        // This is the same layout HotPopup and SubjectsPopup use, and it must hold
        // R.id.recyclerView, which initView looks up.
        return R.layout.popup_subjects
    }
}
