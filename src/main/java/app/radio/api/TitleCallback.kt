/*
 * Turns each polled title into a track-info change on one tile. It reads the cookie back from the
 * request that was sent, picks the tile from it, and then changes the tile's text on the UI thread
 * through runOnUiThread. A failed call is only logged, so the tiles keep what they show.
 */
package app.radio.api

import android.util.Log
import android.widget.TextView
import com.pelrivia.meradio.MainActivity
import com.pelrivia.meradio.R
import com.pelrivia.meradio.ui.PlayRadioView
import radio.player.app.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows a polled title as the track info of the tile that the polled cookie selects: the Montreal
 * cookie selects the Montreal tile, any other the Halifax one, as the click listener decides.
 */
class TitleCallback(val activity: MainActivity) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        // An answer that is not a title (an unknown radio gets 404) has no body.
        val title = response.body() ?: return
        // The exact cookie string is compared, so every cookie but the Montreal one maps to
        // Halifax. A start cookie naming no radio gets a 404 with no body, and so it has already
        // returned above.
        val radioViewId =
            if (call.request().header("Cookie") == activity.montrealCookie) R.id.montrealRadioView
            else R.id.halifaxRadioView
        activity.runOnUiThread {
            val radioView = activity.findViewById<PlayRadioView>(radioViewId)
            val trackInfoTextView = radioView.findViewById<TextView>(ViewIds.trackInfoTextView)
            // The change is animated only when the title differs from the text shown. A repeated
            // title goes through with false, which sets the same text at once with no fade.
            radioView.setTextAnimated(trackInfoTextView, title, trackInfoTextView.text.toString() != title)
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.w("TitleCallback", "getTitleFromServer failed", t)
    }
}
