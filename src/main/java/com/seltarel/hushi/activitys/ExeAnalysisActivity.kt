/*
 * Lists, read-only, the TikuContentDao items that the companion startActivity puts in the intent.
 * Each row shows the question number, the stem and options cut out of mquestion, the answer and
 * the explanation. The adapter binds straight from analysisArray, which is filled once in initView
 * before the adapter is attached to a vertical RecyclerView.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.TikuContentDao
import kotlinx.android.synthetic.main.act_analysis_layout.*

class ExeAnalysisActivity : BaseActivity() {
    private var analysisArray:ArrayList<TikuContentDao> = ArrayList()

    private lateinit var analysisAdapter:RecyclerAdapter<TikuContentDao>

    override fun getTitleView(): View? {
        return null
    }
    override fun getLayoutId(): Int {
        return R.layout.act_analysis_layout
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    private fun initView() {
        analysisArray.addAll(intent.getSerializableExtra("ANALYSISARR") as ArrayList<TikuContentDao>)

        analysisAdapter=object :RecyclerAdapter<TikuContentDao>(analysisArray){
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_analysis
            }

            override fun bindData(holder: RecyclerViewHolder, item: TikuContentDao, position: Int) {
                // position starts at zero, so the first row reads 第1题.
                holder.setText(R.id.adapterTitle,"第"+(position+1)+"题")
                // mquestion holds the stem and options joined by "<BR>"; for example,
                // "Q<BR>A<BR>B<BR>C<BR>D" gives five parts, so parts 0 to 4 fill the stem and
                // options A to D.
                val array=item.mquestion.split("<BR>")
                holder.setText(R.id.adapterTv,array[0])
                holder.setText(R.id.adapterATv,array[1])
                holder.setText(R.id.adapterBTv,array[2])
                holder.setText(R.id.adapterCTv,array[3])
                holder.setText(R.id.adapterDTv,array[4])
                holder.setText(R.id.adapterDaTv,"答案："+item.manswer)
                holder.setText(R.id.adapterjiexiTv,"解析："+item.mdesc)
                // A sixth part fills option E; otherwise the field is set to blank, so a recycled
                // row does not keep the previous item's E text.
                if (array.size>5){
                    holder.setText(R.id.adapterETv,array[5])
                }else{
                    holder.setText(R.id.adapterETv,"")
                }

            }

        }
        RecyUtils.setRyLayoutManagerVer(recyclerView,mContext)
        recyclerView.adapter=analysisAdapter
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }

    }

    override fun onApiCreate(): Api? {
        return null
    }

    companion object{
        fun startActivity(context: Context ,array:ArrayList<TikuContentDao>){
            val intent=Intent(context,ExeAnalysisActivity::class.java)
            intent.putExtra("ANALYSISARR",array)
            context.startActivity(intent)

        }
    }

}
