/*
 * Drives the app's screens under Robolectric against a StubServer that setUp starts on a free
 * loopback port; its address reaches the app through the hushi.server system property. A tap that
 * starts a screen only records an intent, and open() checks that intent's target class and then
 * builds the real activity from it, so each job is followed screen by screen. Server answers
 * arrive on background threads, so every step that calls the server is followed by settle(). Tests
 * share stored prefs through pref() and put(), and some point hushi.server elsewhere, which
 * tearDown resets.
 */
package com.seltarel.hushi

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.hushi.activitys.*
import com.seltarel.hushi.activitys.login.LoginActivity
import com.seltarel.hushi.fragments.MineFragment
import com.seltarel.hushi.server.StubServer
import com.seltarel.hushi.utils.ActivityManager
import com.seltarel.hushi.utils.MathUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** The server's jobs, each from where the user starts it, then the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    /**
     * A new server for each test, so registered phones, tokens, profiles, feedback texts and paid
     * devices never carry over from an earlier test.
     */
    private lateinit var server: StubServer
    /**
     * The first sign-in with a phone the server hasn't seen registers it with that password and
     * sets its nickname to the phone itself, which is why several tests expect this number in the
     * name field.
     */
    private val phone = "13800000000"

    /**
     * The tap guards are reset before anything is tapped; otherwise a QuickClickUtil time or a
     * disabled ButterKnife switch could swallow this test's first taps.
     */
    @Before fun setUp() {
        ActivityManager.exit()
        resetClicks()
        server = startServer()
    }

    /**
     * shutDown also points hushi.server at a refused loopback port, which undoes any address a
     * test set.
     */
    @After fun tearDown() = server.shutDown()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** The screen `from` started, opened as Android would. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        // nextStartedActivity takes the latest intent the shadow recorded for from; if nothing was
        // started it is null, and the !! fails the test here.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Building with the same intent hands its extras to the new screen, and setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun signIn(a: LoginActivity, phone: String, password: String) {
        a.findViewById<EditText>(R.id.loginPhoneEt).setText(phone)
        a.findViewById<EditText>(R.id.loginPwdEt).setText(password)
        a.tap(R.id.loginBtn)
        // One second for the login request to reach the server and for its answer to be posted
        // back to the main looper.
        settle(1000)
    }

    private fun mineTab(a: MainActivity): MainActivity {
        a.tap(R.id.mine_rb)
        // Time for the profile request that showing the mine tab starts.
        settle(600)
        return a
    }

    /** MainActivity on the mine tab, signed in through LoginActivity as the tab asks. */
    private fun signedIn(): ActivityController<MainActivity> {
        val main = main()
        // While signed out, this first tap does not switch tabs but starts LoginActivity, so the
        // tab is tapped again in mineTab after signing in.
        main.get().tap(R.id.mine_rb)
        signIn(open(main.get(), LoginActivity::class.java), phone, "pw")
        mineTab(main.get())
        return main
    }

    @Test fun mineTabAsksToSignInThenShowsMine() {
        val a = main().get()
        a.tap(R.id.mine_rb)
        // Without a token the tap is refused, and home stays checked.
        assertTrue(a.findViewById<RadioButton>(R.id.home_rb).isChecked)
        val login = open(a, LoginActivity::class.java)
        signIn(login, phone, "pw")
        // A successful sign-in closes the login screen and leaves the server's token in the
        // apptoken pref.
        assertTrue(login.isFinishing)
        assertNotEquals("", pref("apptoken"))
        mineTab(a)
        // single() also fails if no fragment or more than one is visible, so this checks that the
        // mine fragment alone is showing.
        assertTrue(a.supportFragmentManager.fragments.single { it.isVisible } is MineFragment)
        assertEquals(phone, a.text(R.id.mineNameTv))
    }

    @Test fun signInRefusalsAndEmptyFields() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // An empty phone and then an empty password each give their own toast, on the same screen.
        signIn(login, "", "pw")
        assertEquals("请输入手机号", toast())
        signIn(login, phone, "")
        assertEquals("请输入密码", toast())
        // This first sign-in registers the phone with "pw" on the server.
        signIn(login, phone, "pw")
        // Clearing the token first makes the empty-token check below meaningful, because a refused
        // sign-in must not store one.
        put("apptoken", null)
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The password differs from the registered one, so the server answers with code 400 in the
        // body (the HTTP status stays 200) and the screen stays open.
        signIn(again, phone, "other")
        assertEquals("手机号或密码错误", toast())
        assertEquals("", pref("apptoken"))
        assertFalse(again.isFinishing)
        signIn(again, phone, "pw")
        assertTrue(again.isFinishing)
    }

    @Test fun mineTabShowsProfileAndPayImageRules() {
        // The stand-in's profiles have no avatar: this server answers one that has.
        val fake = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        fake.createContext("/") { ex ->
            val b = ("{\"code\":200,\"msg\":\"ok\",\"data\":{\"user_info\":{\"avatar\":\"/a.png\"," +
                "\"nickname\":\"小林\",\"introduction\":\"三年护龄\"}}}").toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        fake.start()
        // Saved so that the StubServer's address can be put back before the pay-image rows below.
        val stub = System.getProperty("hushi.server")
        System.setProperty("hushi.server", "http://127.0.0.1:" + fake.address.port)
        // Any token will do, because this server never reads it.
        put("apptoken", "t")
        val a = mineTab(main().get())
        // Stopped once mineTab has settled; the screen already holds what this server answered.
        fake.stop(0)
        assertEquals("小林", a.text(R.id.mineNameTv))
        assertEquals("三年护龄", a.text(R.id.mineInfoTv))
        // Glide keeps its target on the view under this tag, so a tag here shows that the avatar
        // load was started; the image itself is not checked.
        assertNotNull(a.findViewById<View>(R.id.mineHeadImg).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.minePayImg).visibility)
        System.setProperty("hushi.server", stub)
        // Each row is (command pref, pay_status pref, expected pay-image visibility): command 0
        // hides the image, command 1 with status 1 hides it, and only command 1 with status 0
        // shows it. The assertion message, e.g. "10", names the failing row.
        for ((command, status, shown) in listOf(Triple("0", "", View.GONE), Triple("1", "1", View.GONE),
                Triple("1", "0", View.VISIBLE))) {
            put("command", command)
            put("pay_status", status)
            assertEquals(command + status, shown, mineTab(main().get()).findViewById<View>(R.id.minePayImg).visibility)
        }
    }

    @Test fun editedProfileShowsOnMineTab() {
        val ctl = signedIn()
        val main = ctl.get()
        main.tap(R.id.edit_click)
        val edit = open(main, EditMineDataActivity::class.java)
        // The edit screen fetches the profile, so it shows the registered nickname, which is the
        // phone.
        settle(600)
        assertEquals(phone, edit.text(R.id.editNameEt))
        edit.findViewById<EditText>(R.id.editNameEt).setText("小王")
        edit.findViewById<EditText>(R.id.editInfoEt).setText("在读护理")
        // Saving sends the new nickname and introduction, and the server replaces both in this
        // phone's profile.
        edit.tap(R.id.editSaveBtn)
        settle(600)
        assertTrue(edit.isFinishing)
        // MainActivity is not recreated, so the pause and resume is what has to refresh the tab;
        // settle lets that request finish.
        ctl.pause().resume() // back on the mine tab
        settle(600)
        assertEquals("小王", main.text(R.id.mineNameTv))
        assertEquals("在读护理", main.text(R.id.mineInfoTv))
    }

    @Test fun mineRows() {
        // A fresh copy of the bundled database, so the topic-record rows and the collection
        // screen's contents come from it alone.
        freshDb()
        val a = signedIn().get()
        a.tap(R.id.feedback_click)
        val feedback = open(a, FeedBackActivity::class.java)
        // A single space is refused like an empty field. The later check of the server's list,
        // which holds one text, shows that the space was never sent.
        feedback.findViewById<EditText>(R.id.feedbackEt).setText(" ")
        feedback.tap(R.id.feedbackBtn)
        settle(600)
        assertEquals("请输入您的意见或建议", toast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.feedbackEt).setText("题目再多些")
        feedback.tap(R.id.feedbackBtn)
        settle(600)
        // feedbacks() returns a copy of what the server received, in order of arrival.
        assertEquals(listOf("题目再多些"), server.feedbacks())
        assertTrue(feedback.isFinishing)
        a.tap(R.id.about_us_click)
        assertEquals("当前版本：1.0", open(a, VersionActivity::class.java).text(R.id.versionTv))
        a.tap(R.id.encourage_click)
        // The encourage row starts no app screen; it starts an ACTION_VIEW intent for the app's
        // market page.
        val market = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.seltarel.hushi", market.dataString)
        // This puts one file inside a subfolder of the cache dir. After clearing, the dir must
        // have no entries at all, so the subfolder has to go too.
        File(a.cacheDir, "img/1.tmp").apply { parentFile!!.mkdirs() }.writeText("x")
        a.tap(R.id.clear_click)
        assertEquals(0, a.cacheDir.listFiles()!!.size)
        assertEquals("清理成功", toast())
        a.tap(R.id.topic_record_click)
        val record = open(a, TopicRecordActivity::class.java)
        // Six rows, counted from the fresh database copy.
        assertEquals(6, record.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        a.tap(R.id.collect_click)
        open(a, CollectionActivity::class.java)
        settle(600)
        assertEquals("暂无数据..", toast())
    }

    @Test fun signOutRestartsAndAsksToSignIn() {
        val a = signedIn().get()
        // Signing out clears the token and finishes MainActivity, then starts a new one; its mine
        // tab once more asks to sign in.
        a.tap(R.id.out_click)
        assertEquals("", pref("apptoken"))
        assertTrue(a.isFinishing)
        val again = open(a, MainActivity::class.java)
        again.tap(R.id.mine_rb)
        open(again, LoginActivity::class.java)
    }

    @Test fun payAnswersUnpaidAndAgreementCloses() {
        // With an unpaid status, the pay image is there to tap, as the rows checked in
        // mineTabShowsProfileAndPayImageRules show.
        put("pay_status", "0")
        val a = signedIn().get()
        a.tap(R.id.minePayImg)
        val pay = open(a, PayActivity::class.java)
        pay.tap(R.id.payBtn)
        settle(600)
        // The server answers unpaid for a device it has not marked paid, so the pref stays "0" and
        // the pay screen stays open.
        assertEquals("支付未完成", toast())
        assertEquals("0", pref("pay_status"))
        assertFalse(pay.isFinishing)
        pay.tap(R.id.payProtocolTv)
        val protocol = open(pay, PayProtocolActivity::class.java)
        protocol.tap(R.id.backClick)
        assertTrue(protocol.isFinishing)
        // getBlueId gives the id the app sends as blue_id. Once the server holds it in its paid
        // set, the next pay call answers "1".
        server.markPaid(MathUtils.getBlueId(app))
        pay.tap(R.id.payBtn)
        settle(600)
        // The paid answer is stored as pay_status "1" and closes the screen.
        assertEquals("1", pref("pay_status"))
        assertTrue(pay.isFinishing)
    }

    /**
     * NATIVE graphics mode is used so that decoded bitmaps carry real pixels for the comparison
     * below.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "h1000dp") // all five rows in view
    fun homeCoursesOpenTheirDetail() {
        val a = main().get()
        // 1.5 seconds for the home list and its images to load.
        settle(1500)
        val names = listOf("基础护理学精讲", "内科护理学精讲", "外科护理学精讲", "妇产科护理学精讲", "儿科护理学精讲")
        val pics = listOf(R.drawable.home_pic1, R.drawable.home_pic2, R.drawable.home_pic3,
            R.drawable.home_pic4, R.drawable.home_pic5)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows may come in any order, so each row's image is checked against the picture listed
        // for its own title. A title missing from names gives indexOf -1, and the lookup throws.
        val shown = (0 until rv.adapter!!.itemCount).map { i ->
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            val name = row.findViewById<TextView>(R.id.adapterTitle).text.toString()
            val img = (row.findViewById<ImageView>(R.id.adapterImg).drawable as BitmapDrawable).bitmap
            val want = BitmapFactory.decodeResource(a.resources, pics[names.indexOf(name)])
            // One pixel is taken from each image, and the message names the course whose image
            // differs.
            assertEquals(name, want.getPixel(48, 36), img.getPixel(img.width / 2, img.height / 2))
            name
        }
        // Sorted lists compare as multisets: the same five titles, each once, in any order.
        assertEquals(names.sorted(), shown.sorted())
        // The third row in adapter order opens its detail, and the detail title must match that
        // row's title, not a fixed course.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = open(a, VideoDetailActivity::class.java)
        settle(600)
        assertEquals(shown[2], detail.text(R.id.videoNameTv))
    }

    @Test fun unreachableServerLeavesScreensAsTheyWere() {
        // Points every call at port 1 on loopback, so each server call is expected to fail.
        System.setProperty("hushi.server", "http://127.0.0.1:1")
        // The prefs look signed in, with payments on and unpaid, so each screen would have
        // something to change if a call got through.
        put("apptoken", "t")
        put("command", "1")
        put("pay_status", "0")
        val a = mineTab(main().get())
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The mine tab keeps its default name and introduction texts.
        assertEquals("护考学员", a.text(R.id.mineNameTv))
        assertEquals("还没有填写个人简介", a.text(R.id.mineInfoTv))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        signIn(login, phone, "pw")
        // The login screen plus three screens, each tapped on its submit button; all of them are
        // checked together after one settle.
        val screens = listOf(login) + listOf(PayActivity::class.java to R.id.payBtn,
            FeedBackActivity::class.java to R.id.feedbackBtn, EditMineDataActivity::class.java to R.id.editSaveBtn).map {
            Robolectric.buildActivity(it.first).setup().get().apply {
                findViewById<EditText>(R.id.feedbackEt)?.setText("题目再多些") // only the feedback screen has it
                tap(it.second)
            }
        }
        settle(600)
        // The message names the screen that closed.
        for (s in screens) assertFalse(s.javaClass.name, s.isFinishing)
        assertEquals("t", pref("apptoken"))
        assertEquals("0", pref("pay_status"))
        // Not even an error toast appears: a failed call shows nothing.
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
