/*
 * Launches the app under Robolectric with native graphics, against a local title server. It waits
 * until a poll has put the Montreal title on its tile, then prints each tile's name, state and
 * track info. It also saves a PNG of the whole window to target/screen.png. It asserts nothing;
 * its output is meant to be looked at.
 */
package com.pelrivia.meradio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import radio.player.app.ViewIds
import streams.TitleServer
import java.io.File

/**
 * The app's start under Robolectric, its host here (README: mvn test -Dtest=StartApp): MainActivity
 * launched as Android launches it, with RadioService bound and the title server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppHost() {

    @Test
    fun launch() {
        val server = TitleServer(mapOf("montreal" to "Montreal: Morning songs", "halifax" to "Halifax: Harbour songs"))
        try {
            createService()
            startActivity(server.url())
            // The first radio is selected, as a tap on its tile selects it, without playing it.
            activity.currentCookie = activity.montrealCookie
            // Both conditions are needed, because a request can arrive carrying the start cookie
            // and bring no title.
            idleUntil { server.requests.get() >= 1 && text(R.id.montrealRadioView, ViewIds.trackInfoTextView).startsWith("Montreal:") }
            for (tileId in listOf(R.id.montrealRadioView, R.id.halifaxRadioView)) {
                println(listOf(ViewIds.stationNameTextView, ViewIds.stateTextView, ViewIds.trackInfoTextView)
                    .joinToString(" | ") { tile(tileId).findViewById<TextView>(it).text })
            }
            val screen = activity.window.decorView
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
            // render real pixels into it.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: " + png.absolutePath)
            // Destroyed before the server stops, so the activity's polling ends first.
            activityController.destroy()
        } finally {
            server.stop()
        }
    }
}
