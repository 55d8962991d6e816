/*
 * Stand-in for the support library's notification builder (NotificationCompat.Builder), which the
 * app fills field by field under an obfuscated build's short names that no registry serves; the
 * app builds the platform Notification from these fields itself.
 */
package c.b.e.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class h0 {
    public Context a;
    public ArrayList<g0> b = new ArrayList<>();
    /** Invisible actions. */
    public ArrayList<g0> c = new ArrayList<>();
    public CharSequence d;
    public CharSequence e;
    public PendingIntent f;
    public PendingIntent g;
    public RemoteViews h;
    public Bitmap i;
    public CharSequence j;
    public int k;
    public int l;
    public boolean m = true;
    public boolean n;
    public c.b.e.e.g.a o;
    public CharSequence p;
    public CharSequence[] q;
    public int r;
    public int s;
    public boolean t;
    public String u;
    public boolean v;
    public String w;
    public boolean x;
    public boolean y;
    public boolean z;
    public String A;
    public Bundle B;
    public int C;
    public int D;
    public Notification E;
    public RemoteViews F;
    public RemoteViews G;
    public RemoteViews H;
    public String I;
    public int J;
    public String K;
    public long L;
    public int M;
    public Notification N = new Notification();
    public ArrayList<String> O = new ArrayList<>();

    public h0(Context context, String channelId) {
        a = context;
        I = channelId;
        N.when = System.currentTimeMillis();
    }

    /** The text to show. */
    public static CharSequence a(CharSequence text) {
        // Returns the text whole, while the library's builder cuts a text longer than 5120
        // characters.
        return text;
    }

    /** Sets the style. */
    public void a(c.b.e.e.g.a style) {
        if (o != style) {
            o = style;
            // A null style throws here, while the library's builder takes null and just clears the
            // style.
            style.a = this;
        }
    }
}
