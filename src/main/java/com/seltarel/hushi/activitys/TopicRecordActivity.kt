/*
 * Displays a vertical list of topic records under a back title, each row backed by a
 * TopicRecordBean. onBaseCreate first runs initView, which builds the adapter over
 * topicRecordArray and attaches it to the RecyclerView, and then initData, which appends six
 * entries and tells the adapter to refresh. The companion startActivity is how other screens open
 * this one.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.seltarel.hushi.R
import com.seltarel.hushi.beans.TopicRecordBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder

// 题目记录
class TopicRecordActivity : BaseActivity() {
    /**
     * Lateinit and assigned only in initView, so any access before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topicRecordAdapter: RecyclerAdapter<TopicRecordBean>
    private var topicRecordArray = ArrayList<TopicRecordBean>()

    override fun onApiCreate(): Api? = null

    override fun getLayoutId(): Int = R.layout.act_topic_record_layout

    override fun getTitleView(): View? = findViewById(R.id.titleLayout)

    /**
     * initView must run first, because initData calls notifyDataSetChanged on the adapter that
     * initView creates.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        topicRecordArray.add(TopicRecordBean("", ""))
        topicRecordArray.add(TopicRecordBean("", ""))
        topicRecordArray.add(TopicRecordBean("", ""))
        topicRecordArray.add(TopicRecordBean("", ""))
        topicRecordArray.add(TopicRecordBean("", ""))
        topicRecordArray.add(TopicRecordBean("", ""))

        // The entries were added after the adapter was built with this list, so the adapter is
        // told to refresh.
        topicRecordAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        setBackTitle("错题记录")

        topicRecordAdapter = object : RecyclerAdapter<TopicRecordBean>(topicRecordArray) {
            override fun getLayoutIdType(viewType: Int): Int = R.layout.adapter_topicrecord

            override fun bindData(holder: RecyclerViewHolder, item: TopicRecordBean, position: Int) {

            }

        }

        RecyUtils.setRyLayoutManagerVer(findViewById<RecyclerView>(R.id.recyclerView), mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = topicRecordAdapter

        topicRecordAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
            }

        })
    }

    companion object {
        /**
         * Starts this activity from any Context, using an Intent that carries no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TopicRecordActivity::class.java))
        }
    }
}
