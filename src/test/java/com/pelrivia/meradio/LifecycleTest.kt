/*
 * Checks that MainActivity and RadioService release what they hold, and that tile text changes
 * fade out and back in. The lifecycle test follows the ad banner through pause, resume and
 * destroy. It finds the activity's polling thread from all live stack traces and expects that
 * thread to end after destroy, with the service unbound. Later it destroys the service and expects
 * the session, player and media source to keep no listeners. The fade test steps the looper one
 * task at a time to catch the text mid-fade.
 */
package com.pelrivia.meradio

import android.graphics.Color
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.TextView
import com.pelrivia.meradio.ui.PlayRadioView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import radio.player.app.ViewIds

@RunWith(RobolectricTestRunner::class)
class LifecycleTest : AppHost() {

    /**
     * A thread counts as polling while any stack frame lies in MainActivity or one of its nested
     * or anonymous classes, which share the name prefix. The snapshot taken before start keeps
     * threads left by earlier tests out.
     */
    private fun pollingThreads() = Thread.getAllStackTraces().keys.filter { thread ->
        thread.stackTrace.any { it.className.startsWith(MainActivity::class.java.name) }
    }.toSet()

    /** Back at full opacity, in the view's own colour. */
    private fun assertFullyShown(colour: Int, view: TextView) =
        assertEquals(colour or Color.BLACK, view.currentTextColor)

    @Test
    fun activityAndServiceLifecycleReleaseWhatTheyHold() {
        val earlierThreads = pollingThreads()
        start()
        tap(R.id.montrealRadioView)
        val banner = activity.findViewById<AdView>(R.id.adBannerView)
        activityController.pause()
        assertTrue(banner.paused)
        activityController.resume()
        assertFalse(banner.paused)

        // single() fails unless exactly one new polling thread appeared.
        val polling = (pollingThreads() - earlierThreads).single()
        // The source is kept now so its listeners can be checked after the player has dropped it.
        val source = player.A
        activityController.pause().stop().destroy()
        assertTrue(banner.destroyed)
        assertTrue(shadowOf(app).unboundServiceConnections.isNotEmpty())
        // An error state published after the activity is gone must leave the old tile's on-air
        // label untouched.
        session.a_4.a(PlaybackStateCompat.b().a(PlaybackStateCompat.STATE_ERROR, 0L, 1f).a())
        idle()
        assertEquals(app.getString(R.string.on_air_11044), text(R.id.montrealRadioView, ViewIds.stateTextView))
        // Gives the polling thread up to 7 s to end after the destroy.
        polling.join(7000)
        assertFalse(polling.isAlive)

        var heard = false
        // This controller callback is registered before the service is destroyed. The playing
        // state published afterwards must not reach it, because releasing the session drops its
        // controller callbacks.
        session.b.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                heard = true
            }
        })
        serviceController.destroy()
        session.a_4.a(PlaybackStateCompat.b().a(PlaybackStateCompat.STATE_PLAYING, 0L, 1f).a())
        idle()
        assertFalse(heard)
        // After destroy, c_4.e_4 must be released and A cleared. Neither the earlier source nor
        // l_2 may keep listeners.
        assertTrue(player.c_4.e_4.released)
        assertNull(player.A)
        assertTrue(source.listeners.isEmpty())
        assertTrue(player.l_2.listeners.isEmpty())
    }

    @Test
    fun activityDestroyedBeforeTheServiceConnectsStillUnbinds() {
        createService()
        // No looper runs between create and destroy, so the connection callback has had no chance
        // to arrive; the activity must unbind anyway.
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        assertTrue(shadowOf(app).unboundServiceConnections.isNotEmpty())
    }

    @Test
    fun textChangesFadeOutAndBackInKeepingTheViewsColour() {
        start()
        val radioView = tile(R.id.montrealRadioView)
        val trackInfo = radioView.findViewById<TextView>(ViewIds.trackInfoTextView)
        val stateLabel = radioView.findViewById<TextView>(ViewIds.stateTextView)
        val colour = trackInfo.currentTextColor

        radioView.setTextAnimated(trackInfo, "Next song", true)
        // Five main-looper tasks run only the first frames: the fade-out is under way, and the old
        // text still shows with alpha below 255.
        repeat(5) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals("Music from Montreal", trackInfo.text.toString())
        assertTrue(Color.alpha(trackInfo.currentTextColor) < 255)
        idle()
        assertEquals("Next song", trackInfo.text.toString())
        assertFullyShown(colour, trackInfo)

        // With false the text is set at once, with no animation to wait for.
        radioView.setTextAnimated(trackInfo, "Now", false)
        assertEquals("Now", trackInfo.text.toString())

        val labelColour = stateLabel.currentTextColor
        radioView.setStateLabelAnimated(PlayRadioView.PlayState.Error)
        idle()
        assertEquals(app.getString(R.string.playing_error), stateLabel.text.toString())
        assertFullyShown(labelColour, stateLabel)

        radioView.setTextFromResource(trackInfo, R.string.we_will_be_back, true)
        idle()
        assertEquals(app.getString(R.string.we_will_be_back), trackInfo.text.toString())
        assertFullyShown(colour, trackInfo)
    }
}

