/*
 * Stand-in for the support library's ContextCompat under an obfuscated build's short names that no
 * registry serves.
 */
package c.b.e.b;

import android.content.Context;

public class a {
    /** The colour value of a colour resource. */
    public static int a(Context context, int colorId) {
        // Calls Context.getColor on every API level, while ContextCompat falls back to
        // Resources.getColor below API 23, where Context.getColor does not exist.
        return context.getColor(colorId);
    }
}
