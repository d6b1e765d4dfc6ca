package com.seltarel.hushi

import android.os.Environment
import android.os.Looper
import com.seltarel.hushi.server.StubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Lets background work (database, server, delays) finish while the main looper runs what it posts. */
fun settle(millis: Long = 1500) {
    for (i in 0 until millis / 50) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** A fresh copy of the bundled database where MainActivity copies it. */
fun freshDb() {
    val file = File(Environment.getDownloadCacheDirectory(), "cjhs.db")
    file.parentFile!!.mkdirs()
    RuntimeEnvironment.getApplication().assets.open("cjhs.db").use { it.copyTo(file.outputStream()) }
}

/** Starts the stand-in server on a free loopback port and points the app at it. */
fun startServer(): StubServer {
    val server = StubServer()
    System.setProperty("hushi.server", server.start(0))
    return server
}
