package com.seltarel.hushi

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import com.seltarel.hushi.activitys.PayActivity
import com.seltarel.hushi.server.StubServer
import com.seltarel.hushi.utils.MathUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start asks the server for its switch; with it on, the VIP lookup and the paid-feature gate engage. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test fun switchFromServerGatesPaidEntries() {
        // Gives the switch request made in the application's onCreate time to reach the stub and
        // be stored.
        settle(600)
        assertEquals("1", pref("command"))
        // Granted so the tap reaches the paid-feature gate and not the storage permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        val a = main()
        settle(600)
        assertEquals("0", pref("pay_status"))
        // Switch on and device unpaid, so the past-papers entry opens PayActivity.
        assertEquals(PayActivity::class.java.name, a.opens(R.id.titleClick)!!.component!!.className)
    }

    @Test fun vipLookupAtStart() {
        settle(600)
        server.markPaid(MathUtils.getBlueId(app))
        main()
        settle(600)
        assertEquals("1", pref("pay_status"))
        server.shutDown()
        server = startServer() // the device is unpaid here, so asking would store "0"
        main()
        settle(600)
        // A stored "1" is kept even though the new server knows this device as unpaid.
        assertEquals("1", pref("pay_status"))
        put("command", "0")
        put("pay_status", null)
        main()
        settle(600)
        // With the switch off, start makes no VIP lookup, so the removed mark stays empty.
        assertEquals("", pref("pay_status"))
    }

    companion object {
        /**
         * One stub for the whole class, because the switch request happens once, before any test
         * runs.
         */
        private lateinit var server: StubServer

        // Robolectric runs this before the application's onCreate, which asks for the switch.
        @BeforeClass @JvmStatic fun serve() { server = startServer() }

        @AfterClass @JvmStatic fun stop() = server.shutDown()
    }
}
