/*
 * Stand-in for the support library's MediaSessionCompat, which the app calls under the short member
 * names of an obfuscated build that no registry serves. It wraps a framework MediaSession and links
 * its controllers in-process: each callback call runs on the Handler given with the callback, and
 * each playback state is posted to every registered controller callback.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediaSessionCompat {
    public final MediaSession session;
    public final Impl a_4 = new Impl();
    /** The session's own controller. */
    public final MediaControllerCompat b;
    a callback;
    MediaMetadataCompat metadata;
    final Token token;
    Handler callbackHandler;
    PlaybackStateCompat playbackState;
    final Map<MediaControllerCompat.Callback, Handler> controllerCallbacks = new LinkedHashMap<>();

    public MediaSessionCompat(Context context, String tag) {
        session = new MediaSession(context, tag);
        token = new Token(session.getSessionToken(), this);
        b = new MediaControllerCompat(context, token);
    }

    public void a(boolean active) {
        session.setActive(active);
    }

    public Token a() {
        return token;
    }

    public Token getSessionToken() {
        return token;
    }

    public class Impl {
        public void a(int flags) {
            session.setFlags(flags);
        }

        public void a(MediaSessionCompat.a callback, Handler handler) {
            MediaSessionCompat.this.callback = callback;
            callbackHandler = handler;
        }

        public void a(PendingIntent mediaButtonReceiver) {
            session.setMediaButtonReceiver(mediaButtonReceiver);
        }

        public void a(MediaMetadataCompat metadata) {
            // Metadata is only kept here. The support library also hands it on to the framework
            // session.
            MediaSessionCompat.this.metadata = metadata;
        }

        public void a(PlaybackStateCompat state) {
            // The state reaches only these controller callbacks. The support library also sets it
            // on the framework session.
            playbackState = state;
            for (Map.Entry<MediaControllerCompat.Callback, Handler> entry : controllerCallbacks.entrySet()) {
                entry.getValue().post(() -> entry.getKey().onPlaybackStateChanged(state));
            }
        }

        /** Releases the session: its controllers hear no more of it. */
        public void a() {
            session.release();
            controllerCallbacks.clear();
        }
    }

    /** The session callback: b() play, c() pause and stop. */
    public abstract static class a {
        public void b() {
        }

        public void c() {
        }
    }

    public static final class Token {
        /** The framework session's token. */
        public final Object b;
        final MediaSessionCompat session;

        Token(MediaSession.Token token, MediaSessionCompat session) {
            this.b = token;
            this.session = session;
        }
    }
}
