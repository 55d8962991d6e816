/*
 * Stand-in for the ExoPlayer 2.9.6 engine's player (SimpleExoPlayer) under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.concurrent.CopyOnWriteArraySet;

public class d0 {
    public final Core c_4;
    /** The application thread's Handler. */
    public final Handler d;
    /** The analytics collector. */
    public final e.b.b.a.f0.a m;
    public final AudioFocusManager n = new AudioFocusManager();
    /** The bandwidth meter. */
    public final c.b.e.e.h.l.c l_2;
    /** The media source. */
    public e.b.b.a.m0.o A;
    /** Video output: the stand-in has none. */
    public TextureView t;
    public SurfaceHolder s;
    public Surface q;
    public boolean r;
    public SurfaceHolder.Callback e_4;
    public float volume = 1f;
    private final Looper looper;

    public d0(Context context, g_2 renderersFactory, e.b.b.a.o0.c_2 trackSelector, e_2 loadControl,
              Object drmSessionManager, c.b.e.e.h.l.c bandwidthMeter,
              e.b.b.a.f0.a.a_2 analyticsCollectorFactory, Looper looper) {
        this.looper = looper;
        d = new Handler(looper);
        c_4 = new Core(looper);
        m = new e.b.b.a.f0.a();
        l_2 = bandwidthMeter;
        bandwidthMeter.listeners.add(m);
    }

    /** Warns when the player is used off its application thread. */
    public void j() {
        if (Looper.myLooper() != looper) {
            Log.w("SimpleExoPlayer", "Player is accessed on the wrong thread.");
        }
    }

    /** Play when ready. */
    public boolean h() {
        return c_4.playWhenReady;
    }

    public void a(boolean playWhenReady) {
        a(playWhenReady, 1);
    }

    /** Applies play-when-ready with the audio focus command (-1: don't play). */
    public void a(boolean playWhenReady, int playerCommand) {
        c_4.a(playWhenReady && playerCommand != -1);
    }

    /**
     * Only stores the value, while the engine also sends the volume to its audio renderers.
     */
    public void a(float volume) {
        this.volume = volume;
    }

    /** Stands idle: the engine's own audio focus is off (no audio attributes given). */
    public static final class AudioFocusManager {
        public Object a_4;
        public int d;

        public void a(boolean forceAbandon) {
            d = 0;
        }
    }

    /** The player core: listeners, playback info, and the internal player that prepares sources. */
    public static final class Core {
        public final CopyOnWriteArraySet<x.a> g = new CopyOnWriteArraySet<>();
        public int s;
        public int t;
        public long u_2;
        public boolean m;
        /** The timeline window. */
        public final Object a_4 = new Object();
        public boolean o;
        public int n;
        /** The empty track selector result. */
        public final Object b = new Object();
        public u r = new u(e0.a_4, null, null, 0L, 0L, 1, false, e.b.b.a.m0.y.e, b, null, 0L, 0L, 0L);
        /** The event Handler. */
        public final Handler d;
        public final Internal e_4;
        boolean playWhenReady;

        Core(Looper looper) {
            d = new Handler(looper);
            e_4 = new Internal(looper);
        }

        void a(boolean playWhenReady) {
            if (this.playWhenReady != playWhenReady) {
                this.playWhenReady = playWhenReady;
                reportState();
            }
        }

        /** Takes the new playback info and reports its state when that changed. */
        public void a(u playbackInfo, boolean positionDiscontinuity, int discontinuityReason,
                      int timelineChangeReason, boolean seekProcessed, boolean playWhenReadyChanged) {
            int previousState = r.f;
            r = playbackInfo;
            if (playbackInfo.f != previousState) {
                reportState();
            }
        }

        private void reportState() {
            for (x.a listener : g) {
                listener.a(playWhenReady, r.f);
            }
        }

        /** Prepares the source of message 0: an http or https stream becomes ready, any other fails. */
        public final class Internal implements Handler.Callback {
            public final HandlerWrapper h;
            public boolean released;

            Internal(Looper looper) {
                h = new HandlerWrapper(new Handler(looper, this));
            }

            /** Releases the internal player. */
            public void h() {
                released = true;
                h.a.removeCallbacksAndMessages(null);
            }

            @Override
            public boolean handleMessage(Message message) {
                // Runs on the application looper, not on the engine's playback thread, and any
                // message counts as a prepare. An http or https source goes straight to state 3
                // without buffering first.
                Uri uri = ((e.b.b.a.m0.o) message.obj).uri;
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    r.f = 3;
                    reportState();
                } else {
                    // The state stays put when listeners get the error, while the engine moves the
                    // player to idle, state 1.
                    h_2 error = new h_2("Source error: cannot load " + uri);
                    for (x.a listener : g) {
                        listener.a(error);
                    }
                }
                return true;
            }
        }
    }

    public static final class HandlerWrapper {
        public final Handler a;

        HandlerWrapper(Handler handler) {
            a = handler;
        }
    }
}
