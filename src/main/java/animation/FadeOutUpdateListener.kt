/*
 * Sets a TextView's text alpha on each frame from an integer animator while keeping the color
 * channels; PlayRadioView runs this from 255 down to 0 to fade text out.
 */
package animation

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.TextView
import com.pelrivia.meradio.ui.PlayRadioView

class FadeOutUpdateListener(
    val radioView: PlayRadioView,
    val textView: TextView,
    text: String,
    fadeInAnimation: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val oldColor = textView.currentTextColor
        val newColor =
            Color.argb(animation?.animatedValue as Int, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor))
        textView.setTextColor(newColor)
    }
}
