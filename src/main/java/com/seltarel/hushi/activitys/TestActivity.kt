/*
 * Lists a fixed set of mock exams, each a TestBean pairing a title with a string that is passed on
 * as the exam's url, and opens CoverActivity for the one picked. initView must run before
 * initData, since initData refreshes the lateinit adapter. Tapping either the row or its
 * adapterClick view closes this screen and starts CoverActivity with the same name and url.
 * Because this activity is finished, pressing back from the cover screen does not return here.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.seltarel.hushi.R
import com.seltarel.hushi.beans.TestBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dialog.HotPopup
import com.seltarel.hushi.utils.dialog.SortingPopup
import com.seltarel.hushi.utils.dialog.SubjectsPopup
import com.seltarel.hushi.utils.dialog.TypePopup
import kotlinx.android.synthetic.main.act_test_layout.*

class TestActivity : BaseActivity() {

    private var testArray: ArrayList<TestBean> = ArrayList()
    private lateinit var testAdapter: RecyclerAdapter<TestBean>


    private lateinit var sortingPopup: SortingPopup        //排序
    private lateinit var hotPopup: HotPopup                //最新最热
    private lateinit var subjectsPopup: SubjectsPopup      //科目
    private lateinit var typePopup: TypePopup              //题型

    companion object {
        /**
         * 开启当前的Activity
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, TestActivity::class.java);

            context.startActivity(intent)
        }
    }

    override fun getTitleView(): View? {
        return findViewById(R.id.titleLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_test_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()

    }

    private fun initData() {

        // Entries are added in display order; the second argument is passed unchanged as the url
        // to CoverActivity.
        testArray.add(TestBean("2017年基础护理学实践能力考试试题及答案解析(二)", "8"))
        testArray.add(TestBean("2017年基础护理学专业知识考试试题及答案解析(二)", "9"))
        testArray.add(TestBean("2017年基础护理学专业知识考试试题及答案解析(一)", "10"))
        testArray.add(TestBean("2017年基础护理学实践能力考试试题及答案解析(一)", "11"))
        testArray.add(TestBean("2017年内科护理学考试试题及答案解析", "6"))
        testArray.add(TestBean("2017年初级护师专业实践能力考试试题及答案解析(三)", "27"))
        testArray.add(TestBean("2016年初级护师资格基础知识考试", "59"))
        testArray.add(TestBean("2016年初级护师《专业知识》考试", "61"))
        testArray.add(TestBean("(专家预测)2016年初级护师考试专业知识真题及答案", "3"))
        testArray.add(TestBean("2017年基础护理学相关专业知识考试试题及答案解析", "7"))
        testArray.add(TestBean("2017年初级护师相关专业知识考试试题及答案解析(六)", "40"))
        testAdapter.notifyDataSetChanged()

    }

    private fun initView() {
        setBackTitle("考试模拟")

        testAdapter = object : RecyclerAdapter<TestBean>(testArray){
            override fun getLayoutIdType(viewType: Int): Int {      //绑定xml布局
                return R.layout.adapter_test
            }
            override fun bindData(holder: RecyclerViewHolder, item: TestBean, position: Int) {
                holder.setText(R.id.adapterTitle,item.name)          /**适配器对应内容绑定*/
                // A new listener is set on each bind, replacing the one left on a recycled view,
                // so the captured item is always the row currently shown.
                holder.findViewById<TextView>(R.id.adapterClick).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // finish() only schedules this activity to close, so the startActivity
                        // call that follows still runs.
                        finish()
                        CoverActivity.startActivity(mContext,item.name,item.url)
                    }
                })
            }
        }
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext)      //布局管理器工具类
        recyclerView.adapter = testAdapter                          //设置适配器
        testAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener{     //recyclerView点击事件监听
            override fun onItemClick(view: View?, position: Int) {
                finish()
                // position indexes testArray directly, because the adapter was built over that
                // same list.
                CoverActivity.startActivity(mContext,testArray[position].name,testArray[position].url)
            }

        })

    }


}
