/*
 * Answers inset queries from the wrapped platform WindowInsets, first converting compat type masks
 * with InsetsCompat.Impl.platformTypes.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsImplApi30 extends ConsumedInsets {
    public static final InsetsCompat CONSUMED2;
    
    static {
        // A compat wrapper around the platform's already-consumed insets, built once when the
        // class loads.
        CONSUMED2 = InsetsCompat.wrap(WindowInsets.CONSUMED, null);
    }
    
    public InsetsImplApi30(final InsetsCompat insetsCompat, final WindowInsets insets) {
        super(insetsCompat, insets);
    }
    
    @Override
    public Insets getInsets(final int n) {
        return Insets.from(this.platformInsets.getInsets(InsetsCompat.Impl.platformTypes(n)));
    }
    
    @Override
    public boolean isVisible(final int n) {
        return this.platformInsets.isVisible(InsetsCompat.Impl.platformTypes(n));
    }
}
