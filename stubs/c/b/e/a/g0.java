/*
 * Stand-in for the support library's notification action (NotificationCompat.Action) under an
 * obfuscated build's short names that no registry serves.
 */
package c.b.e.a;

import android.app.PendingIntent;
import android.os.Bundle;

public class g0 {
    public Bundle a = new Bundle();
    /** Remote inputs: none. */
    public Object[] b;
    /** Allows generated replies. */
    public boolean d = true;
    /** Shows a user interface. */
    public boolean e = true;
    /** Semantic action. */
    public int f;
    public int g;
    public CharSequence h;
    public PendingIntent i;

    public g0(int icon, CharSequence title, PendingIntent intent) {
        g = icon;
        // The title is kept as given, while the library's action cuts a title longer than 5120
        // characters.
        h = title;
        i = intent;
    }
}
