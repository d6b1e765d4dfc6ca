/*
 * Tests the question bank tab and its exercise flow: the section list, the cap of 100 questions
 * per section, and answering in ExerciseActivity. It also covers the answer card, grading in
 * SummaryActivity, the analysis list, the collection list with OneExerciseActivity, and
 * collecting. Lists are built straight from the TikuContentDao table by pid and passed to
 * activities as serializable extras. The intents the screens start are read back the same way.
 * Before each test the server property is set to a local address and the database is reset.
 */
package com.seltarel.hushi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.hushi.activitys.*
import com.seltarel.hushi.fragments.VideoFragment
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.StudytableDao
import com.seltarel.hushi.utils.dao.TikuContentDao
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    /**
     * A getter, so each use calls getInstance again rather than holding one reference.
     */
    private val db get() = LiteOrmManager.getInstance(app)

    @Before
    fun setUp() {
        System.setProperty("hushi.server", "http://127.0.0.1:9")
        freshDb()
        resetClicks()
    }

    /**
     * The first n questions of section pid, in query order, wrapped in an ArrayList so they can go
     * into a serializable extra.
     */
    private fun questions(pid: Int, n: Int) =
        ArrayList(db.getQueryByWhere(TikuContentDao::class.java, "pid", arrayOf(pid)).take(n))

    /**
     * Builds and fully sets up the activity with the list under key, without going through the
     * screen that would start it.
     */
    private fun <T : Activity> start(cls: Class<T>, key: String, list: ArrayList<*>): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra(key, list)).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun <T> extra(i: Intent, key: String) = i.getSerializableExtra(key) as ArrayList<T>

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    /**
     * Taps, then waits past the delayed move that follows an answer.
     */
    private fun Activity.answer(id: Int) { tap(id); settle(1200) }

    @Test
    fun questionBankTabListsSectionsAndOpensAtMost100Questions() {
        val main = home()
        main.tap(R.id.video_rb)
        // The sections fill in after the tab is shown; 1500 ms lets them arrive.
        settle(1500)
        val frg = main.supportFragmentManager.fragments.first { it is VideoFragment }
        val rv = frg.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(6, rv.adapter!!.itemCount)
        val first = rv.row(0)
        settle(500)
        assertEquals("基础护理学", first.findViewById<TextView>(R.id.nameTv).text)
        assertNotNull(first.findViewById<ImageView>(R.id.videoImg).drawable)
        assertEquals("外科护理学", rv.row(2).findViewById<TextView>(R.id.nameTv).text)
        // section 1 holds 120 questions: its button opens the first 100
        first.findViewById<View>(R.id.videoBtn).performClick()
        settle(500)
        var started = shadowOf(main).nextStartedActivity
        assertEquals(ExerciseActivity::class.java.name, started.component!!.className)
        val capped = extra<TikuContentDao>(started, "LEAFLEVELARR")
        // Section 1 has 120 questions, and only the first 100 are sent, serials 100001 to 100100,
        // so the cap keeps the start of the list.
        assertEquals(listOf(100, 100001, 100100), listOf(capped.size, capped.first().serial, capped.last().serial))
        // a card tap on section 2 (12 questions) opens all of them
        rv.row(1).performClick()
        settle(500)
        started = shadowOf(main).nextStartedActivity
        // Section 2 has 12 questions, fewer than the cap, so all 12 of pid 2 are sent.
        assertEquals(12, extra<TikuContentDao>(started, "LEAFLEVELARR").count { it.pid == 2 })
    }

    @Test
    fun exerciseMarksAnswersLocksThemAndSubmitsToSummary() {
        // 100121 (A-D, answer D), 100122 (A-D, B), 100123 (A-E, B)
        val a = start(ExerciseActivity::class.java, "LEAFLEVELARR", questions(2, 3))
        assertEquals("1【单项选择题】", a.text(R.id.textView))
        assertEquals(View.GONE, a.v<View>(R.id.selEClick).visibility)
        // Option text must not contain the full-width period.
        assertFalse(a.text(R.id.contentATv).contains("．"))
        a.tap(R.id.selDClick)                                   // right, then next before the delayed move
        // Tapping next and then waiting lands on question 2 only, so the pending delayed move does
        // not add a second step.
        a.answer(R.id.nextClick)
        assertEquals("2【单项选择题】", a.text(R.id.textView))
        a.answer(R.id.selAClick)                                // wrong
        // A wrong answer also moves on after the delay.
        assertEquals("3【单项选择题】", a.text(R.id.textView))
        // Question 3 has five options, so E is shown.
        assertEquals(View.VISIBLE, a.v<View>(R.id.selEClick).visibility)
        a.tap(R.id.upClick)                                     // revisit question 2
        // Question 2 shows the wrong pick A in err colour and the right B in ok colour and ticked,
        // with its other options locked.
        assertEquals(color(R.color.err_bg), a.bg(R.id.selAClick))
        assertEquals(color(R.color.ok_bg), a.bg(R.id.selBClick))
        assertTrue(a.v<CheckBox>(R.id.erraffBCheck).isChecked)
        assertFalse(a.v<View>(R.id.selCClick).isEnabled)
        a.tap(R.id.answerClick)
        assertEquals(View.VISIBLE, a.v<View>(R.id.answerLayout).visibility)
        assertEquals("B", a.text(R.id.answerTv))
        // answer card: cells reached so far, then submit
        a.tap(R.id.cardClick)
        settle(200)
        val card = ShadowDialog.getLatestDialog()
        assertTrue(card.isShowing)
        val cells = card.findViewById<RecyclerView>(R.id.popup_ry)
        assertEquals(3, cells.adapter!!.itemCount)
        assertTrue(cells.row(0).findViewById<CheckBox>(R.id.adapterCheck).isChecked)
        // Question 2 was answered, but wrongly, and its cell is unchecked, so the check marks a
        // right answer; the counter 1/3 matches one right of three.
        assertFalse(cells.row(1).findViewById<CheckBox>(R.id.adapterCheck).isChecked)
        assertEquals("1/3", card.findViewById<TextView>(R.id.adapterNumber).text)
        card.findViewById<View>(R.id.pushClick).performClick()
        assertTrue(a.isFinishing)
        val result = shadowOf(a).nextStartedActivity
        assertEquals(SummaryActivity::class.java.name, result.component!!.className)
        // Each question's chosen option goes along in the result: D, A, and null for the
        // unanswered third.
        assertEquals(listOf("D", "A", null), extra<TikuContentDao>(result, "RESULTARR").map { it.option })

        val s = start(SummaryActivity::class.java, "RESULTARR", extra<TikuContentDao>(result, "RESULTARR"))
        // 1 right, 1 wrong and 1 unanswered of 3 give 100 × 1 / 3 = 33.3, shown as 33.
        assertEquals(listOf("1", "1", "1", "33", "得分：1分", "共计：3道题，满分：3"),
            listOf(R.id.affTestTv, R.id.errTestTv, R.id.notTestNumberTv, R.id.gradeTv, R.id.numberTv, R.id.sizeTv)
                .map { s.text(it) })
        s.tap(R.id.analysisClick)
        val ana = shadowOf(s).nextStartedActivity
        assertEquals(ExeAnalysisActivity::class.java.name, ana.component!!.className)
        // The analysis list comes from the summary's intent, and row 0 shows question 1 with
        // answer D.
        val e = start(ExeAnalysisActivity::class.java, "ANALYSISARR", extra<TikuContentDao>(ana, "ANALYSISARR"))
        val r0 = e.v<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("第1题", r0.findViewById<TextView>(R.id.adapterTitle).text)
        assertEquals("答案：D", r0.findViewById<TextView>(R.id.adapterDaTv).text)
        s.tap(R.id.testClick)
        val again = shadowOf(s).nextStartedActivity
        assertEquals(ExerciseActivity::class.java.name, again.component!!.className)
        // The retest carries the same three questions.
        assertEquals(3, extra<TikuContentDao>(again, "LEAFLEVELARR").size)
        val retest = open<ExerciseActivity>(again)                 // starts unanswered
        retest.tap(R.id.nextClick)
        retest.tap(R.id.upClick)
        // After next and then up, question 1's D is enabled again, so the earlier answers did not
        // carry over.
        assertTrue(retest.v<View>(R.id.selDClick).isEnabled)
    }

    @Test
    fun collectionListsCollectedStemsAndOpensTheTappedOneFirst() {
        // With no collected rows the list stays empty and a toast reports it.
        val empty = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        settle(500)
        assertEquals("暂无数据..", toast())
        assertEquals(0, empty.v<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Collects the first three questions of section 3 by inserting them directly into the
        // table.
        for (q in questions(3, 3)) db.insert(StudytableDao().apply { serial = q.serial; mquestion = q.mquestion; manswer = q.manswer })
        val c = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        settle(500)
        assertEquals("我的收藏", c.text(R.id.titleTv))
        val rv = c.v<RecyclerView>(R.id.recyclerView)
        assertEquals(3, rv.adapter!!.itemCount)
        val stem = questions(3, 2)[1].mquestion.split("<BR>")[0]
        assertEquals(stem, rv.row(1).findViewById<TextView>(R.id.adapterTitle).text)
        rv.row(1).performClick()
        val i = shadowOf(c).nextStartedActivity
        assertEquals(OneExerciseActivity::class.java.name, i.component!!.className)
        val list = extra<StudytableDao>(i, "LEAFLEVELARR")
        // Tapping row 1 puts its question first, followed by the rest in order: 100134, then
        // 100133 and 100135.
        assertEquals(listOf(100134, 100133, 100135), list.map { it.serial })

        val o = start(OneExerciseActivity::class.java, "LEAFLEVELARR", list)
        // The first question shown is the tapped one.
        assertEquals(stem, o.text(R.id.titleTv))
        o.tap(R.id.selDClick)                                   // right, then next before the delayed move
        o.answer(R.id.nextClick)
        assertEquals("2【单项选择题】", o.text(R.id.textView))
        // Skips question 2 without answering; answering question 3, the last, opens the end
        // dialog.
        o.tap(R.id.nextClick)
        o.answer(R.id.selCClick)                                // last question answered
        val end = ShadowDialog.getLatestDialog()
        assertTrue(end.isShowing)
        end.findViewById<View>(R.id.resetClick).performClick() // the set again, unanswered, in place of this one
        assertFalse(end.isShowing)
        assertTrue(o.isFinishing)
        // The new screen starts with its answers cleared, so question 1's D is enabled again after
        // next and up.
        val n = open<OneExerciseActivity>(shadowOf(o).nextStartedActivity)
        n.tap(R.id.nextClick)
        n.tap(R.id.upClick)
        assertTrue(n.v<View>(R.id.selDClick).isEnabled)
        // From question 1, three taps reach 2, then 3, then go past the last question, which shows
        // a dialog whose close button finishes the screen.
        repeat(3) { n.tap(R.id.nextClick) }
        val close = ShadowDialog.getLatestDialog()
        close.findViewById<View>(R.id.closeClick).performClick()
        assertFalse(close.isShowing)
        assertTrue(n.isFinishing)
    }

    @Test
    fun summaryGradesByPercentWithMinimumOne() {
        fun grade(size: Int, right: Int, wrong: Int): List<String> {
            // Builds size questions with answer A, counting from 1: the first right ones chose A
            // and the next wrong ones chose B.
            val list = ArrayList((1..size).map { n ->
                TikuContentDao().apply {
                    manswer = "A"
                    if (n <= right + wrong) { isCheck = true; option = if (n <= right) "A" else "B" }
                }
            })
            val s = start(SummaryActivity::class.java, "RESULTARR", list)
            return listOf(R.id.gradeTv, R.id.affTestTv, R.id.errTestTv, R.id.notTestNumberTv).map { s.text(it) }
        }
        // 1 right of 150 truncates to 0 percent but shows 1; the other 149 are unanswered.
        assertEquals(listOf("1", "1", "0", "149"), grade(150, 1, 0))
        // 2 of 3 right gives 66, not 67, so the percent is truncated rather than rounded.
        assertEquals(listOf("66", "2", "1", "0"), grade(3, 2, 1))
        // With nothing right the grade stays 0.
        assertEquals(listOf("0", "0", "2", "2"), grade(4, 0, 2))
    }

    @Test
    fun collectThenUncollectStoresAndDeletesTheRow() {
        fun serials() = db.getQueryAll(StudytableDao::class.java).map { it.serial }
        // Collects the first question, moves away and back, checks the stored serial, then
        // uncollects it from a new screen.
        fun roundTrip(open: () -> Activity, serial: Int) {
            val a = open()
            a.tap(R.id.collectionClick)
            a.tap(R.id.nextClick)
            a.tap(R.id.upClick)                                 // back on it: still marked
            assertTrue(a.v<CheckBox>(R.id.checkBox).isChecked)
            assertEquals(listOf(serial), serials())
            val b = open()                                      // a new screen reads it back as collected
            assertTrue(b.v<CheckBox>(R.id.checkBox).isChecked)
            b.tap(R.id.collectionClick)
            assertFalse(b.v<CheckBox>(R.id.checkBox).isChecked)
            assertEquals(emptyList<Int>(), serials())
        }
        val q = questions(4, 2)
        roundTrip({ start(ExerciseActivity::class.java, "LEAFLEVELARR", q) }, 100143)
        // Adding 7 to the serials keeps these rows apart from the first round's, so the first one
        // is stored as 100143 + 7 = 100150.
        val one = ArrayList(q.map { c -> StudytableDao().apply { serial = c.serial + 7; mquestion = c.mquestion; manswer = "A" } })
        roundTrip({ start(OneExerciseActivity::class.java, "LEAFLEVELARR", one) }, 100150)
        // the end of the exercise (next on the last question) opens the summary
        val e = start(ExerciseActivity::class.java, "LEAFLEVELARR", q)
        // With two questions, the second next goes past the end, which finishes the exercise and
        // opens the summary.
        e.tap(R.id.nextClick)
        e.tap(R.id.nextClick)
        assertTrue(e.isFinishing)
        assertEquals(SummaryActivity::class.java.name, shadowOf(e).nextStartedActivity.component!!.className)
    }
}
