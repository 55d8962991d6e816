/*
 * Chains a text change between two animators: when the fade-out ends, this listener sets the
 * stored text on the view and starts the fade-in animator it was given. Its start, cancel and
 * repeat callbacks do nothing.
 */
package animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.widget.TextView
import com.pelrivia.meradio.ui.PlayRadioView

/**
 * When the fade-out ends, puts the new text in while the view is fully transparent, then starts
 * the fade-in.
 */
class FadeOutEndListener(
    val radioView: PlayRadioView,
    val textView: TextView,
    val text: String,
    val fadeInAnimation: ValueAnimator
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator?) {
        textView.text = text
        fadeInAnimation.start()
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so a cancelled fade-out still swaps
     * the text and starts the fade-in.
     */
    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
