/*
 * Stand-in for the ExoPlayer 2.9.6 engine's player interface under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

public interface x {
    /** The player listener. */
    interface a {
        void a(h_2 error);

        void a(e0 timeline, Object manifest, int reason);

        void a(e.b.b.a.m0.y trackGroups, e.b.b.a.o0.g_2 trackSelections);

        void a(v playbackParameters);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void b();

        void b(int reason);
    }
}
