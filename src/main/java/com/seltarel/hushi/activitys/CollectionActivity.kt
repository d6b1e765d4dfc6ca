/*
 * Lists the collected questions stored in the local database, each row showing the text before the
 * first "<BR>". initData reads all rows on a worker thread and reports to a main-thread handler:
 * message 1 shows a loading toast, message 2 says nothing was found, and message 3 refreshes the
 * adapter. Clicking a row opens OneExerciseActivity with the whole list, the clicked question
 * first.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.StudytableDao
import com.seltarel.lib_base.utils.ToastUtil

class CollectionActivity : BaseActivity() {
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // initView must run before initData, because message 3 uses collectAdapter, which initView
        // assigns around collectArray.
        initView()
        initData()
    }

    private fun initData() {
        Thread(Runnable {
            handler.sendEmptyMessage(1)
            // The adapter already holds collectArray, so the rows are added on the main thread,
            // just before message 3 tells the adapter of the change.
            val rows = LiteOrmManager.getInstance(mContext).getQueryAll(StudytableDao::class.java)
            handler.post { collectArray.addAll(rows) }
            if (rows.size>=1){
                handler.sendEmptyMessage(3)
            }else {
                handler.sendEmptyMessage(2)
            }
        }).start()
    }

    override fun onApiCreate(): Api? =null

    override fun getTitleView(): View =findViewById(R.id.titleLayout)

    override fun getLayoutId() =R.layout.act_collection_layout

    /**
     * The handler is made with the no-argument constructor while the activity is built, so it
     * handles messages on the main thread's looper; the worker thread only sends to it.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 ->ToastUtil.showShort(mContext,"正在加载中..")
                2 ->ToastUtil.showShort(mContext,"暂无数据..")
                3 ->collectAdapter.notifyDataSetChanged()
            }
        }
    }

    private lateinit var collectAdapter: RecyclerAdapter<StudytableDao>
    private var collectArray=ArrayList<StudytableDao>()
    /**
     * A scratch copy rebuilt on every click, so collectArray, which the adapter shows, keeps its
     * order.
     */
    private var collectTestArray=ArrayList<StudytableDao>()
    private fun initView() {
        setBackTitle("我的收藏")
        collectAdapter=object :RecyclerAdapter<StudytableDao>(collectArray){
            override fun bindData(holder: RecyclerViewHolder, item: StudytableDao, position: Int) {
                val split = item.mquestion.split("<BR>")
                holder.setText(R.id.adapterTitle,split.get(0))
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_collection
            }

        }
        RecyUtils.setRyLayoutManagerVer(findViewById(R.id.recyclerView),mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=collectAdapter
        collectAdapter.setOnItemClickListener(object :RecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, i: Int) {
                // Put the clicked item first, followed by the rest
                collectTestArray.clear()
                collectTestArray.addAll(collectArray)
                // For rows [A, B, C], a click on index 2 gives [C, A, B]; remove drops the first
                // element equal to the clicked one.
                collectTestArray.remove(collectArray.get(i))
                collectTestArray.add(0,collectArray.get(i))
                LogUtils.e("collectTestArray========="+collectTestArray.size)
                OneExerciseActivity.startActivity(mContext,collectTestArray)
            }
        })
    }

    companion object{
        fun startActivity(context: Context){
            context.startActivity(Intent(context,CollectionActivity::class.java))
        }
    }
}
