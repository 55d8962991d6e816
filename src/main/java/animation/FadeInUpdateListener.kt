/*
 * Fades a TextView's text in or out by writing each frame's animated Int as the alpha of its
 * current color while keeping red, green and blue; PlayRadioView runs this from 0 to 255.
 */
package animation

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.TextView
import com.pelrivia.meradio.ui.PlayRadioView

class FadeInUpdateListener(val radioView: PlayRadioView, val textView: TextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val oldColor = textView.currentTextColor
        val newColor =
            Color.argb(animation?.animatedValue as Int, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor))
        textView.setTextColor(newColor)
    }
}
