/*
 * Stand-in for the ExoPlayer 2.9.6 engine's track selections under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a.o0;

public class g_2 {
}
