/*
 * Drives the past-paper list, the mock exam and the conclusion screen's grading under Robolectric.
 * Each test starts by calling freshDb and resetClicks. Screens are opened from the home screen's
 * entries, and the intent each one starts is then launched in turn. Question lists carried by
 * those intents are compared by serial with the database's questions for a paper. settle advances
 * time so that delayed moves, countdown ticks and loads finish before the next assertion.
 */
package com.seltarel.hushi

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.hushi.activitys.*
import com.seltarel.hushi.utils.dao.LeaflevelDao
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExamTest {
    @Before
    fun setUp() {
        // Runs before every test, so counts such as the 61 papers and serials such as paper 8's
        // are read from the same starting data.
        freshDb()
        resetClicks()
    }

    @Test
    fun pastPapersFilterAndOpen() {
        // The paper list fills after the activity opens, so time is advanced before the adapter is
        // read.
        val t = open<TitleActivity>(home().opens(R.id.titleClick)!!)
        settle(500)
        val rv = t.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(61, rv.adapter!!.itemCount)
        val row = rv.row(0)
        assertEquals("2017年护士资格基础知识考试试题及答案解析(一)", row.findViewById<TextView>(R.id.adapterTitle).text)
        // The number of people varies, so only the shape of the text is matched.
        assertTrue(row.findViewById<TextView>(R.id.adapterNumber).text.matches(Regex("共8分 \\d+人做过")))
        // Each tab opens its popup under itself, closing the one before; only it is orange.
        val tabs = intArrayOf(R.id.subjectsClick, R.id.typeClick, R.id.hotClick, R.id.sortingClick)
        // Holds the previous tab's popup so each pass can check that it closed when the next one
        // opened.
        var last: PopupWindow? = null
        for (id in tabs) {
            t.tap(id)
            val p = shadowOf(app).latestPopupWindow
            // latestPopupWindow is the one the tap just opened; it must be new, and the previous
            // one must no longer be showing.
            assertTrue(p.isShowing && p !== last && last?.isShowing != true)
            val tab = t.findViewById<View>(id)
            val at = IntArray(2).also { tab.getLocationInWindow(it) }
            // The popup's window y equals the tab's bottom edge in window coordinates, so it sits
            // directly under the tab; a tab at y 200 with height 48 gives 248.
            assertEquals(at[1] + tab.height, (p.contentView.rootView.layoutParams as WindowManager.LayoutParams).y)
            // Only the tapped tab uses the orange text colour, and the other three stay black.
            for (o in tabs) assertEquals(color(if (o == id) R.color.color_orange_deep else R.color.color_black_deep),
                t.findViewById<TextView>(o).currentTextColor)
            last = p
        }
        // One option checked at a time.
        val opts = last!!.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // Indexes of the option rows whose check box is ticked.
        fun checked() = (0 until opts.adapter!!.itemCount).filter { opts.row(it).findViewById<CheckBox>(R.id.checkBoxItem).isChecked }
        assertEquals(listOf(0), checked())
        // Clicking row 2's check area moves the single tick from row 0 to row 2.
        opts.row(2).findViewById<View>(R.id.adapterCheck).performClick()
        assertEquals(listOf(2), checked())
        // A second tap closes it.
        t.tap(R.id.sortingClick)
        // Tapping the same tab again dismisses its popup and turns its text black again.
        assertFalse(last.isShowing)
        assertEquals(color(R.color.color_black_deep), t.findViewById<TextView>(R.id.sortingClick).currentTextColor)
        // A paper opens its questions, also when a second paper is tapped before the first opens.
        rv.row(0).performClick()
        rv.row(1).performClick()
        settle(300)
        val i = shadowOf(t).nextStartedActivity
        assertEquals(TestDetailActivity::class.java.name, i.component!!.className)
        // The intents are compared as a set of serial lists, so either start order passes, but
        // papers 1 and 2 must both be present.
        assertEquals(listOf(questions(1), questions(2)).map { p -> p.map { it.serial } }.toSet(),
            listOf(i, shadowOf(t).nextStartedActivity).map { p -> p.questions().map { it.serial } }.toSet())
    }

    @Test
    fun mockExam() {
        val list = open<TestActivity>(home().opens(R.id.testClick)!!)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The mock list has 11 entries; tapping one finishes the list and starts the cover screen.
        assertEquals(11, rv.adapter!!.itemCount)
        rv.row(0).performClick()
        assertTrue(list.isFinishing)
        val cover = open<CoverActivity>(shadowOf(list).nextStartedActivity)
        assertEquals("2017年基础护理学实践能力考试试题及答案解析(二)", cover.text(R.id.titleTv))
        // Start twice: the paper's questions once, in TEST mode.
        cover.tap(R.id.startClick)
        settle(300)
        // The first start's intent is discarded, so the check that follows is on the second tap's
        // intent.
        shadowOf(cover).nextStartedActivity
        cover.tap(R.id.startClick)
        settle(300)
        val i = shadowOf(cover).nextStartedActivity
        assertEquals("TEST", i.getStringExtra("TYPE"))
        // Equality with paper 8's serials shows that the second start did not add the questions a
        // second time.
        assertEquals(questions(8).map { it.serial }, i.questions().map { it.serial })
        // Kept as a controller so the screen can be destroyed once the conclusion has been opened.
        val ctl = Robolectric.buildActivity(TestDetailActivity::class.java, i).setup()
        val a = ctl.get()
        // In TEST mode the answer button is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.answerClick).visibility)
        settle(1100)
        // About a second after setup, the one-hour countdown reads 59 minutes and 5x seconds.
        assertTrue(a.text(R.id.timeTv).matches(Regex("00：59：5\\d")))
        // One right, the rest skipped; next on the last question ends the test.
        a.tap(R.id.selAClick)
        // A right answer moves on after a delay; 1300 ms waits past it, onto question 2.
        settle(1300)
        // Six taps go from question 2 to question 8, the last one.
        repeat(6) { a.tap(R.id.nextClick) }
        assertEquals("8【单项选择题】", a.text(R.id.textView))
        val c = open<ConclusionActivity>(a.opens(R.id.nextClick)!!)
        ctl.destroy()
        assertEquals("共计：8道题，满分：8", c.text(R.id.sizeTv))
        // 1 right, 0 wrong and 7 unanswered of 8 give 100 × 1 / 8 = 12.5, which is shown as 12.
        assertEquals(listOf("1", "0", "7", "12", "得分：1分"),
            listOf(R.id.affTestTv, R.id.errTestTv, R.id.notTestNumberTv, R.id.gradeTv, R.id.numberTv).map { c.text(it) })
        // The conclusion shows the remaining time, which is still within the 59th minute.
        assertTrue(c.text(R.id.timeTv).matches(Regex("00：59：\\d\\d")))
        // 答案解析: every question with its answer and explanation.
        val an = open<AnalysisActivity>(c.opens(R.id.analysisClick)!!).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(8, an.adapter!!.itemCount)
        val q = an.row(1)
        val qs = questions(8)
        // Row 1 is question 2: its number, the stem up to the first <BR>, and the prefixed answer
        // and explanation.
        assertEquals(listOf("第2题", qs[1].mquestion.split("<BR>")[0], "答案：" + qs[1].manswer, "解析：" + qs[1].mdesc),
            listOf(R.id.adapterTitle, R.id.adapterTv, R.id.adapterDaTv, R.id.adapterjiexiTv).map { q.findViewById<TextView>(it).text.toString() })
        // 重新测试 opens the test again.
        val again = c.opens(R.id.testClick)!!
        assertEquals(TestDetailActivity::class.java.name, again.component!!.className)
        assertEquals("TEST", again.getStringExtra("TYPE"))
        assertEquals(8, again.questions().size)
        val retest = open<TestDetailActivity>(again)             // starts unanswered
        retest.tap(R.id.nextClick)
        retest.tap(R.id.upClick)
        // After next and then up, question 1's option A is enabled again, so the earlier answer
        // did not carry over into the retest.
        assertTrue(retest.findViewById<View>(R.id.selAClick).isEnabled)
    }

    @Test
    fun countdownTextAndTimeOut() {
        val a = detail(questions(8), "TEST").get()
        // Wait for the first tick, then check each form a second after setting the time.
        for (n in 0..40) if (a.text(R.id.timeTv) == "01：00：00") settle(50)
        settle(300)
        // Each pair sets the remaining seconds and expects one second less after a tick; for
        // example 126 becomes 125, shown as 00：02：05.
        for ((t, s) in listOf(3600 to "00：59：59", 126 to "00：02：05", 11 to "00：00：10", 8 to "00：00：07")) {
            a.time = t
            settle(1000)
            assertEquals(s, a.text(R.id.timeTv))
        }
        // At 1 second, the next tick reaches zero, which finishes the screen and starts the
        // conclusion with TIME 0.
        a.time = 1
        settle(1000)
        assertTrue(a.isFinishing)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ConclusionActivity::class.java.name, i.component!!.className)
        assertEquals(0, i.getIntExtra("TIME", -1))
    }

    @Test
    fun gradingHasMinimumOne() {
        // Builds size questions with answer A: the first right ones chose A, the next wrong ones
        // chose B, and the rest are unchecked.
        fun grade(size: Int, right: Int, wrong: Int, type: String = "NULL", time: Int = 0): ConclusionActivity {
            val list = ArrayList((0 until size).map { n ->
                LeaflevelDao().apply {
                    manswer = "A"
                    if (n < right + wrong) { option = if (n < right) "A" else "B"; isCheck = true }
                }
            })
            return open(Intent(app, ConclusionActivity::class.java).putExtra("RESULTARR", list)
                .putExtra("TYPE", type).putExtra("TIME", time))
        }
        // 1 right of 150 gives 100 × 1 / 150 = 0.67, which truncates to 0, yet the grade shows 1,
        // the minimum when something is right.
        val c = grade(150, 1, 1)
        assertEquals(listOf("1", "1", "148", "1", "得分：1分", "共计：150道题，满分：150"),
            listOf(R.id.affTestTv, R.id.errTestTv, R.id.notTestNumberTv, R.id.gradeTv, R.id.numberTv, R.id.sizeTv).map { c.text(it) })
        // Outside TEST mode the time line is hidden.
        assertEquals(View.GONE, c.findViewById<View>(R.id.timeTv).visibility)
        // With nothing right the grade stays 0, so the minimum of 1 applies only to a nonzero
        // count.
        assertEquals("0", grade(3, 0, 2).text(R.id.gradeTv))
        // 3 of 4 right gives 75; 3725 seconds are 1 h 2 min 5 s, shown as 01：02：05.
        val t = grade(4, 3, 1, "TEST", 3725)
        assertEquals("75", t.text(R.id.gradeTv))
        assertEquals("01：02：05", t.text(R.id.timeTv))
    }
}
