/*
 * Opens MainActivity against a StubServer that the companion starts once for the class, then waits
 * for the home screen to load. It prints each visible, non-empty text in the window's view tree,
 * then draws the window into a 1080x1920 bitmap saved as target/start.png. After the class the
 * server is stopped with stop() rather than shutDown(), so hushi.server keeps its address.
 */
package com.seltarel.hushi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltarel.hushi.server.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: runs MainActivity against the stand-in server, prints what shows, saves a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        settle(500) // the server's switch, asked for by the app's start
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Three seconds for the home screen's requests and images.
        settle(3000)
        val root = activity.window.decorView
        printTexts(root)
        // Measured and laid out at exactly the bitmap's size, so the draw fills the whole picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream throws if target
        // does not exist. PNG ignores the quality value of 100.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }

    companion object {
        private lateinit var server: StubServer

        // Robolectric runs this before the application's onCreate.
        @BeforeClass @JvmStatic fun serve() { server = startServer() }

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    private fun printTexts(view: View) {
        // A hidden view ends the walk for its whole subtree, so texts inside INVISIBLE or GONE
        // parents are not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        // Children are visited in index order, depth first.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
