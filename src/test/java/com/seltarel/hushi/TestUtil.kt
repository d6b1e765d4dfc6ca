package com.seltarel.hushi

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.internal.DebouncingOnClickListener
import com.seltarel.hushi.activitys.TestDetailActivity
import com.seltarel.hushi.server.StubServer
import com.seltarel.hushi.utils.QuickClickUtil
import com.seltarel.hushi.utils.dao.LeaflevelDao
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.lib_base.utils.SPUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Lets background work (database, server, delays) finish while the main looper runs what it posts. */
fun settle(millis: Long = 1500) {
    // Runs in steps of 50 ms, rounded down: 1520 gives 30 steps (1500 ms), and under 50 gives
    // none. Sleeping lets background threads run in real time, while idleFor moves the looper
    // clock and runs what is due.
    for (i in 0 until millis / 50) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Where MainActivity copies the bundled database. */
val dbFile get() = File(app.filesDir, "cjhs.db")

/** A fresh copy of the bundled database there. */
fun freshDb() {
    RuntimeEnvironment.getApplication().assets.open("cjhs.db").use { it.copyTo(dbFile.outputStream()) }
}

/** Starts the stand-in server on a free loopback port and points the app at it. */
fun startServer(): StubServer {
    val server = StubServer()
    // Port 0 makes the server pick a free port. The app finds the server through this property.
    System.setProperty("hushi.server", server.start(0))
    return server
}

/** Stops the stand-in; later calls go back to the refused loopback port that surefire sets. */
fun StubServer.shutDown() {
    stop()
    System.setProperty("hushi.server", "http://127.0.0.1:9")
}

// Every pref the app keeps is file name + "_key".
fun pref(name: String) = SPUtil.getString(app, name, name + "_key")
fun put(name: String, value: String?) = SPUtil.save(app, name, name + "_key", value)

/** Static tap guards carry over between tests: QuickClickUtil's last tap, and ButterKnife's switch that a
 *  runnable left queued by an earlier test would turn back on. */
fun resetClicks() {
    // Both fields are private statics reached by reflection, so renaming either one breaks this at
    // run time.
    QuickClickUtil::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, 0L) }
    DebouncingOnClickListener::class.java.getDeclaredField("enabled").run { isAccessible = true; setBoolean(null, true) }
}

val app get() = RuntimeEnvironment.getApplication()

/** MainActivity on the home tab, storage granted unless [grant] is false. */
fun home(grant: Boolean = true): MainActivity {
    if (grant) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Taps the view; ButterKnife ignores a tap until the main looper has run once since the last one. */
fun Activity.tap(id: Int) {
    findViewById<View>(id).performClick()
    // Running the looper re-enables ButterKnife's guard so the next tap counts.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the view and gives the screen this opened, if any. */
fun Activity.opens(id: Int): Intent? {
    tap(id)
    // Gives null when the tap started nothing. Reading the intent removes it from the queue.
    return shadowOf(this).nextStartedActivity
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(i: Intent): T =
    Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Throws unless the background is a ColorDrawable.
 */
fun Activity.bg(id: Int) = (findViewById<View>(id).background as ColorDrawable).color
fun color(id: Int) = ContextCompat.getColor(app, id)
fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun RecyclerView.row(p: Int): View {
    // Lays the list out at 1080 by 1920 px so rows get view holders. A row beyond that height has
    // none, and the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(p)!!.itemView
}

@Suppress("UNCHECKED_CAST")
fun Intent.questions() = getSerializableExtra("LEAFLEVELARR") as ArrayList<LeaflevelDao>

fun questions(pid: Int) =
    ArrayList(LiteOrmManager.getInstance(app).getQueryByWhere(LeaflevelDao::class.java, "pid", arrayOf(pid)))

fun detail(list: ArrayList<LeaflevelDao>, type: String) = Robolectric.buildActivity(TestDetailActivity::class.java,
    Intent(app, TestDetailActivity::class.java).putExtra("LEAFLEVELARR", list).putExtra("TYPE", type)).setup()
