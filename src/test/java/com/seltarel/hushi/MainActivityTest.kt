/*
 * Checks the main screen under Robolectric: the first-start database copy, the home fragment's
 * entries, and tab switching that creates each fragment once. It also covers the login redirect
 * without a token, exit on a second back within three seconds, the download dialog and the web
 * view screen. Before each test the hushi.server property is set to a local address and the
 * database is reset. Extension helpers read the tab fragments from the main container and send
 * back key events.
 */
package com.seltarel.hushi

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.hushi.activitys.WebViewActivity
import com.seltarel.hushi.activitys.login.LoginActivity
import com.seltarel.hushi.fragments.HomeFragment
import com.seltarel.hushi.fragments.MineFragment
import com.seltarel.hushi.fragments.VideoFragment
import com.seltarel.lib_base.utils.SPUtil
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // Set before any activity in the test is built, so every screen created afterwards sees
        // this address.
        System.setProperty("hushi.server", "http://127.0.0.1:9")
        freshDb()
        resetClicks()
    }

    /**
     * Only fragments placed in the main container count as tabs.
     */
    private fun MainActivity.tabs() = supportFragmentManager.fragments.filter { it.id == R.id.main_frg }

    /**
     * single throws unless exactly one tab fragment is visible.
     */
    private fun MainActivity.shown(): Fragment = tabs().single { it.isVisible }

    /**
     * Only a key-down event is sent.
     */
    private fun MainActivity.back() = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun startShowsHomeAndCopiesDatabaseOnce() {
        // With the file removed, create alone must copy the asset byte for byte.
        dbFile.delete()
        val c = Robolectric.buildActivity(MainActivity::class.java).create()
        val asset = c.get().assets.open("cjhs.db").use { it.readBytes() }
        assertTrue(asset.contentEquals(dbFile.readBytes()))
        // An existing file is left alone.
        dbFile.writeText("x")
        Robolectric.buildActivity(MainActivity::class.java).create()
        assertEquals("x", dbFile.readText())
        // The placeholder text is put back to the real database before the first activity
        // continues its lifecycle.
        freshDb()
        val a = c.start().postCreate(null).resume().visible().get()
        assertTrue(a.shown() is HomeFragment)
        // The banner's first child is its pager, which should hold four pages.
        val pager = a.findViewById<XBanner>(R.id.xbanner).getChildAt(0) as RecyclerView
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(listOf("每日一练", "历年真题", "名师押题", "考试模拟"),
            listOf(R.id.everydayClick, R.id.titleClick, R.id.teacherClick, R.id.testClick)
                .map { a.findViewById<TextView>(it).text.toString() })
        assertTrue(a.findViewById<View>(R.id.downloadClick).isShown)
    }

    @Test
    fun tabsShowTheirFragmentCreatedOnce() {
        // A stored token lets the mine tab show its fragment instead of sending the user to login.
        SPUtil.save(app, "apptoken", "apptoken_key", "t")
        val a = home()
        a.tap(R.id.video_rb)
        val video = a.shown()
        assertTrue(video is VideoFragment)
        a.tap(R.id.mine_rb)
        assertTrue(a.shown() is MineFragment)
        a.tap(R.id.home_rb)
        assertTrue(a.shown() is HomeFragment)
        a.tap(R.id.video_rb)
        // Returning to the video tab shows the same instance, and three fragments exist after each
        // tab has been visited.
        assertTrue(a.shown() === video)
        assertEquals(3, a.tabs().size)
        // No activity is started while switching tabs with a token.
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    @Test
    fun mineAndShareWithoutTokenOpenLogin() {
        val a = home()
        // Without a token, each of these tabs starts the login screen, and the selection falls
        // back to home.
        for (tab in listOf(R.id.mine_rb, R.id.share_rb)) {
            a.tap(R.id.video_rb)
            a.tap(tab)
            assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            assertTrue(a.findViewById<RadioButton>(R.id.home_rb).isChecked)
            assertTrue(a.shown() is HomeFragment)
        }
        // Only the home and video fragments were created, because the login-gated tabs never added
        // one.
        assertEquals(2, a.tabs().size)
    }

    @Test
    fun backTwiceWithinThreeSecondsCloses() {
        val a = home()
        a.back()
        // The first back only shows a toast.
        assertEquals("再按一次退出", toast())
        assertFalse(a.isFinishing)
        // 2900 ms is inside the three-second window, so the second back finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        a.back()
        assertTrue(a.isFinishing)
    }

    @Test
    fun backAfterThreeSecondsAsksAgain() {
        val a = home()
        a.back()
        // At exactly 3000 ms the window has passed, so the second back shows the toast again
        // instead of finishing, for two toasts in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        a.back()
        assertFalse(a.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun downloadDialogCopiesCodeAndOpensLink() {
        val a = home()
        a.tap(R.id.downloadClick)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.copyClick).performClick()
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        // The copy button puts this code on the clipboard, opens an http link with ACTION_VIEW and
        // dismisses the dialog.
        assertEquals("w63v", clip.getItemAt(0).text)
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertTrue(open.data!!.scheme!!.startsWith("http"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun webViewShowsItsAddress() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent carries the address, which the web view then loads.
        WebViewActivity.startActivity(from, "http://127.0.0.1:9/page")
        val a = open<WebViewActivity>(shadowOf(from).nextStartedActivity)
        assertEquals("http://127.0.0.1:9/page", shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
