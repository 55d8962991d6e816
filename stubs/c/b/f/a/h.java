/*
 * Stand-in for the support library's activity base class under an obfuscated build's short name
 * that no registry serves: a plain framework Activity.
 */
package c.b.f.a;

import android.app.Activity;

public class h extends Activity {
}
