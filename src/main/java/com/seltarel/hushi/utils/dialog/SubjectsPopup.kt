/*
 * Shows a drop-down popup of four subject labels as a single-choice list whose choice can also be
 * cleared, with the first label checked at start. Data and selection live in subjectsArray. The
 * adapter built in initView renders each bean's isCheck into its row's CheckBox, and a tap on the
 * row's LinearLayout rewrites every flag and redraws all rows. The adapter must exist before
 * initData runs, since initData ends by notifying it.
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

class SubjectsPopup(context: Context) : PartShadowPopupView(context) {

    /**
     * Entries are only appended in initData, so their indices match the adapter positions the
     * click handler uses.
     */
    private var subjectsArray = arrayListOf<SubjectsBean>()
    private lateinit var subjectsAdapter: RecyclerAdapter<SubjectsBean>

    override fun onCreate() {
        initView()
        initData()
    }

    private fun initData() {
        subjectsArray.add(SubjectsBean("基础知识","",true))
        subjectsArray.add(SubjectsBean("专业知识","",false))
        subjectsArray.add(SubjectsBean("相关专业知识","",false))
        subjectsArray.add(SubjectsBean("专业实践技能","",false))
        subjectsAdapter.notifyDataSetChanged()
    }

    private fun initView(){
        subjectsAdapter = object :RecyclerAdapter<SubjectsBean>(subjectsArray){
            override fun bindData(holder: RecyclerViewHolder, item: SubjectsBean, position: Int) {
                val layout = holder.findViewById<LinearLayout>(R.id.adapterCheck)
                val box = holder.findViewById<CheckBox>(R.id.checkBoxItem)
                box.text = item.name
                // State comes from the bean, so a redraw undoes any checked change not written
                // back to subjectsArray.
                box.isChecked = item.isCheck
                layout.setOnClickListener(object :OnClickListener{
                    override fun onClick(p0: View?) {
                        //单选：切换当前项，其余项取消选中
                        for (i in 0..subjectsArray.size-1){
                            if (i==position){
                                // Reads the displayed state rather than the bean; the two match
                                // after the last redraw. With [true,false,false,false], tapping 3
                                // gives [false,false,false,true].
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
        return R.layout.popup_subjects
    }
}
