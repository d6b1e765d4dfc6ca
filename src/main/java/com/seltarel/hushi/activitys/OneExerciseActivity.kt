/*
 * Runs a practice round over a list of single-choice questions passed in through an Intent, one
 * question per screen. onBaseCreate wires the listeners, reads the list into testArray, draws
 * question testNumber and then builds the end dialog. Tapping an option stores the letter and the
 * answered flag on that question object, colours the rows, and schedules nextTitle one second
 * later through dely. A move made by upTitle or nextTitle cancels that pending job, resets the
 * rows with viewDefult and redraws them through setData and setCheckView. The collect button
 * inserts or deletes a copy of the current question in the local database and keeps collectArray
 * in step with it, and moving past the last question shows endDialog.
 */
package com.seltarel.hushi.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.QuickClickUtil
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.StudytableDao
import com.seltarel.hushi.utils.dialog.PopUpDialog
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_one_exercise_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OneExerciseActivity : BaseActivity() {

    companion object {

        /**
         * The list is stored as a Serializable extra under "LEAFLEVELARR", and initView reads that
         * same key back. Inside the activity, the two-argument call startActivity(mContext,
         * testArray) resolves to this function, because its argument types do not match Activity's
         * own startActivity(Intent, Bundle).
         */
        fun startActivity(context: Context, array: java.util.ArrayList<StudytableDao>) {
            val intent = Intent(context, OneExerciseActivity::class.java)
            intent.putExtra("LEAFLEVELARR", array)
            context.startActivity(intent)
        }

    }

    /**
     * Built once in initDialog. It is shown only by nextTitle when there is no next question, and
     * the ?. calls make every use a no-op while it is still null.
     */
    private var endDialog: Dialog? = null

    /**
     * initClick only registers listeners and reads no question data yet. initView fills testArray
     * and draws the first question. The dialog is built last, and that still comes before any
     * click can reach nextTitle.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
        initDialog()
    }

    /**
     * This is the end-of-set dialog. Close ends the activity, and reset ends it too and starts a
     * new OneExerciseActivity with testArray, whose questions start there unanswered.
     */
    private fun initDialog() {
        endDialog = PopUpDialog.btmWrapLog(
            mContext,
            R.layout.popup_end,
            Gravity.CENTER
        )
        // findViewById looks inside the dialog's own layout. If an id is missing it returns null,
        // and the ?. chain then leaves that button without a listener.
        endDialog?.findViewById<TextView>(R.id.closeClick)?.setOnClickListener {
            endDialog?.dismiss()
            finish()
        }
        endDialog?.findViewById<TextView>(R.id.resetClick)?.setOnClickListener {
            endDialog?.dismiss()
            finish()
            // finish() does not destroy the activity at once, so mContext can still start the new
            // screen right after it.
            startActivity(mContext, testArray)
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()

        // 查询所有收藏列表
        collectArray.addAll(LiteOrmManager.getInstance(mContext).getQueryAll(StudytableDao::class.java))

        // The extra written by startActivity is read back as the same ArrayList type. Each
        // question's option and isCheck are written onto these deserialized copies, so answers
        // last only for this screen; a reset passes answered ones, which start unanswered here.
        testArray.addAll(intent.getSerializableExtra("LEAFLEVELARR") as java.util.ArrayList<StudytableDao>)
        testArray.forEach { it.isCheck = false; it.option = null }
        // The first question is drawn by setData alone, without viewDefult or setCheckView, so the
        // option rows keep the state the layout gives them.
        setData()
    }


    /**
     * Zero-based index of the question on screen. Only upTitle and nextTitle change it, and each
     * redraws the screen afterwards.
     */
    private var testNumber: Int = 0

    /**
     * Questions for this screen. Each element also carries the chosen letter (option) and the
     * answered flag (isCheck), which setCheckView reads whenever a question is shown again.
     */
    private var testArray = java.util.ArrayList<StudytableDao>()

    private fun setData() {
        LogUtils.e("testNumber==========" + testNumber)
        // Every screen is built from testArray[testNumber]. Navigation keeps testNumber between 0
        // and testArray.size - 1, but an empty list passed in throws here on the first call.
        // The question text holds the stem and the options, joined by "<BR>". Index 0 is the stem
        // and indices 1 to 4 are options A to D, so fewer than five parts throws. An optional
        // sixth part is option E.
        val split = testArray[testNumber].mquestion.split("<BR>")
        titleTv.text = split[0]

        // The number shown is one-based, so index 0 appears as "1" followed by the single-choice
        // label.
        textView.text = "${testNumber + 1}【单项选择题】"

        // substring drops the first character of the part, and replace then removes every
        // full-width period left in it, so the part "A．text" becomes "text". An empty part makes
        // substring(1, 0) throw.
        contentATv.text = split[1].substring(1, split[1].length).replace("．", "")
        contentBTv.text = split[2].substring(1, split[2].length).replace("．", "")
        contentCTv.text = split[3].substring(1, split[3].length).replace("．", "")
        contentDTv.text = split[4].substring(1, split[4].length).replace("．", "")

        // Parts after the sixth are never read. The E row is hidden unless a sixth part exists, so
        // option E can only be tapped in that case.
        if (split.size > 5) {
            selEClick.visibility = View.VISIBLE
            contentETv.text = split[5].substring(1, split[5].length).replace("．", "")
        } else {
            selEClick.visibility = View.GONE
        }

        // The answer panel is filled on every redraw but hidden again below, so each question
        // opens with its answer collapsed.
        answerTv.text = testArray[testNumber].manswer
        parsingTv.text = "解析：${testArray[testNumber].mdesc}"

        // 答案解析
        answerLayout.visibility = View.GONE
        // 收藏处理
        var collected = false
        // A question counts as collected when any stored record has the same serial. The collected
        // set is read from the database in initView and follows each insert or delete.
        for (it in collectArray) {
            // The loop does not stop at the first match, and duplicate records with the same
            // serial give the same result.
            if (it.serial == testArray[testNumber].serial) {
                collected = true
            }
        }
        // The checkbox state set here is what the collect button later reads to choose between
        // delete and insert.
        checkBox.isChecked = collected
    }


    /**
     * In-memory mirror of the collected records, read once from the database in initView and then
     * changed only by the collect button.
     */
    private var collectArray = java.util.ArrayList<StudytableDao>()
    /**
     * Reused one-element list, because deletion goes through deleteList rather than a
     * single-record call.
     */
    private var delArray = java.util.ArrayList<StudytableDao>()
    /**
     * Holds the most recently launched auto-advance job so that upTitle and nextTitle can cancel
     * it.
     */
    private var delyJob: Job? = null

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }

        // Toggles the answer and explanation panel. setData hides it again on every question
        // change.
        answerClick.setOnClickListener {
            if (answerLayout.visibility == View.VISIBLE) {
                answerLayout.visibility = View.GONE
            } else {
                answerLayout.visibility = View.VISIBLE
            }
        }

        upClick.setOnClickListener {
            upTitle()
        }

        // A fresh record is built from the current question's fields instead of storing the list
        // element itself. option and isCheck are not copied onto it, so the stored copy holds no
        // answer state from this screen.
        collectionClick.setOnClickListener {
            val dao = StudytableDao()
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
            // Checked means the question is already collected. In that case the tap deletes the
            // record and clears the box; otherwise it inserts the record and checks the box.
            if (checkBox.isChecked) {
                checkBox.isChecked = false
                delArray.clear()
                delArray.add(dao)
                LiteOrmManager.getInstance(mContext).deleteList(delArray)
                // Every in-memory record with this serial is dropped, so a later setData for this
                // question shows it as not collected.
                collectArray.removeAll { it.serial == dao.serial }
            } else {
                checkBox.isChecked = true
                LiteOrmManager.getInstance(mContext).insert(dao)
                // Adding the record here lets a revisit show the question as collected without
                // querying the database again.
                collectArray.add(dao)
            }
        }

        // On the last question, nextTitle shows the end dialog instead of moving on.
        nextClick.setOnClickListener {
            nextTitle()
        }
        selAClick.setOnClickListener {
            // The tap is handled only when QuickClickUtil.isFastClick() returns true; otherwise it
            // is ignored.
            if (QuickClickUtil.isFastClick()) {
                // The letter and flag are kept on the question object, so setCheckView can repaint
                // this answer when the user navigates back to it.
                testArray[testNumber].option = "A"
                testArray[testNumber].isCheck = true
                aTv.background = null
                erraffACheck.visibility = View.VISIBLE
                contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                // Example: if manswer is "C" and A is tapped, row A turns err_bg with its mark
                // unchecked, and errView then paints row C ok_bg with its mark checked. If manswer
                // is "A", only row A turns ok_bg.
                if (testArray[testNumber].manswer == "A") {
                    erraffACheck.isChecked = true
                    selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                } else {
                    erraffACheck.isChecked = false
                    selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    errView()
                }
                // After one second the screen moves to the next question, unless next or up has
                // moved it first. The option rows are not disabled first, so more taps can still
                // land during that delay.
                dely {
                    nextTitle()
                }
            }

        }
        // Same steps as option A, applied to row B and the letter "B".
        selBClick.setOnClickListener {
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
                dely {
                    nextTitle()
                }
            }

        }
        // Same steps as option A, applied to row C and the letter "C".
        selCClick.setOnClickListener {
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

                dely {
                    nextTitle()
                }
            }

        }
        // Same steps as option A, applied to row D and the letter "D".
        selDClick.setOnClickListener {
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

                dely {
                    nextTitle()
                }
            }

        }
        // Same steps as option A, applied to row E. The row is visible only when the question has
        // a sixth part.
        selEClick.setOnClickListener {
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

                dely {
                    nextTitle()
                }
            }
        }

    }


    /**
     * The action runs on the main thread after one second. The job is tied to lifecycleScope, so
     * it is dropped if the activity is destroyed before then, and a move to another question
     * (upTitle, nextTitle) drops it too.
     */
    fun dely(con: () -> Unit) {
        // Dispatchers.Default is used only for the wait. The action touches views, so it is
        // switched back to the main thread before it runs.
        delyJob = lifecycleScope.launch(Dispatchers.Default) {
            delay(1000)
            withContext(Dispatchers.Main) {
                con.invoke()
            }
        }
    }

    /**
     * Returns all five rows to the unanswered look: enabled, marks hidden, grey letter badges,
     * dark text and white rows. This clears the previous question's colours before setCheckView
     * repaints. setData does not touch these styles, so the two callers may run them in either
     * order.
     */
    private fun viewDefult() {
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
        aTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        bTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        cTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        dTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        eTv.setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_deep))
        selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    private fun upTitle() {
        // On the first question nothing moves, and a toast reports that it is already the first
        // question.
        if (testNumber > 0) {
            // This cancel stops a pending auto-advance from undoing the move. For example, after
            // answering index 2 and pressing up within the second, the screen goes to index 1;
            // without the cancel, the delayed nextTitle would jump it back to index 2.
            delyJob?.cancel()
            testNumber--
            viewDefult()
            setData()
            setCheckView()
        } else {
            ToastUtil.showShort(mContext, "已经是第一题了")
        }
    }

    /**
     * For an answered question, the correct row is always painted ok_bg with its mark checked. A
     * wrong choice is painted err_bg with its mark unchecked, and all rows are then disabled so
     * the answer cannot change. For an unanswered question, the rows are only re-enabled. A
     * manswer outside A–E paints no correct row.
     */
    private fun setCheckView() {
        if (testArray[testNumber].isCheck) {
            when (testArray[testNumber].manswer) {
                "A" -> {
                    aTv.background = null
                    erraffACheck.visibility = View.VISIBLE
                    contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                    erraffACheck.isChecked = true
                }
                "B" -> {
                    bTv.background = null
                    erraffBCheck.visibility = View.VISIBLE
                    contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                    erraffBCheck.isChecked = true
                }
                "C" -> {
                    cTv.background = null
                    erraffCCheck.visibility = View.VISIBLE
                    contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                    erraffCCheck.isChecked = true
                }
                "D" -> {
                    dTv.background = null
                    erraffDCheck.visibility = View.VISIBLE
                    contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                    erraffDCheck.isChecked = true
                }
                "E" -> {
                    eTv.background = null
                    erraffECheck.visibility = View.VISIBLE
                    contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ok_bg))
                    erraffECheck.isChecked = true
                }
            }

            // When the choice was right, errView repaints the same correct row, so only one row is
            // coloured. Otherwise the chosen row is added in red.
            if (testArray[testNumber].option == testArray[testNumber].manswer) {
                errView()
            } else {
                when (testArray[testNumber].option) {
                    "A" -> {
                        aTv.background = null
                        erraffACheck.visibility = View.VISIBLE
                        contentATv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        erraffACheck.isChecked = false
                        selAClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                    }
                    "B" -> {
                        bTv.background = null
                        erraffBCheck.visibility = View.VISIBLE
                        contentBTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        selBClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                        erraffBCheck.isChecked = false
                    }
                    "C" -> {
                        cTv.background = null
                        erraffCCheck.visibility = View.VISIBLE
                        contentCTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        selCClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                        erraffCCheck.isChecked = false
                    }
                    "D" -> {
                        dTv.background = null
                        erraffDCheck.visibility = View.VISIBLE
                        contentDTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        selDClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                        erraffDCheck.isChecked = false
                    }
                    "E" -> {
                        eTv.background = null
                        erraffECheck.visibility = View.VISIBLE
                        contentETv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        selEClick.setBackgroundColor(ContextCompat.getColor(mContext, R.color.err_bg))
                        erraffECheck.isChecked = false
                    }
                }
            }

            // Only questions redrawn through navigation are locked here. Rows tapped live are not
            // disabled by the option handlers.
            selAClick.isEnabled = false
            selBClick.isEnabled = false
            selCClick.isEnabled = false
            selDClick.isEnabled = false
            selEClick.isEnabled = false
        } else {
            selAClick.isEnabled = true
            selBClick.isEnabled = true
            selCClick.isEnabled = true
            selDClick.isEnabled = true
            selEClick.isEnabled = true
        }


    }

    fun nextTitle() {
        // The cancel runs before the bounds check, so even a move onto the end dialog drops the
        // pending auto-advance.
        delyJob?.cancel()
        // Example: with 10 questions and testNumber 9 there is no next question, so the dialog
        // opens and testNumber stays at 9. Answering the last question therefore opens the dialog
        // one second later through dely.
        if (testNumber < testArray.size - 1) {
            testNumber++
            LogUtils.e("testNumber===========" + testNumber)
            setData()
            viewDefult()
            if (testArray.size > testNumber) {
                setCheckView()
            }
        } else {
            endDialog?.show()
        }
    }

    /**
     * Marks the row of the correct letter as right (checked mark, white text, ok_bg). It is called
     * after a wrong tap and from setCheckView. An answer letter outside A–E marks nothing.
     */
    fun errView() {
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

    /**
     * This screen supplies no Api object and no title view to the base class.
     */
    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null


    /**
     * The synthetic view import refers to this same layout, so every view id used above has to
     * exist in act_one_exercise_layout.
     */
    override fun getLayoutId() = R.layout.act_one_exercise_layout
}
