/*
 * Re-exports the generated PlayRadioView styleable array so code in this package reads tile
 * attributes through it.
 */
package radio.player.app

import com.pelrivia.meradio.R

/**
 * Styleable arrays of the app's views. PlayRadioView's holds station name, stream URL and default
 * track info, at indexes 0, 1 and 2.
 */
object StyleableAttrs {
    val PlayRadioView: IntArray = R.styleable.PlayRadioView
}
