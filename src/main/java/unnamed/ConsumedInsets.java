/*
 * An insets view backed directly by platform WindowInsets: type masks are turned into platform
 * types and the platform answers getInsets and isVisible, while setting a root view does nothing.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class ConsumedInsets extends GestureInsetsCache {

    /**
     * CONSUMED wraps the platform's consumed insets with no view attached.
     */
    public static final InsetsCompat CONSUMED = InsetsCompat.toCompat(WindowInsets.CONSUMED, null);

    public ConsumedInsets(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override
    public final void setRootView(View view) {
    }

    @Override
    public Insets getInsets(int type) {
        return Insets.from(platformInsets.getInsets(InsetsCompat.Impl.platformTypes(type)));
    }

    @Override
    public boolean isVisible(int type) {
        return platformInsets.isVisible(InsetsCompat.Impl.platformTypes(type));
    }
}
