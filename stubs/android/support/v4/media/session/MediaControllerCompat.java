/*
 * Stand-in for the support library's MediaControllerCompat, which the app calls under the short
 * member names of an obfuscated build that no registry serves. It reaches its session in-process
 * through the token; transport controls are posted to the session callback's Handler, never run
 * inline, and callbacks are posted on the registering thread's looper.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MediaControllerCompat {
    private final MediaSessionCompat session;
    public final Impl a_4 = new Impl();

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) {
        session = token.session;
    }

    public void registerCallback(Callback callback) {
        // A thread without a looper falls back to the main looper here. The support library builds
        // its Handler on the calling thread, which throws when that thread has no looper.
        Looper looper = Looper.myLooper();
        session.controllerCallbacks.put(callback, new Handler(looper != null ? looper : Looper.getMainLooper()));
    }

    public void unregisterCallback(Callback callback) {
        session.controllerCallbacks.remove(callback);
    }

    public PlaybackStateCompat getPlaybackState() {
        return session.playbackState;
    }

    public TransportControls getTransportControls() {
        return new TransportControls();
    }

    public final class TransportControls {
        public void play() {
            session.callbackHandler.post(() -> session.callback.b());
        }

        public void pause() {
            session.callbackHandler.post(() -> session.callback.c());
        }
    }

    public final class Impl {
        /** The session's activity PendingIntent. */
        public PendingIntent a() {
            return session.session.getController().getSessionActivity();
        }
    }

    public abstract static class Callback {
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }
    }
}
