/*
 * Builds a practice list of 100 questions drawn at random from all LeaflevelDao rows stored
 * locally, and opens the detail screen on the one tapped. initData reads the table on a worker
 * thread into testArray and then posts message 1 to handler. The handler runs on the main thread,
 * fills teacherArray and refreshes the adapter, so the message queue is what hands the loaded rows
 * from the worker to the UI. initView must run before initData because initData touches the
 * lateinit adapter.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.LeaflevelDao
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_teacher_layout.*

import kotlin.random.Random

class TeacherActivity : BaseActivity() {

    private  var teacherArray: ArrayList<LeaflevelDao> = ArrayList()

    private  var testArray: ArrayList<LeaflevelDao> = ArrayList()

    private lateinit var teacherAdapter: RecyclerAdapter<LeaflevelDao>

    private var leaflevelArray: ArrayList<LeaflevelDao> = ArrayList()

    /**
     * Handler() with no looper binds to the thread that creates this activity, the main thread, so
     * handleMessage may update the adapter.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {  //handler接收到消息后调用的方法
            when (msg.what) {
                // Draws with replacement, so the 100 entries can repeat; if the table is empty
                // only the loading toast appears and the list stays empty.
                1 -> if (testArray.size >= 1) {
                    for (i in 0..99) {
                        teacherArray.add(testArray[Random.nextInt(testArray.size)])//随机获取的数字添加到集合中
                    }
                    teacherAdapter.notifyDataSetChanged()
                } else ToastUtil.showShort(mContext, "正在加载中..")
                else -> {
                }
            }
        }


    }

    companion object {

        fun startActivity(context: Context){
            context.startActivity(Intent(context,TeacherActivity::class.java))
        }
    }

    override fun getTitleView(): View? {
        return findViewById(R.id.titleLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_teacher_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()

    }

    private fun initData() {
        Thread(Runnable {
            testArray.addAll(LiteOrmManager.getInstance(mContext).getQueryAll(LeaflevelDao::class.java))//从数据库拿到题库数据
             val message: Message = Message()
            message.obj = "NULL"
            message.what = 1
            handler.sendMessage(message)                                                      //线程被调用或结束时，添加到消息队列
            }).start()
        // This refresh runs at once, normally before the worker has finished, so the list is still
        // empty; the filled list is shown by the handler.
        teacherAdapter.notifyDataSetChanged()       //更新适配器
    }

    private fun initView() {
        setBackTitle("名师押题")

        teacherAdapter = object : RecyclerAdapter<LeaflevelDao>(teacherArray) {     //创建适配器对象
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_teacher                                     //绑定xml布局
            }

            override fun bindData(holder: RecyclerViewHolder, item: LeaflevelDao, position: Int) {//适配器对应内容绑定

                    // Only the text before the first "<BR>" is shown; without a separator, split
                    // returns the whole string as its single element.
                    val split = item.mquestion.split("<BR>")                      //分隔符："<BR>"
                    holder.setText(R.id.adapterTitle,split[0])
            }
        }

        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext)   //布局管理器工具类
        recyclerView.adapter = teacherAdapter                                       //设置适配器

        teacherAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {      //recyclerView点击事件监听
                leaflevelArray.clear()

                leaflevelArray.addAll(teacherArray)
                // Moves the tapped question to the front of a copy of the list. remove drops only
                // the first equal entry, so a question that was drawn twice still appears again
                // further down. The copy is cleared on each tap.
                leaflevelArray.remove(teacherArray.get(position))
                leaflevelArray.add(0,teacherArray.get(position))
                TestDetailActivity.startActivity(mContext,leaflevelArray,"NULL")
            }

        })

    }


}
