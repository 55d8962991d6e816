/*
 * Stand-in for the support library's notification helper that turns an action into a Bundle, under
 * an obfuscated build's short names that no registry serves.
 */
package c.b.e.a;

import android.os.Bundle;

public class j0 {
    public static Bundle a(g0 action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.g);
        bundle.putCharSequence("title", action.h);
        bundle.putParcelable("actionIntent", action.i);
        // The action's own extras go in unchanged and no remote inputs are put, while the library
        // copies the extras, adds the allow-generated-replies flag and writes the remote inputs.
        bundle.putBundle("extras", action.a);
        bundle.putBoolean("showsUserInterface", action.e);
        bundle.putInt("semanticAction", action.f);
        return bundle;
    }
}
