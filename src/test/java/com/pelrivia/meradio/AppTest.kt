package com.pelrivia.meradio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import radio.player.app.ViewIds

@RunWith(RobolectricTestRunner::class)
class AppTest : AppHost() {

    @Test
    fun startShowsBothTilesWithTheirNamesOnAir() {
        start()
        assertEquals("Montreal radio", text(R.id.montrealRadioView, ViewIds.stationNameTextView))
        assertEquals("Halifax radio", text(R.id.halifaxRadioView, ViewIds.stationNameTextView))
        assertShows(R.id.montrealRadioView, R.drawable.ic_play, R.string.on_air_11044)
        assertShows(R.id.halifaxRadioView, R.drawable.ic_play, R.string.on_air_11044)
    }
}
