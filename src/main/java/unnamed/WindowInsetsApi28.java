/*
 * Wraps platform WindowInsets and exposes its display cutout, which the platform offers from API
 * level 28, through the compat types.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * Window insets implementation that adds display cutout support.
 */
public class WindowInsetsApi28 extends WindowInsetsImplBase {
    public WindowInsetsApi28(InsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }

    @Override
    public InsetsCompat consumeDisplayCutout() {
        return InsetsCompat.toCompat(platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        // Returns null when the window has no cutout, and a wrapper otherwise.
        final DisplayCutout cutout = platformInsets.getDisplayCutout();
        return cutout == null ? null : new DisplayCutoutCompat(cutout);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WindowInsetsApi28)) return false;
        final WindowInsetsApi28 other = (WindowInsetsApi28) obj;
        return Objects.equals(platformInsets, other.platformInsets) && Objects.equals(visibleInsets, other.visibleInsets) && visibilityEquals(visibility, other.visibility);
    }

    @Override
    public int hashCode() {
        // Hashes only platformInsets; objects that are equal have equal platformInsets, so they
        // hash alike.
        return platformInsets.hashCode();
    }
}
