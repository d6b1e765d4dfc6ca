/*
 * Shows the result of a finished question set: initView reads a list of LeaflevelDao records and a
 * type string from the intent that the companion startActivity builds, then counts answered,
 * correct and wrong items and writes those counts and a percentage score into the layout. The
 * elapsed time is shown only when the type is "TEST". Both buttons pass the same list, unchanged,
 * on to AnalysisActivity or TestDetailActivity, and the test screen also receives the type.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.dao.LeaflevelDao
import kotlinx.android.synthetic.main.act_conclusion_layout.*

class ConclusionActivity : BaseActivity() {
    private var affNumber:Int=0
    private var errNumber:Int=0
    private var answeredNumber:Int=0


    private var conclusionArray:ArrayList<LeaflevelDao> = ArrayList()
    // Overwritten in initView; a missing "TYPE" extra becomes the text "null" through toString, so
    // the time row stays hidden.
    private var type:String = "NULL"

    override fun getTitleView(): View? {
        return null
    }
    override fun getLayoutId(): Int {
        return R.layout.act_conclusion_layout
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .init()
        conclusionArray.addAll(intent.getSerializableExtra("RESULTARR") as ArrayList<LeaflevelDao>)
        type=intent.getStringExtra("TYPE").toString()
        if (type=="TEST"){
            timeTv.visibility=View.VISIBLE
            val time=intent.getIntExtra("TIME",0)
            // Splits a second count into hours, minutes and seconds; for example, 3725 seconds
            // gives 01：02：05.
            timeTv.text = String.format("%02d：%02d：%02d", time / 3600, time % 3600 / 60, time % 60)
        }else{
            timeTv.visibility=View.GONE
        }
        sizeTv.text="共计："+conclusionArray.size+"道题，满分："+conclusionArray.size

        for (dao in conclusionArray){
            // isCheck counts toward answeredNumber, so the "not tested" label below shows size
            // minus that count.
            if (dao.isCheck){
                answeredNumber++
            }
            // A null option is counted as neither right nor wrong, and isCheck is tallied
            // separately, so the three counts need not add up to the list size.
            if (dao.option!=null){
                if (dao.option==dao.manswer){
                    affNumber++
                }else{
                    errNumber++
                }
            }
        }
        notTestNumberTv.text=(conclusionArray.size-answeredNumber).toString()
        affTestTv.text=affNumber.toString()
        errTestTv.text=errNumber.toString()
        if (affNumber>0) {
            // Integer percentage of correct items; 3 of 4 gives 75, while 1 of 300 rounds down to
            // 0 and is raised to 1, so any correct answer shows a nonzero grade.
            var grade=affNumber*100/conclusionArray.size
            if (grade<=0){
                grade=1
            }
            gradeTv.text=grade.toString()
        }else{
            // Reached only when nothing is correct, so this shows 0.
            gradeTv.text=affNumber.toString()
        }
        numberTv.text="得分："+affNumber.toString()+"分"
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
        analysisClick.setOnClickListener {
            AnalysisActivity.startActivity(mContext,conclusionArray)
        }
        testClick.setOnClickListener {
            TestDetailActivity.startActivity(mContext,conclusionArray,type)
        }

    }

    override fun onApiCreate(): Api? {
        return null
    }

    companion object{
        fun startActivity(context: Context, array:ArrayList<LeaflevelDao>,type:String,time:Int){
            val intent=Intent(context,ConclusionActivity::class.java)
            intent.putExtra("RESULTARR",array)
            intent.putExtra("TYPE",type)
            intent.putExtra("TIME",time)
            context.startActivity(intent)
        }
    }

}
