/*
 * Stand-in for the ExoPlayer 2.9.6 engine's listener defaults under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

/** The default, empty bodies of the player listener's methods. */
public final class w {
    public static void a(x.a listener) {
    }

    public static void a(x.a listener, int reason) {
    }

    public static void a(x.a listener, boolean isLoading) {
    }

    public static void a(x.a listener, v playbackParameters) {
    }

    public static void a(x.a listener, e0 timeline, Object manifest, int reason) {
    }

    public static void a(x.a listener, e.b.b.a.m0.y trackGroups, e.b.b.a.o0.g_2 trackSelections) {
    }
}
