/*
 * Shows a scrolling list of questions with their answers and explanations, passed in as a
 * serialized list. startActivity stores the list under "ANALYSISARR" and initView reads it back
 * under the same key, so the two keys must match. The elements must be serializable for the intent
 * to carry them.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.LeaflevelDao

class AnalysisActivity : BaseActivity() {
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    override fun getLayoutId()= R.layout.act_analysis_layout
    override fun getTitleView(): View?=null
    override fun onApiCreate(): Api?=null
    private lateinit var analysisAdapter: RecyclerAdapter<LeaflevelDao>
    private var analysisArray = ArrayList<LeaflevelDao>()

    private fun initView() {
        analysisArray.addAll(this.intent.getSerializableExtra("ANALYSISARR")as ArrayList<LeaflevelDao>)
        analysisAdapter =object :RecyclerAdapter<LeaflevelDao>(analysisArray){
            override fun bindData(holder: RecyclerViewHolder, item: LeaflevelDao, position: Int) {
                // Numbering starts at 1: the row at position 0 is titled 第1题.
                holder.setText(R.id.adapterTitle,"第${position+1}题")
                // mquestion holds the stem and the options separated by "<BR>". Parts 0 to 4 are
                // the stem and options A to D and must all be present, since each is read by
                // index.
                val split = item.mquestion.split("<BR>")
                holder.setText(R.id.adapterTv,split.get(0))
                holder.setText(R.id.adapterATv,split.get(1))
                holder.setText(R.id.adapterBTv,split.get(2))
                holder.setText(R.id.adapterCTv,split.get(3))
                holder.setText(R.id.adapterDTv,split.get(4))
                holder.setText(R.id.adapterDaTv,"答案："+item.manswer)
                holder.setText(R.id.adapterjiexiTv,"解析："+item.mdesc)
                // A sixth part, when there is one, fills option E. Otherwise E is set blank so
                // that a reused row shows no text left from an earlier question.
                if (split.size>5){
                    holder.setText(R.id.adapterETv,split.get(5))
                }else {
                    holder.setText(R.id.adapterETv,"")
                }
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_analysis
            }

        }
        RecyUtils.setRyLayoutManagerVer(findViewById(R.id.recyclerView),mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=analysisAdapter
    }

    companion object{
        fun startActivity(context: Context,array: ArrayList<LeaflevelDao>){
            var intent = Intent(context,AnalysisActivity::class.java)
            intent.putExtra("ANALYSISARR",array)
            context.startActivity(intent)
        }
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }
}
