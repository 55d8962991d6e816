/*
 * Stand-in for the ExoPlayer 2.9.6 engine's track groups under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a.m0;

public class y {
    /** The empty track groups. */
    public static final y e = new y();
}
