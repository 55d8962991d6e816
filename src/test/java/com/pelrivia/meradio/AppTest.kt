/*
 * End-to-end tests of the two station tiles at launch, under title polling and with no network,
 * driven through AppHost. The polling test runs a local TitleServer that maps radio names to
 * titles and counts requests. It checks that each tap moves the next polled title to the tapped
 * tile. The offline tests remove the network before or after launch. Both tiles must then show the
 * no-connection state, and a tap must still select a radio without playing.
 */
package com.pelrivia.meradio

import android.content.Context
import android.net.ConnectivityManager
import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import radio.player.app.ViewIds
import streams.TitleServer

@RunWith(RobolectricTestRunner::class)
class AppTest : AppHost() {

    /**
     * With no active network info, Robolectric's ConnectivityManager reports no connection, which
     * the app must show as offline.
     */
    private fun goOffline() =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    private fun assertOffline(tileId: Int) {
        assertEquals(app.getString(R.string.we_will_be_back), text(tileId, ViewIds.trackInfoTextView))
        assertShows(tileId, R.drawable.ic_play, R.string.no_connection)
    }

    @Test
    fun startShowsBothTilesWithTheirNamesOnAir() {
        start()
        assertEquals("Montreal radio", text(R.id.montrealRadioView, ViewIds.stationNameTextView))
        assertEquals("Halifax radio", text(R.id.halifaxRadioView, ViewIds.stationNameTextView))
        assertEquals("Music from Halifax", text(R.id.halifaxRadioView, ViewIds.trackInfoTextView))
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.on_air_11044)
        assertShows(R.id.halifaxRadioView, R.drawable.ic_play, R.string.on_air_11044)
    }

    @Test
    fun pollingShowsTheSelectedRadiosTitle() {
        // The keys are the radio names the cookies select; any other name gets the 404 answer.
        val server = TitleServer(mapOf("montreal" to "Montreal song", "halifax" to "Halifax song"))
        try {
            createService()
            startActivity(server.url())
            val halifaxInfo = text(R.id.halifaxRadioView, ViewIds.trackInfoTextView)
            // The first poll sends the start cookie, which names no radio: 404, and no tile changes.
            idleUntil { server.requests.get() >= 1 }
            // idleUntil waits only for the request count, so this gives the 404 answer time to
            // come back on its own thread before the tile is checked.
            Thread.sleep(500)
            idle()
            assertEquals(halifaxInfo, text(R.id.halifaxRadioView, ViewIds.trackInfoTextView))

            tap(R.id.montrealRadioView)
            idleUntil { text(R.id.montrealRadioView, ViewIds.trackInfoTextView) == "Montreal song" }
            assertEquals("Montreal song", text(R.id.montrealRadioView, ViewIds.trackInfoTextView))
            // Halifax keeps its own text, because the Montreal cookie's title goes only to the
            // Montreal tile.
            assertNotEquals("Halifax song", text(R.id.halifaxRadioView, ViewIds.trackInfoTextView))

            tap(R.id.halifaxRadioView)
            idleUntil { text(R.id.halifaxRadioView, ViewIds.trackInfoTextView) == "Halifax song" }
            assertEquals("Halifax song", text(R.id.halifaxRadioView, ViewIds.trackInfoTextView))
        } finally {
            server.stop()
        }
    }

    @Test
    fun offlineStartShowsNoConnection() {
        goOffline()
        start()
        assertOffline(R.id.montrealRadioView)
        assertOffline(R.id.halifaxRadioView)
    }

    @Test
    fun offlineTapSelectsTheRadioAndPlaysNothing() {
        start()
        goOffline()
        tap(R.id.halifaxRadioView)

        // The tap still moves the polled cookie to Halifax, even though nothing can play.
        assertEquals(activity.halifaxCookie, activity.currentCookie)
        assertOffline(R.id.montrealRadioView)
        assertOffline(R.id.halifaxRadioView)
        assertFalse(player.h())
        // The session's state may still be null here, hence the safe call; null also counts as not
        // playing.
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, session.b.playbackState?.state)
    }
}
