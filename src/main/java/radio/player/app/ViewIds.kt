/*
 * Gathers the tile layout's view ids from R in one object; the app and the tests find each tile's
 * children with them.
 */
package radio.player.app

import com.pelrivia.meradio.R

/**
 * Ids of the views in the station tile's layout (play_button.xml).
 */
object ViewIds {
    val stateTextView = R.id.stateTextView
    val stationNameTextView = R.id.stationNameTextView
    val trackInfoTextView = R.id.trackInfoTextView
    val startListeningImageView = R.id.startListeningImageView
}
