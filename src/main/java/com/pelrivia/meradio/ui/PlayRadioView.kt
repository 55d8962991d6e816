/*
 * Draws a radio play button. It inflates its layout, reads the station name, stream URL and
 * default track info from XML attributes, and passes clicks on the play image to one registered
 * listener. setState picks the icon and the text of the track and state labels for each PlayState,
 * and compares with the previous state to decide which labels cross-fade. A cross-fade runs a 200
 * ms fade-out animator whose end listener gets the new text and a fade-in animator.
 * setStateLabelAnimated does the same for the state label alone, using inline listeners.
 */
package com.pelrivia.meradio.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelrivia.meradio.R
import radio.player.app.StyleableAttrs
import radio.player.app.ViewIds
import animation.FadeInUpdateListener
import animation.FadeOutEndListener
import animation.FadeOutUpdateListener

class PlayRadioView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Playing and Paused show the stored track info; Error and NoConnection put a resource string
     * in the track label instead.
     */
    enum class PlayState {
        Playing,
        Paused,
        Error,
        NoConnection,
    }

    /**
     * Invoked with this view and the stream URL, or the literal "null_url" when no URL attribute
     * was set.
     */
    interface OnStartListeningClickedListener {
        fun onStartListeningClicked(playRadioView: View, radioUrl: String)
    }

    /**
     * Duration in milliseconds of each fade-out and fade-in animator built below.
     */
    private val animationDuration = 200L
    /**
     * Text that setState puts back for Playing and Paused; it starts as the default track info, or
     * empty when that attribute is missing.
     */
    private var trackInfo: String = ""
    /**
     * Previous state, starting as Paused; setState reads it to choose animate flags before
     * overwriting it.
     */
    private var state: PlayState = PlayState.Paused
    var streamUrl: String? = null
        private set
    private var defaultTrackInfo: String? = null
    private var onStartListeningClickedListener: OnStartListeningClickedListener? = null

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnStartListeningClickedListener(listener: OnStartListeningClickedListener) {
        onStartListeningClickedListener = listener
    }

    init {
        View.inflate(context, R.layout.play_button, this)

        // Indexes 0, 1 and 2 of the styleable array give the station name, stream URL and default
        // track info; getString returns null for an unset attribute.
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.PlayRadioView,
            0, 0
        ).apply {
            try {
                findViewById<TextView>(ViewIds.stationNameTextView).text = getString(0)
                streamUrl = getString(1)
                defaultTrackInfo = getString(2)
            } finally {
                // A TypedArray must be recycled once read; finally does this even if a lookup
                // throws.
                recycle()
            }
        }

        // A null default leaves the label empty, and trackInfo falls back to the empty string.
        findViewById<TextView>(ViewIds.trackInfoTextView).text = defaultTrackInfo
        trackInfo = defaultTrackInfo ?: ""
        // Selecting both labels lets a TextView set up for marquee ellipsizing scroll long text.
        findViewById<TextView>(ViewIds.stationNameTextView).isSelected = true
        findViewById<TextView>(ViewIds.trackInfoTextView).isSelected = true

        findViewById<ImageView>(ViewIds.startListeningImageView)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    // With no listener registered, the click does nothing.
                    onStartListeningClickedListener?.onStartListeningClicked(
                        this@PlayRadioView,
                        streamUrl ?: "null_url"
                    )
                }
            })
    }

    /**
     * Resolves the string through the view's context, then delegates, so animate means the same
     * here as in setTextAnimated.
     */
    fun setTextFromResource(view: TextView, resourceId: Int, animate: Boolean) {
        val text = view.context.getString(resourceId)
        setTextAnimated(view, text, animate)
    }

    /**
     * Example: Paused to Playing sets the track text directly, since the old state is not
     * NoConnection, and does not fade the state label, since the old state is Paused. NoConnection
     * to Playing fades both labels.
     */
    fun setState(newState: PlayState) {
        when (newState) {
            PlayState.Playing -> {
                findViewById<ImageView>(ViewIds.startListeningImageView).setImageResource(R.drawable.ic_pause)
                setTextAnimated(
                    findViewById<TextView>(ViewIds.trackInfoTextView),
                    trackInfo,
                    state == PlayState.NoConnection
                )
                // Playing and Paused use the same label text, so switching between them skips the
                // fade, and repeating the same state skips it through state != newState.
                setTextFromResource(findViewById<TextView>(ViewIds.stateTextView), R.string.on_air_11044, state != newState && state != PlayState.Paused)
            }
            PlayState.Paused -> {
                findViewById<ImageView>(ViewIds.startListeningImageView).setImageResource(R.drawable.ic_play)
                setTextAnimated(
                    findViewById<TextView>(ViewIds.trackInfoTextView),
                    trackInfo,
                    state == PlayState.NoConnection
                )
                setTextFromResource(findViewById<TextView>(ViewIds.stateTextView), R.string.on_air_11044, state != newState && state != PlayState.Playing)
            }
            PlayState.Error -> {
                findViewById<ImageView>(ViewIds.startListeningImageView).setImageResource(R.drawable.ic_play)
                // The track label shows the app name and fades only when leaving NoConnection.
                setTextFromResource(
                    findViewById<TextView>(ViewIds.trackInfoTextView),
                    R.string.app_name,
                    state == PlayState.NoConnection
                )
                setTextFromResource(findViewById<TextView>(ViewIds.stateTextView), R.string.playing_error, state != newState)
            }
            PlayState.NoConnection -> {
                findViewById<ImageView>(ViewIds.startListeningImageView).setImageResource(R.drawable.ic_play)
                // The flag is always true, so calling NoConnection again still runs a new
                // fade-out.
                setTextFromResource(
                    findViewById<TextView>(ViewIds.trackInfoTextView), R.string.we_will_be_back,
                    true
                )
                setTextFromResource(findViewById<TextView>(ViewIds.stateTextView), R.string.no_connection, state != newState)
            }
        }

        // Must come after the when, whose animate flags compare against the old state.
        state = newState
    }

    /**
     * When animate is false, the text is set at once. Otherwise a 200 ms fade-out from alpha 255
     * to 0 runs. Its listeners receive the new text and the fade-in animator, which is not started
     * here.
     */
    fun setTextAnimated(
        textView: TextView,
        text: String,
        animate: Boolean
    ) {
        if (!animate) {
            textView.text = text
            return
        }

        // Built before the fade-out so it can be given to the fade-out's listeners; the decelerate
        // curve slows it near full opacity.
        val fadeInAnimation = ValueAnimator.ofInt(0, 255)
        fadeInAnimation.duration = animationDuration
        fadeInAnimation.interpolator = DecelerateInterpolator()
        fadeInAnimation.addUpdateListener(FadeInUpdateListener(this, textView))

        // Runs 255 to 0 and speeds up toward fully transparent.
        val fadeOutAnimation = ValueAnimator.ofInt(255, 0)
        fadeOutAnimation.duration = animationDuration
        fadeOutAnimation.interpolator = AccelerateInterpolator()
        fadeOutAnimation.addUpdateListener(FadeOutUpdateListener(this, textView, text, fadeInAnimation))
        fadeOutAnimation.addListener(FadeOutEndListener(this, textView, text, fadeInAnimation))

        fadeOutAnimation.start()
    }

    /**
     * Cross-fades only the state label: it fades out, sets the text for newState when the fade-out
     * ends, then starts the fade-in. Unlike setState, it neither stores newState nor changes the
     * icon or track label.
     */
    fun setStateLabelAnimated(newState: PlayState) {
        val fadeInAnimation = ValueAnimator.ofInt(0, 255)
        fadeInAnimation.duration = animationDuration
        fadeInAnimation.interpolator = AccelerateInterpolator()
        fadeInAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // Looks up the label on each frame and replaces only the alpha of its current
                // color.
                val oldColor = findViewById<TextView>(ViewIds.stateTextView).currentTextColor
                val newColor =
                    Color.argb(animation?.animatedValue as Int, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor))
                findViewById<TextView>(ViewIds.stateTextView).setTextColor(newColor)
            }
        })

        val fadeOutAnimation = ValueAnimator.ofInt(255, 0)
        fadeOutAnimation.duration = animationDuration
        fadeOutAnimation.interpolator = DecelerateInterpolator()
        fadeOutAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // Same per-frame alpha write as the fade-in, here going from 255 down to 0.
                val oldColor = findViewById<TextView>(ViewIds.stateTextView).currentTextColor
                val newColor =
                    Color.argb(animation?.animatedValue as Int, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor))
                findViewById<TextView>(ViewIds.stateTextView).setTextColor(newColor)
            }
        })

        fadeOutAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // The text changes while the label is at alpha 0, and the fade-in starts only
            // afterward, so the old and new text are never visible together.
            override fun onAnimationEnd(animation: Animator?) {
                when (newState) {
                    // Playing and Paused show the same resource.
                    PlayState.Playing -> findViewById<TextView>(ViewIds.stateTextView).setText(R.string.on_air_11044)
                    PlayState.Paused -> findViewById<TextView>(ViewIds.stateTextView).setText(R.string.on_air_11044)
                    PlayState.Error -> findViewById<TextView>(ViewIds.stateTextView).setText(R.string.playing_error)
                    PlayState.NoConnection ->  findViewById<TextView>(ViewIds.stateTextView).setText(R.string.no_connection)
                }
                // This is the only place the fade-in starts, so a cancelled fade-out would leave
                // the fade-in unstarted.
                fadeInAnimation.start()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        fadeOutAnimation.start()
    }
}
