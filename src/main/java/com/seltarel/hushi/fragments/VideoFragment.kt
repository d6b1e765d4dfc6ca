/*
 * Lists the section rows read from the local LiteOrm database and, when one is picked, loads that
 * section's content rows and opens ExerciseActivity with at most the first 100 of them.
 * viewCreated builds the adapter over sectionArray before intData fills it, so the adapter reads
 * the same list object and a notifyDataSetChanged call is enough to show the rows. A tap on a
 * row's button and a tap on the row itself follow the same path: a query on the IO dispatcher,
 * then list updates and navigation in a Main coroutine started from lifecycleScope.
 */
package com.seltarel.hushi.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltarel.hushi.R
import com.seltarel.hushi.activitys.ExerciseActivity
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.TikuContentDao
import com.seltarel.hushi.utils.dao.TikuManDao
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.frg_video_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoFragment : BaseFragment() {

    /**
     * Assigned in initView, which viewCreated runs before intData, whose Main block calls
     * notifyDataSetChanged on it.
     */
    lateinit var videoAdapter: RecyclerAdapter<TikuManDao>
    /**
     * Handed to the adapter's constructor in initView and then filled in place by intData rather
     * than reassigned.
     */
    @JvmField
    var sectionArray = ArrayList<TikuManDao>()
    @JvmField
    var exerciseArray = ArrayList<TikuContentDao>()//题库全集
    /**
     * Reassigned to a fresh list on each pick, so a list already passed to ExerciseActivity is not
     * touched by later picks.
     */
    @JvmField
    var filtrateArray = ArrayList<TikuContentDao>()//最多只取前100条
    /**
     * Looked up by adapter position in bindData; the first and last entries name the same
     * drawable.
     */
    val imgArr = arrayOf(
        R.drawable.pic_1,
        R.drawable.pic_2,
        R.drawable.pic_3,
        R.drawable.pic_4,
        R.drawable.pic_5,
        R.drawable.pic_1
    )


    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null

    override fun getLayoutId(): Int {
        return R.layout.frg_video_layout
    }

    /**
     * initView must come first, because intData's result block uses videoAdapter.
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        initView()
        intData()
    }

    private fun intData() {
        // The full-table query runs on IO; the result is appended on Main, not replaced, so a
        // second call would duplicate sections.
        lifecycleScope.launch(Dispatchers.IO) {
            val rows = LiteOrmManager.getInstance(mContext).getQueryAll(TikuManDao::class.java)
            lifecycleScope.launch(Dispatchers.Main) {
                sectionArray.addAll(rows)
                // An empty section table leaves the list blank and shows a toast instead of
                // refreshing.
                if (sectionArray.size >= 1) {
                    videoAdapter.notifyDataSetChanged()
                } else {
                    ToastUtil.showShort(mContext, "正在加载中..")
                }
            }
        }
    }

    private fun initView() {
        videoAdapter = object : RecyclerAdapter<TikuManDao>(sectionArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_video
            }

            override fun bindData(holder: RecyclerViewHolder, item: TikuManDao, position: Int) {
                val videoImg = holder.findViewById<ImageView>(R.id.videoImg)
                // RoundedCorners takes its corner radius in pixels.
                Glide.with(mContext).load(imgArr[position])
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(20)
                        )
                    )
                    .into(videoImg)
                holder.setText(R.id.nameTv, item.pname)
                holder.findViewById<TextView>(R.id.videoBtn)
                    .setOnClickListener {
                        // Cleared and refilled on the main thread once the IO query is done, so
                        // each tap's rows stay apart.
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Selects every content row whose pid column equals the tapped
                            // section's pid.
                            val rows = LiteOrmManager.getInstance(mContext)
                                .getQueryByWhere(
                                    TikuContentDao::class.java,
                                    "pid",
                                    arrayOf<Int>(item.pid)
                                )
                            lifecycleScope.launch(Dispatchers.Main) {
                                exerciseArray.clear()
                                exerciseArray.addAll(rows)
                                if (exerciseArray.size >= 1) {
                                    // The cap keeps the first 100 rows in query order: 250 rows
                                    // give indices 0 to 99, while 37 rows are copied whole.
                                    filtrateArray = ArrayList()
                                    if (exerciseArray.size >= 100) {
                                        for (i in 0 until 100) {
                                            filtrateArray.add(exerciseArray.get(i))
                                        }
                                    } else {
                                        for (dao in exerciseArray) {
                                            filtrateArray.add(dao)
                                        }
                                    }
                                    // Navigation happens only when the section has at least one
                                    // content row; otherwise the toast below is shown.
                                    ExerciseActivity.startActivity(mContext, filtrateArray)
                                } else {
                                    ToastUtil.showShort(mContext, "正在加载中..")
                                }
                            }
                        }
                    }
            }
        }
        // Called with a span count of 2 before the adapter is attached to recyclerView.
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = videoAdapter
        // Same query and cap as the row button, but the pid is read from sectionArray at the
        // clicked position.
        videoAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position is the one passed to onItemClick, and sectionArray is indexed with
                // it inside the IO coroutine.
                lifecycleScope.launch(Dispatchers.IO) {
                    val rows = LiteOrmManager.getInstance(mContext)
                        .getQueryByWhere(
                            TikuContentDao::class.java,
                            "pid",
                            arrayOf<Int>(sectionArray[position].pid)
                        )
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Cleared before refilling so rows from an earlier pick are not mixed into
                        // this one.
                        exerciseArray.clear()
                        exerciseArray.addAll(rows)
                        if (exerciseArray.size >= 1) {
                            // A new list is built here instead of clearing the old one, matching
                            // the button path above.
                            filtrateArray = ArrayList()
                            if (exerciseArray.size >= 100) {
                                for (i in 0 until 100) {
                                    filtrateArray.add(exerciseArray.get(i))
                                }
                            } else {
                                for (dao in exerciseArray) {
                                    filtrateArray.add(dao)
                                }
                            }
                            // Opens ExerciseActivity with at most 100 rows for the clicked
                            // section.
                            ExerciseActivity.startActivity(mContext, filtrateArray)
                        } else {
                            // Reached when the pid matches no content rows.
                            ToastUtil.showShort(mContext, "正在加载中..")
                        }
                    }
                }
            }
        })
    }
}
