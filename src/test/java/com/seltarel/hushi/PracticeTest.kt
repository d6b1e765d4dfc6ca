/*
 * Covers daily practice and the permission and paid-feature gate on the home entries. It also
 * covers the teacher list, and answering in TestDetailActivity in NULL mode: colours, delayed
 * moves, the answer and card views, locking of answered questions, and collecting. Each test
 * starts from a fresh database and resetClicks. Values written with SPUtil in the command and
 * pay_status files decide whether a home entry opens its screen or PayActivity. Collected
 * questions are read back through LiteOrmManager as StudytableDao rows.
 */
package com.seltarel.hushi

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.hushi.activitys.*
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dao.StudytableDao
import com.seltarel.lib_base.utils.SPUtil
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @Before
    fun setUp() {
        freshDb()
        resetClicks()
    }

    /**
     * Short access to the tick boxes that mark an option's result or the collect state.
     */
    private fun Activity.box(id: Int) = findViewById<CheckBox>(id)
    /**
     * The five option rows, A to E, so that enabled state and colour can be checked on all of them
     * together.
     */
    private val options = intArrayOf(R.id.selAClick, R.id.selBClick, R.id.selCClick, R.id.selDClick, R.id.selEClick)

    @Test
    fun everydayOpensOnePaperOnceLoaded() {
        // Nothing loaded yet: the tap asks to wait.
        SQLiteDatabase.openDatabase(dbFile.path, null, 0)
            .use { it.execSQL("DELETE FROM leaflevel") }
        val main = home()
        settle(500)
        // With no data, the tap opens nothing and shows a waiting toast.
        assertNull(main.opens(R.id.everydayClick))
        assertEquals("数据正在加载中..", toast())
        settle(500)
        // After the restore, the tap followed by a wait lets the data load, so the next tap opens
        // a paper.
        freshDb()
        main.tap(R.id.everydayClick)
        settle(500)
        val i = main.opens(R.id.everydayClick)!!
        assertEquals(TestDetailActivity::class.java.name, i.component!!.className)
        assertEquals("NULL", i.getStringExtra("TYPE"))
        // The app picks the paper, so its pid is read from the intent, and the list must match the
        // database's list for that pid, in order.
        val pid = i.questions()[0].pid
        assertEquals(questions(pid).map { it.serial }, i.questions().map { it.serial })
    }

    @Test
    fun homeEntriesAskPermissionThenPassTheGate() {
        // Without storage permission, tapping an entry starts the system permission request for
        // both permissions.
        val main = home(grant = false)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, main.opens(R.id.titleClick)!!.action)
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
            shadowOf(main).lastRequestedPermission.requestedPermissions)
        // If both permissions are denied, a toast asks for them.
        main.onRequestPermissionsResult(1, arrayOf(), intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertEquals("请允许权限", toast())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // Switch on, not VIP: the offer opens instead, and nothing else.
        SPUtil.save(main, "command", "command_key", "1")
        for (id in intArrayOf(R.id.titleClick, R.id.teacherClick, R.id.testClick)) {
            assertEquals(PayActivity::class.java.name, main.opens(id)!!.component!!.className)
            assertNull(shadowOf(main).nextStartedActivity)
        }
        // A pay_status of "1" opens the entry's own screen.
        SPUtil.save(main, "pay_status", "pay_status_key", "1")
        assertEquals(TeacherActivity::class.java.name, main.opens(R.id.teacherClick)!!.component!!.className)
        // With the switch at "0" the pay status is ignored, and "0" still opens the test list.
        SPUtil.save(main, "pay_status", "pay_status_key", "0")
        SPUtil.save(main, "command", "command_key", "0")
        assertEquals(TestActivity::class.java.name, main.opens(R.id.testClick)!!.component!!.className)
    }

    @Test
    fun teacherListsHundredAndOpensTheTappedFirst() {
        val t = open<TeacherActivity>(home().opens(R.id.teacherClick)!!)
        // The teacher list fills after opening, hence the wait.
        settle(500)
        val rv = t.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(100, rv.adapter!!.itemCount)
        val row = rv.row(5)
        val stem = row.findViewById<TextView>(R.id.adapterTitle).text.toString()
        // The tapped row's stem becomes the first item of the 100-question list that is started.
        row.performClick()
        val list = shadowOf(t).nextStartedActivity.questions()
        assertEquals(100, list.size)
        assertEquals(stem, list[0].mquestion.split("<BR>")[0])
    }

    @Test
    fun practiceAnswering() {
        val qs = questions(8)
        val a = detail(qs, "NULL").get()
        // NULL mode hides the countdown.
        assertEquals(View.GONE, a.findViewById<View>(R.id.timeTv).visibility)
        assertEquals("1【单项选择题】", a.text(R.id.textView))
        // The shown stem is the text before the first <BR>.
        assertEquals(qs[0].mquestion.split("<BR>")[0], a.text(R.id.titleTv))
        assertEquals("0.5ml", a.text(R.id.contentATv))
        // Right answer: A in ok colour, ticked; a second later the next question.
        a.tap(R.id.selAClick)
        // A right choice colours A with ok_bg and shows its tick checked.
        assertEquals(color(R.color.ok_bg), a.bg(R.id.selAClick))
        assertTrue(a.box(R.id.erraffACheck).isShown && a.box(R.id.erraffACheck).isChecked)
        // The move to the next question comes after a delay; 1300 ms waits past it.
        settle(1300)
        assertEquals("2【单项选择题】", a.text(R.id.textView))
        // Question 2 has no fifth option, so E is hidden, and every option's background is back to
        // white.
        assertEquals(View.GONE, a.findViewById<View>(R.id.selEClick).visibility)
        for (id in options) assertEquals(color(R.color.white), a.bg(id))
        // The answer button shows and hides answer and explanation.
        a.tap(R.id.answerClick)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.answerLayout).visibility)
        assertEquals(qs[1].manswer, a.text(R.id.answerTv))
        assertEquals("解析：" + qs[1].mdesc, a.text(R.id.parsingTv))
        a.tap(R.id.answerClick)
        assertEquals(View.GONE, a.findViewById<View>(R.id.answerLayout).visibility)
        // The answer card: one cell per question, cancel, then submit.
        a.tap(R.id.cardClick)
        val card = ShadowDialog.getLatestDialog()
        assertTrue(card.isShowing)
        val cells = card.findViewById<RecyclerView>(R.id.popup_ry)
        assertEquals(8, cells.adapter!!.itemCount)
        assertTrue(cells.row(0).findViewById<CheckBox>(R.id.adapterCheck).isChecked)
        assertFalse(cells.row(1).findViewById<CheckBox>(R.id.adapterCheck).isChecked)
        card.findViewById<View>(R.id.cancelClick).performClick()
        assertFalse(card.isShowing)
        a.tap(R.id.cardClick)
        // Submitting from the card finishes this screen and starts the conclusion, keeping the
        // NULL type.
        card.findViewById<View>(R.id.pushClick).performClick()
        assertTrue(a.isFinishing)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ConclusionActivity::class.java.name, i.component!!.className)
        assertEquals("NULL", i.getStringExtra("TYPE"))
    }

    @Test
    fun wrongAnswerMarksBothAndRevisitsStayLocked() {
        val qs = questions(8)
        val a = detail(qs, "NULL").get()
        a.tap(R.id.selAClick)
        a.tap(R.id.nextClick)       // before the delayed move, which then doesn't come
        settle(1300)
        // Wrong answer C to question 2 (A is right): C in err colour, unticked, A in ok colour.
        a.tap(R.id.selCClick)
        assertEquals(color(R.color.err_bg), a.bg(R.id.selCClick))
        assertTrue(a.box(R.id.erraffCCheck).isShown && !a.box(R.id.erraffCCheck).isChecked)
        assertEquals(color(R.color.ok_bg), a.bg(R.id.selAClick))
        // A wrong answer also moves on after the delay, and question 3 is fresh, so all options
        // are enabled.
        settle(1300)
        assertTrue(options.all { a.findViewById<View>(it).isEnabled })
        // Revisiting question 2 restores both colours and disables every option.
        a.tap(R.id.upClick)
        assertEquals("2【单项选择题】", a.text(R.id.textView))
        assertEquals(color(R.color.err_bg), a.bg(R.id.selCClick))
        assertEquals(color(R.color.ok_bg), a.bg(R.id.selAClick))
        assertTrue(options.none { a.findViewById<View>(it).isEnabled })
        // Question 1 keeps only A in ok colour and stays locked as well.
        a.tap(R.id.upClick)
        assertEquals(color(R.color.ok_bg), a.bg(R.id.selAClick))
        assertEquals(color(R.color.white), a.bg(R.id.selCClick))
        assertTrue(options.none { a.findViewById<View>(it).isEnabled })
        // Up on the first question only shows a toast.
        a.tap(R.id.upClick)
        assertEquals("已经是第一题了", toast())
        // Two taps forward return to question 3, which was never answered, so its options are open
        // and white.
        a.tap(R.id.nextClick)
        a.tap(R.id.nextClick)
        assertEquals("3【单项选择题】", a.text(R.id.textView))
        assertTrue(options.all { a.findViewById<View>(it).isEnabled && a.bg(it) == color(R.color.white) })
    }

    @Test
    fun collectThenUncollect() {
        // Serials of every collected row in the database.
        fun collected() = LiteOrmManager.getInstance(app).getQueryAll(StudytableDao::class.java).map { it.serial }
        val a = detail(questions(8), "NULL").get()
        a.tap(R.id.collectionClick)
        assertTrue(a.box(R.id.checkBox).isChecked)
        // Paper 8's first question is stored under serial 71.
        assertEquals(listOf(71), collected())
        a.tap(R.id.nextClick)
        // The collect box follows the shown question: off on question 2, on again back on question
        // 1.
        assertFalse(a.box(R.id.checkBox).isChecked)
        a.tap(R.id.upClick)
        assertTrue(a.box(R.id.checkBox).isChecked)
        // Shown as collected when opened again; a second tap removes it.
        val b = detail(questions(8), "NULL").get()
        assertTrue(b.box(R.id.checkBox).isChecked)
        b.tap(R.id.collectionClick)
        assertFalse(b.box(R.id.checkBox).isChecked)
        // Uncollecting deletes the row, which leaves nothing collected.
        assertEquals(listOf<Int>(), collected())
    }
}
