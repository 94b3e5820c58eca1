/*
 * Lazily converts the wrapped platform WindowInsets' mandatory gesture, system gesture and
 * tappable element insets into Insets, caching each on first request so later calls return the
 * same object.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsCache extends WindowInsetsApi28 {
    public Insets systemGestureInsets = null;
    public Insets mandatoryGestureInsets = null;
    public Insets tappableInsets = null;

    public GestureInsetsCache(InsetsCompat insetsCompat, WindowInsets insets) {
        super(insetsCompat, insets);
    }

    @Override
    public Insets mandatoryGestureInsets() {
        // Null marks not yet computed; once set, a field is never cleared here, so new platform
        // insets need a new instance.
        if(this.mandatoryGestureInsets == null) {
            this.mandatoryGestureInsets = Insets.from(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatoryGestureInsets;
    }

    @Override
    public Insets systemGestureInsets() {
        if(this.systemGestureInsets == null) {
            this.systemGestureInsets = Insets.from(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public Insets tappableInsets() {
        if(this.tappableInsets == null) {
            this.tappableInsets = Insets.from(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableInsets;
    }

    /**
     * Does nothing, so the cached values are left as they are.
     */
    @Override
    public void setConsumed(Insets insets) {
    }
}
