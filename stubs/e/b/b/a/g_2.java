/*
 * Stand-in for the ExoPlayer 2.9.6 engine's renderers factory under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

import android.content.Context;

public class g_2 {
    public g_2(Context context) {
    }
}
