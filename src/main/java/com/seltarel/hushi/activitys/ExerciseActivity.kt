/*
 * Steps the user through a list of single-choice questions taken from the launching Intent, one at
 * a time. When the last question is passed, or the answer card's submit button is tapped, it hands
 * the whole list, with each chosen option stored on its item, to SummaryActivity. testNumber is
 * the shared cursor: setData fills the text for that index, viewDefult clears option styling, and
 * setCheckView and errView repaint the result of an answered question. Tapping an option stores
 * the choice, colours it right or wrong, and schedules nextTitle one second later through a
 * cancellable coroutine job. A bottom dialog grid lists every question number and marks those
 * before the cursor, and a checkbox shows whether the current question is saved in the local
 * StudytableDao table.
 */
package com.seltarel.hushi.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.seltarel.hushi.R
import com.seltarel.hushi.beans.DialogBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.QuickClickUtil
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.StudytableDao
import com.seltarel.hushi.utils.dao.TikuContentDao
import com.seltarel.hushi.utils.dialog.PopUpDialog
import com.seltarel.lib_base.utils.ToastUtil

import kotlinx.android.synthetic.main.act_exercise_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 测试考试
 */
class ExerciseActivity : BaseActivity() {
    /**
     * Bottom answer-card dialog, built once in initDialog and shown again on every cardClick.
     */
    private var cardDialog: Dialog? = null//答题卡
    private lateinit var dialogAdapter: RecyclerAdapter<DialogBean>
    /**
     * Zero-based index of the question on screen. Every method reads testArray at this index, and
     * the card grid treats all indices below it as done.
     */
    var testNumber: Int = 0//做到第几题
    private var timeS: Int = 0
    /**
     * One placeholder per question, filled in initData. The card adapter uses only the size and
     * positions of this list, never the bean contents.
     */
    var dialogArray = arrayListOf<DialogBean>()
    private var time: Int = 3600

    //题目数据
    var testArray = arrayListOf<TikuContentDao>()
    private var timeStr: String = "0:0"

    /**
     * In-memory copy of the saved StudytableDao rows, loaded once in initView and kept in step
     * with every collect tap, so setData can set the checkbox without querying the database.
     */
    private var collectArray: ArrayList<StudytableDao> = arrayListOf()
    /**
     * Single-element list reused for each removal, because removal goes through deleteList.
     */
    private var delArray: ArrayList<StudytableDao> = arrayListOf()
    /**
     * Pending one-second advance started by the latest option tap. upTitle and nextTitle cancel
     * it, so a late callback cannot move the cursor a second time.
     */
    private var delyJob: Job? = null
    override fun getLayoutId(): Int {
        return R.layout.act_exercise_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * Order matters here. initClick wires the listeners, and initView loads testArray and shows
     * question 0, so the list must not be empty. initDialog must create dialogAdapter before
     * initData calls notifyDataSetChanged on it, because reading the lateinit field first would
     * throw.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
        initDialog()
        initData()
    }

