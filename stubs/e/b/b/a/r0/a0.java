/*
 * Stand-in for the ExoPlayer 2.9.6 engine's utilities under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a.r0;

import android.os.Build;
import android.os.Looper;

public final class a0 {
    /** The device description. */
    public static final String e_4 =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    /** The current thread's looper, or the main one. */
    public static Looper a() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
