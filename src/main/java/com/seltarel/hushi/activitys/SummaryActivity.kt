/*
 * Shows the result of a finished question set: the TikuContentDao list arrives as an intent extra,
 * is copied into conclusionArray, and is tallied once into answered, right and wrong counts plus a
 * grade from 0 to 100. The click handlers then pass that same list, unchanged, to the analysis
 * screen or back to the exercise screen.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.dao.TikuContentDao
import kotlinx.android.synthetic.main.act_summary_layout.*

class SummaryActivity : BaseActivity() {

    companion object {

        /**
         * 开启当前的Activity
         */
        fun startActivity(context: Context, array: java.util.ArrayList<TikuContentDao>) {
            val intent = Intent(context, SummaryActivity::class.java)
            // The key must match the one read in initView; the list travels as one Serializable
            // extra, so its elements have to be serializable as well.
            intent.putExtra("RESULTARR", array);
            context.startActivity(intent)
        }
    }

    private var conclusionArray: ArrayList<TikuContentDao> = ArrayList()      //结论数组
    private var affNumber: Int = 0;      //正确的题目数目
    private var errNumber: Int = 0;      //错误的题目数目
    private var answeredNumber: Int = 0;    //已答的题目数目

    override fun getTitleView(): View? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_summary_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // initClick can run before initView because the listeners read conclusionArray only when
        // clicked, after initView has filled it.
        initClick()
        initView()
    }

    private fun initView() {
        conclusionArray.addAll(intent.getSerializableExtra("RESULTARR") as ArrayList<TikuContentDao>)

        sizeTv.text = "共计：" + conclusionArray.size + "道题，满分：" + conclusionArray.size;

        // isCheck marks an answered question; it counts as right or wrong only when option is
        // non-null and compared to manswer.
        for (bean in conclusionArray) {     //循环遍历
            if (bean.isCheck)
                answeredNumber++
            if (bean.option != null) {
                if (bean.option == bean.manswer)
                    affNumber++
                else
                    errNumber++
            }
        }

        // The unanswered count shown is the total minus the answered ones.
        notTestNumberTv.text = (conclusionArray.size - answeredNumber).toString()
        affTestTv.text = affNumber.toString()
        errTestTv.text = errNumber.toString()

        if (affNumber > 0) {
            // Integer percentage of right answers, e.g. 3 of 4 gives 300 / 4 = 75. Size cannot be
            // zero here, since affNumber > 0 needs at least one item.
            var grade = (affNumber * 100) / conclusionArray.size
            // Rounds a tiny nonzero result up: 1 right of 150 gives 100 / 150 = 0, shown as 1, so
            // any right answer scores above zero.
            if (grade <= 0) grade = 1
            gradeTv.text = grade.toString();
        } else    //返回当前的分值
            gradeTv.text = affNumber.toString()
        // The score is one point per right answer, matching the full mark of one point per
        // question stated in sizeTv.
        numberTv.text = "得分：" + affNumber.toString() + "分"
    }

    private fun initClick() {

        backClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })

        //点击了考试解析
        analysisClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ExeAnalysisActivity.startActivity(mContext, conclusionArray)
            }

        })

        testClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ExerciseActivity.startActivity(mContext, conclusionArray)
            }

        })
    }
}
