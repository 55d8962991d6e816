/*
 * Stand-in for the ExoPlayer 2.9.6 engine's media source of a Uri (ExtractorMediaSource) under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a.m0;

import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public class o {
    public final Uri uri;
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public o(Uri uri, e.b.b.a.q0.l dataSourceFactory, e.b.b.a.j0.e_2 extractorsFactory,
             e.b.b.a.q0.m loadErrorHandlingPolicy, String customCacheKey, int continueLoadingCheckIntervalBytes,
             Object tag, Object eventListener) {
        this.uri = uri;
    }

    /** Adds a listener. */
    public void a(Handler handler, Object listener) {
        // The handler is ignored and no event ever reaches the listener, while the engine sends
        // source events to it on that handler.
        listeners.add(listener);
    }

    /** Removes a listener. */
    public void a(Object listener) {
        listeners.remove(listener);
    }
}
