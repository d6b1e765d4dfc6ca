/*
 * Shows a drop-down popup with five labels: an all-entry first, then the years 2021 down to 2018.
 * At most one label is checked at a time, and the first starts checked. onCreate builds the
 * adapter first and fills the list afterwards. Each tap rewrites the isCheck flags in
 * subjectsArray and redraws all rows from them, so the beans hold the only selection state.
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

class HotPopup(context: Context) : PartShadowPopupView(context) {

    /**
     * Holds both the labels and their checked state, and the rows are drawn from it.
     */
    private var subjectsArray = arrayListOf<SubjectsBean>()
    private lateinit var subjectsAdapter: RecyclerAdapter<SubjectsBean>

    /**
     * initView must run before initData, because initData calls notifyDataSetChanged on the
     * lateinit adapter, which would throw if it were still unset.
     */
    override fun onCreate() {
        initView()
        initData()
    }

    private fun initData() {
        subjectsArray.add(SubjectsBean("全部","",true))
        subjectsArray.add(SubjectsBean("2021","",false))
        subjectsArray.add(SubjectsBean("2020","",false))
        subjectsArray.add(SubjectsBean("2019","",false))
        subjectsArray.add(SubjectsBean("2018","",false))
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
                                // Toggles from what the row currently shows, so tapping an already
                                // checked item leaves nothing checked. With
                                // [true,false,false,false,false], tapping 0 gives all false, while
                                // tapping 2 gives only index 2 true.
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
        // The layout returned by getImplLayoutId must contain R.id.recyclerView for these lookups
        // to find the list.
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
        return R.layout.popup_subjects
    }
}
