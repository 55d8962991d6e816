/*
 * Stand-in for the ExoPlayer 2.9.6 engine's module registry under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

public class m {
    /** The registered modules. */
    public static String a() {
        // Always returns this fixed string, while the engine joins the names of the modules that
        // registered themselves.
        return "engine-stand-in";
    }
}