    private fun initData() {
        // Adds one placeholder per question so the grid has as many cells as testArray; with 10
        // questions it shows cells 1 to 10. The adapter is refreshed on each pass through the
        // loop.
        for (i: Int in testArray.indices) {
            dialogArray.add(DialogBean("", ""))
            dialogAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the answer card. Submit ends the quiz and opens the summary with testArray as it
     * stands, unanswered items included. Cancel only closes the dialog, and the grid is bound to
     * dialogArray.
     */
    private fun initDialog() {
        cardDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_card, Gravity.BOTTOM)
        var ry: RecyclerView? = cardDialog?.findViewById(R.id.popup_ry)
        var numberTv: TextView? = cardDialog?.findViewById(R.id.adapterNumber)
        cardDialog?.findViewById<TextView>(R.id.pushClick)?.setOnClickListener {
            cardDialog?.dismiss()
            finish()
            SummaryActivity.startActivity(mContext, testArray)
        }
        cardDialog?.findViewById<TextView>(R.id.cancelClick)?.setOnClickListener { cardDialog?.cancel() }
        // Each cell takes its number from its position and its checked state from the cursor
        // alone, not from whether that question was actually answered.
        dialogAdapter = object : RecyclerAdapter<DialogBean>(dialogArray) {
            override fun bindData(holder: RecyclerViewHolder, item: DialogBean, position: Int) {
                val adapterCheck: CheckBox = holder.findViewById(R.id.adapterCheck)
                adapterCheck.text = (position + 1).toString()
                // With testNumber = 3, cells 1, 2 and 3 (positions 0 to 2) are checked with white
                // text; the rest use def_number_color.
                adapterCheck.isChecked = position < testNumber
                if (position < testNumber) {
                    adapterCheck.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    adapterCheck.setTextColor(ContextCompat.getColor(mContext, R.color.def_number_color))
                }

                // The header is rewritten each time a cell is bound; at testNumber 3 with 10
                // questions it reads 3/10.
                numberTv?.text = "$testNumber/" + dialogArray.size.toString()

            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_dialog
            }

        }
        RecyUtils.setRyLaSpanCount(ry, mContext, 5)
        ry?.adapter = dialogAdapter
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        collectArray.addAll(LiteOrmManager.getInstance(mContext).getQueryAll(StudytableDao::class.java))
        // The extra key must match the one written in startActivity. The cast expects an ArrayList
        // of TikuContentDao. A retest passes answered questions; they start unanswered here.
        testArray.addAll(intent.getSerializableExtra("LEAFLEVELARR") as ArrayList<TikuContentDao>)
        testArray.forEach { it.isCheck = false; it.option = null }
        setData()
    }

    private fun setData() {
        // The question text is split on <BR>. Part 0 is the stem, parts 1 to 4 are options A to D,
        // and an optional part 5 is option E. Fewer than five parts makes the indexing below
        // throw.
        val splitArray: List<String> = testArray[testNumber].mquestion.split("<BR>")
        titleTv.text = splitArray[0]
        textView.text = "${testNumber + 1}【单项选择题】"
        // Each option drops its first character and every full-width period, so a part like A．text
        // shows as text. An empty part makes substring(1, 0) throw.
        contentATv.text = splitArray[1].substring(1, splitArray[1].length).replace("．", "")
        contentBTv.text = splitArray[2].substring(1, splitArray[2].length).replace("．", "")
        contentCTv.text = splitArray[3].substring(1, splitArray[3].length).replace("．", "")
        contentDTv.text = splitArray[4].substring(1, splitArray[4].length).replace("．", "")
        // The E row is shown only when the question has a sixth part; otherwise it is hidden, so a
        // four-option question offers no E tap.
        if (splitArray.size > 5) {
            selEClick.visibility = View.VISIBLE
            contentETv.text = splitArray[5].substring(1, splitArray[5].length).replace("．", "")
        } else {
            selEClick.visibility = View.GONE

        }

        // The answer and explanation are filled in but hidden again for each new question;
        // answerClick toggles them.
        answerTv.text = testArray[testNumber].manswer
        parsingTv.text = "解析：" + testArray[testNumber].mdesc
        answerLayout.visibility = View.GONE
        // The collected mark is matched by serial against collectArray, which is loaded in
        // initView and follows each collect tap.
        checkBox.isChecked = collectArray.any { it.serial == testArray[testNumber].serial }
    }

    private fun initClick() {
        //返回
        backClick.setOnClickListener { finish() }
        //答案
        answerClick.setOnClickListener {
            if (answerLayout.visibility == View.VISIBLE) {
                answerLayout.visibility = View.GONE

            } else {
                answerLayout.visibility = View.VISIBLE
            }
        }
        // 上一题
        upClick.setOnClickListener {
            upTitle()
        }
        //答题卡
        cardClick.setOnClickListener {
            // Refreshes the grid on every opening, so the checked cells and the count header
            // follow the current testNumber.
            cardDialog!!.show()
            dialogAdapter.notifyDataSetChanged()
        }

        //收藏
        collectionClick.setOnClickListener {
            // Copies every field of the current question into a new StudytableDao, which is the
            // object inserted or passed for removal.
            var dao = StudytableDao()
            dao.serial = testArray[testNumber].serial
            dao.mstatus = testArray[testNumber].mstatus
            dao.pid = testArray[testNumber].pid
            dao.sid = testArray[testNumber].sid
            dao.mid = testArray[testNumber].mid
            dao.mtype = testArray[testNumber].mtype
            dao.myear = testArray[testNumber].myear
            dao.ecount = testArray[testNumber].ecount
            dao.mquestion = testArray[testNumber].mquestion
            dao.manswer = testArray[testNumber].manswer
            dao.mimage = testArray[testNumber].mimage
            dao.mdesc = testArray[testNumber].mdesc
            dao.pname = testArray[testNumber].pname
            dao.marea = testArray[testNumber].marea
            dao.sname = testArray[testNumber].sname
            dao.munknow = testArray[testNumber].munknow
            // The checkbox state decides the direction: checked means saved. A tap on a saved
            // question removes the row and drops every collectArray entry with the same serial. A
            // tap on an unsaved one inserts the copy and records it.
            if (checkBox.isChecked) {
                checkBox.isChecked = false
                delArray.clear()
                delArray.add(dao)
                LiteOrmManager.getInstance(mContext).deleteList(delArray)
                collectArray.removeAll { it.serial == dao.serial }
            } else {
                checkBox.isChecked = true
                LiteOrmManager.getInstance(mContext).insert(dao)
                collectArray.add(dao)
            }
        }
        //下一题
        nextClick.setOnClickListener { nextTitle() }
        //A选项
        selAClick.setOnClickListener {
            // The body runs only when QuickClickUtil.isFastClick returns true.
            if (QuickClickUtil.isFastClick()) {
                // The choice is stored on the question item itself. SummaryActivity receives this
                // item, and setCheckView reads it when the user comes back to this question.
                testArray[testNumber].option = "A"
                testArray[testNumber].isCheck = true
                aTv.background = null
                erraffACheck.visibility = View.VISIBLE
                contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                // A correct pick turns the row ok_bg with a checked marker. A wrong pick turns it
                // err_bg with an unchecked marker, and errView then paints the correct option too,
                // so both rows show.
                if (testArray[testNumber].manswer == "A") {
                    erraffACheck.isChecked = true
                    selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                } else {
                    erraffACheck.isChecked = false
                    selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    errView()
                }
                // The quiz advances by itself after one second; on the last question that advance
                // opens the summary.
                dely { nextTitle() }
            }

        }
        //B选项
        selBClick.setOnClickListener {
            // Same flow as option A, with B stored as the choice.
            if (QuickClickUtil.isFastClick()) {
                testArray[testNumber].option = "B"
                testArray[testNumber].isCheck = true
                bTv.background = null
                erraffBCheck.visibility = View.VISIBLE
                contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                if (testArray[testNumber].manswer == "B") {
                    erraffBCheck.isChecked = true
                    selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                } else {
                    erraffBCheck.isChecked = false
                    selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    errView()
                }
                dely { nextTitle() }
            }

        }
        //C选项
        selCClick.setOnClickListener {
            // Same flow as option A, with C stored as the choice.
            if (QuickClickUtil.isFastClick()) {
                testArray[testNumber].option = "C"
                testArray[testNumber].isCheck = true
                cTv.background = null
                erraffCCheck.visibility = View.VISIBLE
                contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                if (testArray[testNumber].manswer == "C") {
                    erraffCCheck.isChecked = true
                    selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                } else {
                    erraffCCheck.isChecked = false
                    selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    errView()
                }

                dely { nextTitle() }

            }

        }
        //D选项
        selDClick.setOnClickListener {
            // Same flow as option A, with D stored as the choice.
            if (QuickClickUtil.isFastClick()) {
                testArray[testNumber].option = "D"
                testArray[testNumber].isCheck = true
                dTv.background = null
                erraffDCheck.visibility = View.VISIBLE
                contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                if (testArray[testNumber].manswer == "D") {
                    erraffDCheck.isChecked = true
                    selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                } else {
                    erraffDCheck.isChecked = false
                    selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    errView()
                }
                dely { nextTitle() }
            }

        }
        //E选项
        selEClick.setOnClickListener {
            // Same flow as option A, with E stored as the choice; the row can be tapped only when
            // setData made it visible.
            if (QuickClickUtil.isFastClick()) {
                testArray[testNumber].option = "E"
                testArray[testNumber].isCheck = true
                eTv.background = null
                erraffECheck.visibility = View.VISIBLE
                contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                if (testArray[testNumber].manswer == "E") {
                    erraffECheck.isChecked = true
                    selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                } else {
                    erraffECheck.isChecked = false
                    selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    errView()
                }
                dely { nextTitle() }

            }

        }
    }

    /**
     * 延时一秒后在主线程执行
     */
    fun dely(con: () -> Unit) {
        // Waits on Dispatchers.Default, then runs the callback on Main because it touches views.
        // lifecycleScope cancels the pending callback if the activity is destroyed first, and a
        // move to another question (upTitle, nextTitle) cancels it too.
        delyJob = lifecycleScope.launch(Dispatchers.Default) {
            delay(1000)
            withContext(Dispatchers.Main) {
                con()
            }
        }

    }

    /// 恢复默认样式
    private fun viewDefult() {
        // Returns all five option rows to their unanswered look and enables them again. This is
        // needed because the same views serve every question, and setCheckView disables them for
        // answered ones.
        selAClick.isEnabled = true
        selBClick.isEnabled = true
        selCClick.isEnabled = true
        selDClick.isEnabled = true
        selEClick.isEnabled = true
        erraffACheck.visibility = View.GONE
        erraffBCheck.visibility = View.GONE
        erraffCCheck.visibility = View.GONE
        erraffDCheck.visibility = View.GONE
        erraffECheck.visibility = View.GONE
        //选项背景
        aTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        bTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        cTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        dTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        eTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        //选项文字颜色
        contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        //选项背景色
        selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    //点击上一个
    private fun upTitle() {
        // At the first question the cursor stays put and only a toast is shown.
        if (testNumber > 0) {
            // Cancels a pending auto-advance first; otherwise tapping an option and then going
            // back would jump forward again a second later.
            delyJob?.cancel()
            testNumber--
            viewDefult()
            setData()
            setCheckView()
        } else
            ToastUtil.showShort(mContext, "已经是第一题了")
    }

    /**
     * Restores the look of a question answered earlier in this session from the option and isCheck
     * stored on its item. Items start unanswered because initView clears both fields.
     */
    private fun setCheckView() {
        if (testArray[testNumber].isCheck) {
            // The correct option is painted ok_bg first, whatever was chosen.
            when (testArray[testNumber].manswer) {
                "A" -> {
                    aTv.background = null
                    erraffACheck.visibility = View.VISIBLE
                    contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selAClick.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.ok_bg
                        )
                    )
                    erraffACheck.isChecked = true
                }
                "B" -> {
                    bTv.background = null
                    erraffBCheck.visibility = View.VISIBLE
                    contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selBClick.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.ok_bg
                        )
                    )
                    erraffBCheck.isChecked = true
                }
                "C" -> {
                    cTv.background = null
                    erraffCCheck.visibility = View.VISIBLE
                    contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selCClick.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.ok_bg
                        )
                    )
                    erraffCCheck.isChecked = true
                }
                "D" -> {
                    dTv.background = null
                    erraffDCheck.visibility = View.VISIBLE
                    contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selDClick.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.ok_bg
                        )
                    )
                    erraffDCheck.isChecked = true
                }
                "E" -> {
                    eTv.background = null
                    erraffECheck.visibility = View.VISIBLE
                    contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selEClick.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.ok_bg
                        )
                    )
                    erraffECheck.isChecked = true
                }
            }
            // When the choice was correct, errView repaints the same correct row. Otherwise the
            // chosen row gets err_bg and an unchecked marker, so a wrong answer shows both rows as
            // it did at tap time.
            if (testArray[testNumber].option == testArray[testNumber].manswer) {
                errView()
            } else {
                when (testArray[testNumber].option) {
                    "A" -> {
                        aTv.background = null
                        erraffACheck.visibility = View.VISIBLE
                        contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        erraffACheck.isChecked = false
                        selAClick.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.err_bg
                            )
                        )
                    }
                    "B" -> {
                        bTv.background = null
                        erraffBCheck.visibility = View.VISIBLE
                        contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        erraffBCheck.isChecked = false
                        selBClick.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.err_bg
                            )
                        )
                    }
                    "C" -> {
                        cTv.background = null
                        erraffCCheck.visibility = View.VISIBLE
                        contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        erraffCCheck.isChecked = false
                        selCClick.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.err_bg
                            )
                        )
                    }
                    "D" -> {
                        dTv.background = null
                        erraffDCheck.visibility = View.VISIBLE
                        contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        erraffDCheck.isChecked = false
                        selDClick.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.err_bg
                            )
                        )
                    }
                    "E" -> {
                        eTv.background = null
                        erraffECheck.visibility = View.VISIBLE
                        contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        erraffECheck.isChecked = false
                        selEClick.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.err_bg
                            )
                        )
                    }
                }
            }
            // An answered question is locked, so its stored choice cannot be changed on a later
            // visit.
            selAClick.isEnabled = false
            selBClick.isEnabled = false
            selCClick.isEnabled = false
            selDClick.isEnabled = false
            selEClick.isEnabled = false
        } else {
            // Unanswered questions accept taps again.
            selAClick.isEnabled = true
            selBClick.isEnabled = true
            selCClick.isEnabled = true
            selDClick.isEnabled = true
            selEClick.isEnabled = true
        }
    }

    //点击下一题
    internal fun nextTitle() {
        // Cancels the pending auto-advance, so a manual next tap during the one-second wait moves
        // exactly one question.
        delyJob?.cancel()
        // With 10 questions the cursor moves up to index 9, and a next from index 9 ends the quiz.
        if (testNumber < testArray.size - 1) {
            testNumber++
            setData()
            viewDefult()
            if (testArray.size > testNumber) {
                setCheckView()
            }
        } else {
            // Leaving from the last question closes this screen and passes the full list, answered
            // or not, to SummaryActivity.
            cardDialog = null
            finish()
            SummaryActivity.startActivity(mContext, testArray)
        }

    }

    //错误了显示的样式
    internal fun errView() {
        // Marks the correct option as right, with a checked marker, ok_bg and white text. A chosen
        // wrong row is left for the caller to paint.
        when (testArray[testNumber].manswer) {
            "A" -> {
                aTv.background = null
                erraffACheck.isChecked = true
                erraffACheck.visibility = View.VISIBLE
                contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
            }
            "B" -> {
                bTv.background = null
                erraffBCheck.isChecked = true
                erraffBCheck.visibility = View.VISIBLE
                contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
            }
            "C" -> {
                cTv.background = null
                erraffCCheck.isChecked = true
                erraffCCheck.visibility = View.VISIBLE
                contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
            }
            "D" -> {
                dTv.background = null
                erraffDCheck.isChecked = true
                erraffDCheck.visibility = View.VISIBLE
                contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
            }
            "E" -> {
                eTv.background = null
                erraffECheck.isChecked = true
                erraffECheck.visibility = View.VISIBLE
                contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
            }
        }
    }


    companion object {
        /**
         * Puts the list into the Intent as a Serializable extra under the key initView reads, so
         * TikuContentDao items must be Serializable for the launch to carry them.
         */
        fun startActivity(context: Context, array: ArrayList<TikuContentDao>) {
            var intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra("LEAFLEVELARR", array)
            context.startActivity(intent)
        }
    }

}
