/*
 * Playback tests through the tiles and the service's media session. A tap plays, pauses, resumes
 * and switches streams. Media buttons, unplugged headphones and audio focus changes stop or duck
 * the sound. After each tap or event, the tests check the session's playback state and the
 * player's playing flag and volume. They also check the tile's icon and label, the foreground
 * notification and the registered receivers. The two URLs are the streams the Montreal and Halifax
 * tiles are expected to play.
 */
package com.pelrivia.meradio

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackTest : AppHost() {
    private val montrealUrl = "https://streams.example/montreal"
    private val halifaxUrl = "https://streams.example/halifax"
    private val audioManager get() = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private fun state() = session.b.playbackState.state

    /**
     * Only the Montreal tile is checked, as it is the tile the tests using this helper play.
     */
    private fun assertStopped() {
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
        assertFalse(player.h())
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.on_air_11044)
    }

    @Test
    fun tapPlaysTheTilesStreamInTheForeground() {
        start()
        tap(R.id.montrealRadioView)

        // The tap must also start RadioService as a started service, beyond the binding AppHost
        // set up.
        assertEquals(RadioService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(montrealUrl, player.A.uri.toString())
        assertTrue(player.h())
        assertTrue(session.session.isActive)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        assertShows(R.id.montrealRadioView, R.drawable.ic_pause, R.string.on_air_11044)
        // EXTRA_MEDIA_SESSION must carry the framework token of the session's wrapped
        // MediaSession, tying the notification to it.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("MeRadio", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        // While playing, the notification offers exactly one action, Pause.
        assertEquals("Pause", notification.actions.single().title)
        assertEquals(
            session.session.sessionToken,
            notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION, MediaSession.Token::class.java)
        )
    }

    @Test
    fun tappingThePlayingTilePausesAndResumes() {
        start()
        tap(R.id.montrealRadioView)
        tap(R.id.montrealRadioView)

        assertStopped()
        // Pausing must unregister the noisy-audio receiver, abandon audio focus and leave the
        // foreground.
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY) })
        assertTrue(shadowOf(audioManager).lastAbandonedAudioFocusRequest != null)
        assertTrue(shadowOf(service).isForegroundStopped)

        tap(R.id.montrealRadioView)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        assertShows(R.id.montrealRadioView, R.drawable.ic_pause, R.string.on_air_11044)
    }

    @Test
    fun tappingTheOtherTileSwitchesStation() {
        start()
        tap(R.id.montrealRadioView)
        tap(R.id.halifaxRadioView)

        assertEquals(halifaxUrl, service.streamUrl)
        assertEquals(halifaxUrl, player.A.uri.toString())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        // After a switch only the new tile shows pause; the old one is back to play.
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.on_air_11044)
        assertShows(R.id.halifaxRadioView, R.drawable.ic_pause, R.string.on_air_11044)
    }

    @Test
    fun reopenedActivityShowsThePlayingTile() {
        start()
        tap(R.id.halifaxRadioView)
        activityController.destroy()

        // The new activity must learn the playing station from the still-running service.
        startActivity()
        assertShows(R.id.halifaxRadioView, R.drawable.ic_pause, R.string.on_air_11044)
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.on_air_11044)
    }

    @Test
    fun mediaButtonStopReachesTheSessionThroughTheReceiver() {
        start()
        tap(R.id.montrealRadioView)
        // Clearing the list makes nextStartedService below return the start that the media button
        // causes.
        shadowOf(app).clearStartedServices()
        // Neither a plain start intent nor a null one may change playback.
        service.onStartCommand(Intent(app, RadioService::class.java), 0, 2)
        service.onStartCommand(null, 0, 3)
        idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // The broadcast reaches MediaButtonReceiver, whose onReceive starts RadioService.
        // Robolectric only records that start, so the test hands the intent to onStartCommand
        // itself.
        MediaButtonReceiver.a(app, PlaybackStateCompat.ACTION_STOP).send()
        idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(RadioService::class.java.name, started.component!!.className)
        service.onStartCommand(started, 0, 4)
        idle()
        // A stop key ends in STATE_STOPPED.
        assertStopped()
    }

    @Test
    fun unpluggedHeadphonesStopPlayback() {
        start()
        tap(R.id.montrealRadioView)
        // Only the receiver registered while playing hears this broadcast.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertStopped()
    }

    @Test
    fun audioFocusDucksRestoresAndStops() {
        start()
        tap(R.id.montrealRadioView)
        // The listener given with the last focus request. Calling it directly plays the system's
        // part in focus changes.
        val listener = shadowOf(audioManager).lastAudioFocusRequest.listener
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        // Ducking lowers the volume to 0.3, regaining focus restores 1.0, and a permanent loss
        // stops playback.
        assertEquals(0.3f, player.volume)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1.0f, player.volume)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        idle()
        assertStopped()
    }

    @Test
    fun refusedAudioFocusPlaysNothing() {
        start()
        // With the focus request refused, the tap must not start the player, activate the session
        // or go foreground.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        tap(R.id.montrealRadioView)
        assertFalse(player.h())
        assertFalse(session.session.isActive)
        assertNull(shadowOf(service).lastForegroundNotification)
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.on_air_11044)
    }

    @Test
    fun streamThatCannotLoadEndsInError() {
        start()
        tap(R.id.montrealRadioView)
        // The first tap below pauses. The second plays with the unloadable URL and must end in
        // STATE_ERROR with the error label.
        service.streamUrl = "null_url"
        tap(R.id.montrealRadioView)
        tap(R.id.montrealRadioView)

        assertEquals(PlaybackStateCompat.STATE_ERROR, state())
        assertFalse(player.h())
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.playing_error)
    }
}
