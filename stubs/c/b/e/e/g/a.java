/*
 * Stand-in for the support library's media notification style (NotificationCompat.MediaStyle)
 * under an obfuscated build's short names that no registry serves.
 */
package c.b.e.e.g;

import android.app.PendingIntent;
import android.support.v4.media.session.MediaSessionCompat;

public class a {
    public c.b.e.a.h0 a;
    /** The actions shown in the compact view. */
    public int[] b;
    public MediaSessionCompat.Token c;
    /** The cancel button's intent. */
    public PendingIntent d;
}
