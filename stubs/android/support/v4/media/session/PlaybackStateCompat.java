/*
 * Stand-in for the support library's PlaybackStateCompat, which the app calls under the short
 * member names of an obfuscated build that no registry serves. Its values are the framework's.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public final class PlaybackStateCompat {
    public static final int STATE_STOPPED = PlaybackState.STATE_STOPPED;
    public static final int STATE_PAUSED = PlaybackState.STATE_PAUSED;
    public static final int STATE_PLAYING = PlaybackState.STATE_PLAYING;
    public static final int STATE_BUFFERING = PlaybackState.STATE_BUFFERING;
    public static final int STATE_ERROR = PlaybackState.STATE_ERROR;
    public static final long ACTION_STOP = PlaybackState.ACTION_STOP;
    public static final long ACTION_PAUSE = PlaybackState.ACTION_PAUSE;
    public static final long ACTION_PLAY = PlaybackState.ACTION_PLAY;
    public static final long ACTION_PLAY_PAUSE = PlaybackState.ACTION_PLAY_PAUSE;
    public static final long PLAYBACK_POSITION_UNKNOWN = PlaybackState.PLAYBACK_POSITION_UNKNOWN;

    private final int state;

    PlaybackStateCompat(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** The builder; f holds the supported actions. */
    public static final class b {
        public long f;
        private int state;

        /**
         * Position and speed are dropped here, and f never reaches the built state. The support
         * library keeps all three.
         */
        public b a(int state, long position, float playbackSpeed) {
            this.state = state;
            return this;
        }

        public PlaybackStateCompat a() {
            return new PlaybackStateCompat(state);
        }
    }
}
