/*
 * Stand-in for the ExoPlayer 2.9.6 engine's load control under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

public class e_2 {
}
