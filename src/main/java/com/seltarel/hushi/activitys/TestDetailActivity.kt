/*
 * Runs a multiple-choice quiz screen over a list of LeaflevelDao questions passed in the Intent,
 * showing one question at a time at index testNumber. initView reads the extras and loads the
 * saved collection, setData fills the question and option texts from mquestion, and viewDefult
 * plus setCheckView repaint the option rows whenever upTitle or nextTitle moves between questions.
 * Option taps go to separate listener classes that are handed this activity, from which the public
 * dely, errView, nextTitle, testArray and testNumber are reachable. In "TEST" mode a countdown
 * coroutine runs and the answer panel is hidden. Leaving through the card dialog or past the last
 * question opens ConclusionActivity with the whole testArray.
 */
package com.seltarel.hushi.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.seltarel.hushi.R
import com.seltarel.hushi.beans.DialogBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.dao.LeaflevelDao
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.StudytableDao
import com.seltarel.hushi.utils.dialog.PopUpDialog
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TestDetailActivity : BaseActivity() {
    /**
     * In-memory copy of every StudytableDao row, loaded once in initView. collectionClick adds and
     * removes entries here alongside the database so that setData can tick the collect box without
     * querying again.
     */
    private var collectArray = ArrayList<StudytableDao>()
    /**
     * Reused holder for the single row that collectionClick deletes: it is cleared and refilled on
     * each delete, because deleteList takes a list.
     */
    private var delArray = ArrayList<StudytableDao>()
    /**
     * Handle of the most recent job started by dely. upTitle and nextTitle cancel it before
     * changing question, so delayed work aimed at one question cannot run against the next.
     */
    private var delyJob: Job? = null
    var cardDialog: Dialog? = null
    /**
     * Zero-based index into testArray of the question on screen. setData shows it as testNumber +
     * 1, and every other method reads testArray[testNumber], so it must stay within testArray's
     * bounds.
     */
    var testNumber = 0
    var timeS = 0
    /**
     * Assigned only in initDialog. initData and the card click both use it, so initDialog must run
     * before either of them.
     */
    private lateinit var dialogAdapter: RecyclerAdapter<DialogBean>
    /**
     * Holds one DialogBean per question, filled with blank beans by initData and shared with the
     * card dialog's adapter.
     */
    var dialogArray = ArrayList<DialogBean>()
    /**
     * Sent to ConclusionActivity as the time value only in "TEST" mode; the other modes send 0.
     */
    var time = 3600
    var testArray = ArrayList<LeaflevelDao>()
    var timeStr = "0:0"
    /**
     * Stays "NULL" until initView overwrites it from the "TYPE" extra. Only the exact value "TEST"
     * switches on timed mode.
     */
    var type = "NULL"

    companion object {
        /**
         * Passes the question list as a Serializable ArrayList under "LEAFLEVELARR" and the mode
         * under "TYPE", which are the keys initView reads back.
         */
        fun startActivity(
            context: Context, array: ArrayList<LeaflevelDao>, type: String
        ) {
            val intent = Intent(context, TestDetailActivity::class.java)
            intent.putExtra("LEAFLEVELARR", array)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_test_detail_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    /**
     * The order matters. initView must fill testArray before initData counts it, and initDialog
     * must assign dialogAdapter before initData notifies it. initClick only attaches listeners, so
     * it can safely run first.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
        initDialog()
        initData()
    }

    override fun onApiCreate(): Api? {
        return null
    }

    private fun initData() {
        // Adds one blank bean per question, so a 20-question list gives 20 cards. The adapter is
        // notified after each add.
        for (index in testArray.indices) {
            dialogArray.add(DialogBean("", ""))
            dialogAdapter.notifyDataSetChanged()
        }
    }

    private fun initDialog() {
        // Every view lookup on the dialog is nullable. If the popup_card layout lacks an id, its
        // listener or adapter is skipped instead of throwing.
        cardDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_card, Gravity.BOTTOM)
        val ryRv = cardDialog?.findViewById<RecyclerView>(R.id.popup_ry)
        val numberTv =  cardDialog?.findViewById<TextView>(R.id.adapterNumber)

        val pushClick = cardDialog?.findViewById<TextView>(R.id.pushClick)


        // Submitting from the card closes the dialog and this screen, then hands the full
        // testArray to ConclusionActivity. The array carries each question's isCheck and option.
        pushClick?.setOnClickListener {
            cardDialog?.dismiss()
            finish()
            if (type == "TEST") {
                ConclusionActivity.startActivity(
                    mContext, testArray, type, time
                )
            } else {
                ConclusionActivity.startActivity(
                    mContext, testArray, type, 0
                )
            }
        }

        // Closes only the dialog; the quiz stays where it was.
        cardDialog?.findViewById<TextView>(R.id.cancelClick)?.setOnClickListener {
            cardDialog?.cancel()
        }
        // The adapter is given dialogArray itself, so later notifyDataSetChanged calls refresh
        // from that same list.
        dialogAdapter = DialogAdapter(this, numberTv, dialogArray)
        // The grid layout is set up through RecyUtils with the value 5 before the adapter is
        // attached.
        RecyUtils.setRyLaSpanCount(ryRv, mContext, 5)
        ryRv?.adapter = dialogAdapter
    }

    private fun initView() {
        // Applies the ImmersionBar status-bar setup to this activity with default options.
        ImmersionBar.with(this)
            .init()

        // If the extra is absent, getStringExtra returns null and Kotlin's toString on null yields
        // the string "null". That value is not "TEST", so the screen falls into the untimed
        // branch.
        type = intent.getStringExtra("TYPE").toString()


        // Reads the whole StudytableDao table once. Rows changed elsewhere while this screen is
        // open are not seen here.
        collectArray.addAll(
            LiteOrmManager.getInstance(mContext).getQueryAll(StudytableDao::class.java)
        )
        // The cast assumes the caller used startActivity in the companion object, which puts an
        // ArrayList under "LEAFLEVELARR". A missing extra makes this cast throw. A retest passes
        // answered questions; they start unanswered here.
        testArray.addAll(
            intent.getSerializableExtra("LEAFLEVELARR") as ArrayList<LeaflevelDao>
        )
        testArray.forEach { it.isCheck = false; it.option = null }
        // Shows the first question. setData indexes testArray[0], so an empty list throws here.
        setData()
        // Timed mode hides the answer toggle and starts runCountdown on the Default dispatcher.
        // Because it runs in lifecycleScope, it is cancelled when the activity is destroyed. The
        // other modes hide the timer and let the user reveal the answer.
        if (type == "TEST") {
            findViewById<TextView>(R.id.answerClick).visibility = View.GONE
            lifecycleScope.launch (Dispatchers.Default){
                runCountdown(this@TestDetailActivity)
            }

        } else {
            this.findViewById<TextView>(R.id.timeTv).visibility = View.GONE
            findViewById<TextView>(R.id.answerClick).visibility = View.VISIBLE
        }
    }

    private fun setData() {
        // mquestion is expected to be segments joined by "<BR>": the question stem, then four or
        // five options. Fewer than five segments makes split[4] throw. For example,
        // "Q<BR>A．x<BR>B．y<BR>C．z<BR>D．w" splits into 5 parts and the A text becomes "x".
        val split = testArray[testNumber].mquestion.split("<BR>")

        findViewById<TextView>(R.id.titleTv).text = split[0]
        findViewById<TextView>(R.id.textView).text = "${testNumber + 1}【单项选择题】"
        // substring(1) drops each option's first character, and replace removes the full-width
        // dot. For "A．x" this gives "．x" and then "x".
        findViewById<TextView>(R.id.contentATv).text =
            split[1].substring(1, split[1].length).replace("．", "")
        findViewById<TextView>(R.id.contentBTv).text =
            split[2].substring(1, split[2].length).replace("．", "")
        findViewById<TextView>(R.id.contentCTv).text =
            split[3].substring(1, split[3].length).replace("．", "")
        findViewById<TextView>(R.id.contentDTv).text =
            split[4].substring(1, split[4].length).replace("．", "")
        // A sixth segment shows and fills row E. Any segments after the sixth are ignored.
        if (split.size > 5) {
            findViewById<LinearLayout>(R.id.selEClick).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contentETv).text =
                split[5].substring(1, split[5].length).replace("．", "")
        } else {
            findViewById<LinearLayout>(R.id.selEClick).visibility = View.GONE
        }

        // The answer and explanation are filled in for every question, but the panel is hidden
        // again on each change, so the toggle always starts closed.
        findViewById<TextView>(R.id.answerTv).text = testArray[testNumber].manswer
        findViewById<TextView>(R.id.parsingTv).text = "解析：${testArray[testNumber].mdesc}"
        findViewById<ConstraintLayout>(R.id.answerLayout).visibility = View.GONE
        // The collect box is matched by serial against the rows loaded from the database when the
        // screen opens, which collectionClick keeps up to date.
        findViewById<CheckBox>(R.id.checkBox).isChecked =
            collectArray.any { it.serial == testArray[testNumber].serial }
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.answerClick).setOnClickListener {
            // Toggles the answer panel between visible and gone.
            if (findViewById<ConstraintLayout>(R.id.answerLayout).visibility == View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.answerLayout).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.answerLayout).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.upClick).setOnClickListener {
            upTitle()
        }
        findViewById<TextView>(R.id.cardClick).setOnClickListener {
            // Refreshes the grid from dialogArray each time the card is opened, so it reflects
            // changes made since it was last shown.
            cardDialog!!.show()
            dialogAdapter.notifyDataSetChanged()
        }

        findViewById<LinearLayout>(R.id.collectionClick).setOnClickListener {
            // Copies the current question field by field into a new StudytableDao, which becomes
            // the row to insert or the row to delete.
            val studytableDao = StudytableDao()
            studytableDao.serial = testArray[testNumber].serial
            studytableDao.mstatus = testArray[testNumber].mstatus
            studytableDao.pid = testArray[testNumber].pid
            studytableDao.sid = testArray[testNumber].sid
            studytableDao.mid = testArray[testNumber].mid
            studytableDao.mtype = testArray[testNumber].mtype
            studytableDao.myear = testArray[testNumber].myear
            studytableDao.ecount = testArray[testNumber].ecount
            studytableDao.mquestion = testArray[testNumber].mquestion
            studytableDao.manswer = testArray[testNumber].manswer
            studytableDao.mimage = testArray[testNumber].mimage
            studytableDao.mdesc = testArray[testNumber].mdesc
            studytableDao.pname = testArray[testNumber].pname
            studytableDao.marea = testArray[testNumber].marea
            studytableDao.sname = testArray[testNumber].sname
            studytableDao.munknow = testArray[testNumber].munknow

            // The checkbox's current state decides the action, and the box is flipped by hand here
            // because the click lands on the surrounding row. A ticked box deletes the row and
            // removes every collectArray entry with the same serial. An unticked box inserts the
            // row and records it in collectArray.
            if (findViewById<CheckBox>(R.id.checkBox).isChecked) {
                findViewById<CheckBox>(R.id.checkBox).isChecked = false
                delArray.clear()
                delArray.add(studytableDao)
                LiteOrmManager.getInstance(mContext).deleteList(delArray)
                collectArray.removeAll { it.serial == studytableDao.serial }
            } else {
                findViewById<CheckBox>(R.id.checkBox).isChecked = true
                LiteOrmManager.getInstance(mContext).insert(studytableDao)
                collectArray.add(studytableDao)
            }
        }

        findViewById<TextView>(R.id.nextClick).setOnClickListener {
            nextTitle()
        }

        // Each option listener receives this activity. The listeners are separate classes, so the
        // members they use on it must stay public.
        findViewById<LinearLayout>(R.id.selAClick).setOnClickListener(OptionAClickListener(this))

        findViewById<LinearLayout>(R.id.selBClick).setOnClickListener(OptionBClickListener(this))

        findViewById<LinearLayout>(R.id.selCClick).setOnClickListener(OptionCClickListener(this))

        findViewById<LinearLayout>(R.id.selDClick).setOnClickListener(OptionDClickListener(this))

        findViewById<LinearLayout>(R.id.selEClick).setOnClickListener(OptionEClickListener(this))

    }

    /**
     * con runs through delyCoroutine on a background dispatcher in lifecycleScope. It stops if the
     * activity is destroyed first, or if upTitle or nextTitle moves to another question first.
     */
    public fun dely(con: () -> Unit) {
        // Each call overwrites delyJob. Only the latest job can be cancelled by a question change;
        // any earlier job still running is no longer tracked.
        delyJob = lifecycleScope.launch (Dispatchers.Default){
            delyCoroutine(con)
        }
    }

    /**
     * Puts all five option rows back to their unanswered look: enabled, result mark hidden, gray
     * letter badge, deep-black text and white row. The question change methods call it before
     * setCheckView so colours from the previous question do not carry over.
     */
    private fun viewDefult() {
        findViewById<LinearLayout>(R.id.selAClick).isEnabled = true
        findViewById<LinearLayout>(R.id.selBClick).isEnabled = true
        findViewById<LinearLayout>(R.id.selCClick).isEnabled = true
        findViewById<LinearLayout>(R.id.selDClick).isEnabled = true
        findViewById<LinearLayout>(R.id.selEClick).isEnabled = true

        findViewById<CheckBox>(R.id.erraffACheck).visibility = View.GONE
        findViewById<CheckBox>(R.id.erraffBCheck).visibility = View.GONE
        findViewById<CheckBox>(R.id.erraffCCheck).visibility = View.GONE
        findViewById<CheckBox>(R.id.erraffDCheck).visibility = View.GONE
        findViewById<CheckBox>(R.id.erraffECheck).visibility = View.GONE


        findViewById<TextView>(R.id.aTv).setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        findViewById<TextView>(R.id.bTv).setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        findViewById<TextView>(R.id.cTv).setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        findViewById<TextView>(R.id.dTv).setBackgroundResource(R.drawable.corners_solid_light_gray_100)
        findViewById<TextView>(R.id.eTv).setBackgroundResource(R.drawable.corners_solid_light_gray_100)

        findViewById<TextView>(R.id.contentATv).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_black_deep)
        )
        findViewById<TextView>(R.id.contentBTv).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_black_deep)
        )
        findViewById<TextView>(R.id.contentCTv).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_black_deep)
        )
        findViewById<TextView>(R.id.contentDTv).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_black_deep)
        )
        findViewById<TextView>(R.id.contentETv).setTextColor(
            ContextCompat.getColor(mContext, R.color.color_black_deep)
        )

        findViewById<LinearLayout>(R.id.selAClick).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.white)
        )
        findViewById<LinearLayout>(R.id.selBClick).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.white)
        )
        findViewById<LinearLayout>(R.id.selCClick).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.white)
        )
        findViewById<LinearLayout>(R.id.selDClick).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.white)
        )
        findViewById<LinearLayout>(R.id.selEClick).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.white)
        )

    }

    /**
     * On the first question this only shows a toast. Otherwise it cancels pending delayed work,
     * steps back one question, resets the rows, fills in the text and re-applies any stored
     * answer.
     */
    private fun upTitle() {
        if (testNumber > 0) {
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
     * For an answered question, this paints the correct row with ok_bg and a ticked mark. A wrong
     * choice's row gets err_bg and an unticked mark, and then every row is disabled so the
     * question cannot be answered twice. Example: manswer "B" and option "D" give a green B and a
     * red D. A manswer or option outside A–E paints nothing. An unanswered question just gets all
     * rows re-enabled.
     */
    private fun setCheckView() {
        if (testArray[testNumber].isCheck) {
            when (testArray[testNumber].manswer) {
                "A" -> {
                    findViewById<TextView>(R.id.aTv).background = null
                    findViewById<CheckBox>(R.id.erraffACheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentATv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<LinearLayout>(R.id.selAClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.ok_bg)
                    )
                    findViewById<CheckBox>(R.id.erraffACheck).isChecked = true
                }

                "B" -> {
                    findViewById<TextView>(R.id.bTv).background = null
                    findViewById<CheckBox>(R.id.erraffBCheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentBTv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<LinearLayout>(R.id.selBClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.ok_bg)
                    )
                    findViewById<CheckBox>(R.id.erraffBCheck).isChecked = true
                }

                "C" -> {
                    findViewById<TextView>(R.id.cTv).background = null
                    findViewById<CheckBox>(R.id.erraffCCheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentCTv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<LinearLayout>(R.id.selCClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.ok_bg)
                    )
                    findViewById<CheckBox>(R.id.erraffCCheck).isChecked = true
                }

                "D" -> {
                    findViewById<TextView>(R.id.dTv).background = null
                    findViewById<CheckBox>(R.id.erraffDCheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentDTv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<LinearLayout>(R.id.selDClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.ok_bg)
                    )
                    findViewById<CheckBox>(R.id.erraffDCheck).isChecked = true
                }

                "E" -> {
                    findViewById<TextView>(R.id.eTv).background = null
                    findViewById<CheckBox>(R.id.erraffECheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentETv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<LinearLayout>(R.id.selEClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.ok_bg)
                    )
                    findViewById<CheckBox>(R.id.erraffECheck).isChecked = true
                }
            }
            // When the chosen option is the correct one, errView paints the answer row, which is
            // the same row just marked correct, so only one row stands out.
            if (testArray[testNumber].option == testArray[testNumber].manswer) errView()
            else when (testArray[testNumber].option) {
                "A" -> {
                    findViewById<TextView>(R.id.aTv).background = null
                    findViewById<CheckBox>(R.id.erraffACheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentATv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<CheckBox>(R.id.erraffACheck).isChecked = false
                    findViewById<LinearLayout>(R.id.selAClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.err_bg)
                    )
                }

                "B" -> {
                    findViewById<TextView>(R.id.bTv).background = null
                    findViewById<CheckBox>(R.id.erraffBCheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentBTv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<CheckBox>(R.id.erraffBCheck).isChecked = false
                    findViewById<LinearLayout>(R.id.selBClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.err_bg)
                    )
                }

                "C" -> {
                    findViewById<TextView>(R.id.cTv).background = null
                    findViewById<CheckBox>(R.id.erraffCCheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentCTv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<CheckBox>(R.id.erraffCCheck).isChecked = false
                    findViewById<LinearLayout>(R.id.selCClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.err_bg)
                    )
                }

                "D" -> {
                    findViewById<TextView>(R.id.dTv).background = null
                    findViewById<CheckBox>(R.id.erraffDCheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentDTv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<CheckBox>(R.id.erraffDCheck).isChecked = false
                    findViewById<LinearLayout>(R.id.selDClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.err_bg)
                    )
                }

                "E" -> {
                    findViewById<TextView>(R.id.eTv).background = null
                    findViewById<CheckBox>(R.id.erraffECheck).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.contentETv).setTextColor(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    findViewById<CheckBox>(R.id.erraffECheck).isChecked = false
                    findViewById<LinearLayout>(R.id.selEClick).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.err_bg)
                    )
                }
            }
            // Locks every row of an answered question, including row E when it is hidden.
            findViewById<LinearLayout>(R.id.selAClick).isEnabled = false
            findViewById<LinearLayout>(R.id.selBClick).isEnabled = false
            findViewById<LinearLayout>(R.id.selCClick).isEnabled = false
            findViewById<LinearLayout>(R.id.selDClick).isEnabled = false
            findViewById<LinearLayout>(R.id.selEClick).isEnabled = false
        } else {
            findViewById<LinearLayout>(R.id.selAClick).isEnabled = true
            findViewById<LinearLayout>(R.id.selBClick).isEnabled = true
            findViewById<LinearLayout>(R.id.selCClick).isEnabled = true
            findViewById<LinearLayout>(R.id.selDClick).isEnabled = true
            findViewById<LinearLayout>(R.id.selEClick).isEnabled = true
        }
    }


    /**
     * Cancels pending delayed work even on the last question, so nothing fires after the screen is
     * left. With 10 questions and testNumber 9, the else branch runs and the conclusion screen
     * opens.
     */
    fun nextTitle() {
        delyJob?.cancel()
        if (testNumber < testArray.size - 1) {
            testNumber++
            setData()
            viewDefult()
            if (testArray.size > testNumber) {
                setCheckView()
            }
        } else {
            // Clears the dialog reference before finishing, then opens ConclusionActivity with the
            // same arguments the card's submit button uses.
            cardDialog = null
            finish()
            if (type == "TEST") {
                ConclusionActivity.startActivity(
                    mContext, testArray, type, time
                )
            } else {
                ConclusionActivity.startActivity(
                    mContext, testArray, type, 0
                )
            }

        }
    }

    /**
     * Paints only the row named by manswer as correct: ok_bg, white text and a ticked mark. It
     * does not touch other rows or disable anything, and a manswer outside A–E changes nothing.
     */
    fun errView() {
        when (testArray[testNumber].manswer) {
            "A" -> {
                findViewById<TextView>(R.id.aTv).background = null
                findViewById<CheckBox>(R.id.erraffACheck).isChecked = true
                findViewById<CheckBox>(R.id.erraffACheck).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentATv).setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                findViewById<LinearLayout>(R.id.selAClick).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.ok_bg)
                )
            }

            "B" -> {
                findViewById<TextView>(R.id.bTv).background = null
                findViewById<CheckBox>(R.id.erraffBCheck).isChecked = true
                findViewById<CheckBox>(R.id.erraffBCheck).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentBTv).setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                findViewById<LinearLayout>(R.id.selBClick).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.ok_bg)
                )
            }

            "C" -> {
                findViewById<TextView>(R.id.cTv).background = null
                findViewById<CheckBox>(R.id.erraffCCheck).isChecked = true
                findViewById<CheckBox>(R.id.erraffCCheck).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentCTv).setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                findViewById<LinearLayout>(R.id.selCClick).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.ok_bg)
                )
            }

            "D" -> {
                findViewById<TextView>(R.id.dTv).background = null
                findViewById<CheckBox>(R.id.erraffDCheck).isChecked = true
                findViewById<CheckBox>(R.id.erraffDCheck).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentDTv).setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                findViewById<LinearLayout>(R.id.selDClick).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.ok_bg)
                )
            }

            "E" -> {
                findViewById<TextView>(R.id.eTv).background = null
                findViewById<CheckBox>(R.id.erraffECheck).isChecked = true
                findViewById<CheckBox>(R.id.erraffECheck).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentETv).setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                findViewById<LinearLayout>(R.id.selEClick).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.ok_bg)
                )
            }
        }
    }
}
