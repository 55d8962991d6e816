/*
 * Stand-in for the ExoPlayer 2.9.6 engine's playback error (ExoPlaybackException) under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

public class h_2 extends Exception {
    public h_2(String message) {
        super(message);
    }
}
