/*
 * Static wrappers over Android platform getters: a package's version code, an Icon's resource id,
 * resource package, type and URI, a DisplayCutout's four safe insets, and setting a notification
 * action's semantic action.
 */
package unnamed;

import android.app.Notification;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.DisplayCutout;

public abstract class ApiCompat {

    public static long getVersionCode(PackageInfo pInfo) {
        // Returns the long version code, which also carries the major version in its upper 32
        // bits.
        return pInfo.getLongVersionCode();
    }

    /**
     * The Icon methods take Object and cast it, so any other argument throws ClassCastException.
     */
    public static int getResId(Object o) {
        return ((Icon) o).getResId();
    }

    public static String getResPackage(Object o) {
        return ((Icon) o).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout t) {
        return t.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout t) {
        return t.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout t) {
        return t.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout t) {
        return t.getSafeInsetTop();
    }

    public static int getIconType(Object o) {
        return ((Icon) o).getType();
    }

    public static Uri getIconUri(Object o) {
        return ((Icon) o).getUri();
    }

    public static void setSemanticActionNone(Notification.Action.Builder b) {
        b.setSemanticAction(0 /*Action.SEMANTIC_ACTION_NONE*/);
    }
}
