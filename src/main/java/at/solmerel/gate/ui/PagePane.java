/*
 * Scroll pane that lets sliders and pressables inside its content take touch input. A press over
 * an OptionSlider captures it: the press and later moves set its pending value from x, and release
 * commits it and clears the capture. Taps go to the topmost visible, drawable, active Pressable
 * with a click sound. The scroll pointer is active only when the content is taller than the pane.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;

public class PagePane extends ScrollPane {
    public OptionSlider activeSlider;

    public final boolean needsScroll() {
        return this.content.height > this.height;
    }

    public static OptionSlider sliderAt(Layer layer, float x, float y) {
        if (layer.children != null) {
            // Children are scanned from last to first and layers are searched recursively, so the
            // first hit is the child added last.
            for (var i = layer.children.size() - 1; i >= 0; i--) {
                var n = layer.children.get(i);
                if (n == null || !n.visible || !n.drawable || !n.active) {
                    continue;
                }
                if (n instanceof OptionSlider) {
                    var s = (OptionSlider) n;
                    if (x >= s.posX && x <= s.getRight()
                            && y >= s.posY && y <= s.getBottom()) {
                        return s;
                    }
                    // A slider that does not contain the point is skipped without searching its
                    // own children.
                    continue;
                }
                if (n instanceof Layer) {
                    var hit = sliderAt((Layer) n, x, y);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return null;
    }

    public static Pressable pressableAt(Layer layer, float x, float y) {
        if (layer.children != null) {
            for (var i = layer.children.size() - 1; i >= 0; i--) {
                var n = layer.children.get(i);
                if (n == null || !n.visible || !n.drawable || !n.active) {
                    continue;
                }
                // Unlike sliderAt, this uses the Pressable's own contains check, and a Pressable
                // layer that is not hit is still searched.
                if (n instanceof Pressable && ((Pressable) n).contains(x, y)) {
                    return (Pressable) n;
                }
                if (n instanceof Layer) {
                    var hit = pressableAt((Layer) n, x, y);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final boolean onThumbPress(float x, float y) {
        activeSlider = sliderAt(content, x, y);
        if (activeSlider != null && activeSlider.hasRange()) {
            activeSlider.pendingValue = activeSlider.valueAt(x);
            activeSlider.updateTrack();
        }
        // True whenever a slider lies under the point, even one with no range, where no pending
        // value is set.
        return (activeSlider != null);
    }

    @Override
    public final void onThumbRelease(float x) {
        if (activeSlider != null) {
            activeSlider.commitPending(x);
            activeSlider = null;
        }
    }

    @Override
    public final void onThumbMove(float x) {
        // Moves are ignored unless the press set a pending value.
        if (activeSlider != null && activeSlider.hasRange()
                && !Float.isNaN(activeSlider.pendingValue)) {
            activeSlider.pendingValue = activeSlider.valueAt(x);
            activeSlider.updateTrack();
        }
    }

    @Override
    public final void onTap(float x, float y) {
        var hit = pressableAt(content, x, y);
        if (hit != null) {
            Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
            hit.onTap();
        }
    }

    @Override
    public final void layout() {
        super.layout();
        pointer.active = needsScroll();
    }

    public PagePane(Widget content) {
        super(content);
    }
}
