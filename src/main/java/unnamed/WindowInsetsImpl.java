/*
 * A base insets implementation that wraps one InsetsCompat and answers every query with neutral
 * values. It reports Insets.NONE, no cutout, not round, not consumed and every type visible, and
 * its setters do nothing. getSystemInsets, getStableInsets and getMandatoryInsets all return the
 * wrapped object. equals and hashCode are built from the same five getters, so subclasses that
 * override those getters keep the two consistent. ROOT_INSETS is computed once at class load from
 * an SDK-specific builder.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class WindowInsetsImpl {
    public static final InsetsCompat ROOT_INSETS;
    public final InsetsCompat insets;

    static {
        InsetsCompat insetsCompatCWithoutDisplayCutout;
        int i = Build.VERSION.SDK_INT;
        // The newest builder the running SDK supports is chosen: 34 and up, then 30, then 29,
        // otherwise the base builder. Each chain steps through .impl of the previous result and
        // ends with getMandatoryInsets.
        if (i >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            insetsCompatCWithoutDisplayCutout = new Api34WindowInsets().getStableInsets().impl.getSystemInsets().impl.getStableInsets().impl.getMandatoryInsets();
        } else if (i >= Build.VERSION_CODES.R) {
            insetsCompatCWithoutDisplayCutout = new Api30WindowInsets().getStableInsets().impl.getSystemInsets().impl.getStableInsets().impl.getMandatoryInsets();
        } else if (i >= Build.VERSION_CODES.Q) {
            insetsCompatCWithoutDisplayCutout = new Api29WindowInsets().getStableInsets().impl.getSystemInsets().impl.getStableInsets().impl.getMandatoryInsets();
        } else {
            insetsCompatCWithoutDisplayCutout = new BaseWindowInsets().getStableInsets().impl.getSystemInsets().impl.getStableInsets().impl.getMandatoryInsets();
        }
        ROOT_INSETS = insetsCompatCWithoutDisplayCutout;
    }

    public WindowInsetsImpl(InsetsCompat insetsCompat) {
        this.insets = insetsCompat;
    }

    public InsetsCompat getSystemInsets() {
        return this.insets;
    }

    public InsetsCompat getStableInsets() {
        return this.insets;
    }

    public InsetsCompat getMandatoryInsets() {
        return this.insets;
    }

    public void applyToView(View view) {
    }

    public DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsImpl)) {
            return false;
        }
        WindowInsetsImpl windowInsetsImpl = (WindowInsetsImpl) obj;
        // Objects.equals accepts nulls, so two instances whose getDisplayCutout returns null, as
        // the base version does, match on the cutout term.
        return isConsumed() == windowInsetsImpl.isConsumed() && isRound() == windowInsetsImpl.isRound() && Objects.equals(getInsets(), windowInsetsImpl.getInsets()) && Objects.equals(getSystemGestureInsets(), windowInsetsImpl.getSystemGestureInsets()) && Objects.equals(getDisplayCutout(), windowInsetsImpl.getDisplayCutout());
    }

    public Insets getInsetsForType(int i) {
        return Insets.NONE;
    }

    public Insets getInsetsIgnoringVisibility() {
        // Insets ignoring visibility, tappable-element insets and waterfall insets all default to
        // getInsets, so a subclass that overrides only getInsets changes all three.
        return getInsets();
    }

    public Insets getSystemGestureInsets() {
        return Insets.NONE;
    }

    public Insets getTappableElementInsets() {
        return getInsets();
    }

    public Insets getInsets() {
        return Insets.NONE;
    }

    public Insets getWaterfallInsets() {
        return getInsets();
    }

    public boolean isRound() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }

    /**
     * The default reports every type as visible, whatever i is.
     */
    public boolean isVisible(int i) {
        return true;
    }

    public void setInsets(Insets[] insetsByType) {
    }

    public void setRootInsets(InsetsCompat insetsCompat) {
    }

    public void setStableInsets(Insets insets) {
    }

    public void setVisibility(int i) {
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal objects get equal hashes.
        return Objects.hash(Boolean.valueOf(isConsumed()), Boolean.valueOf(isRound()), getInsets(), getSystemGestureInsets(), getDisplayCutout());
    }
}
