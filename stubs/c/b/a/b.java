/*
 * Stand-in for the support library's dimen resource ids under an obfuscated build's short names
 * that no registry serves: the framework's notification large-icon dimens.
 */
package c.b.a;

public final class b {
    /**
     * Both ids point at the framework's notification large-icon dimens, while the support library
     * declares these two as dimen resources of its own.
     */
    public static final int compat_notification_large_icon_max_width = android.R.dimen.notification_large_icon_width;
    public static final int compat_notification_large_icon_max_height = android.R.dimen.notification_large_icon_height;
}
