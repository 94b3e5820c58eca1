/*
 * Row of tab buttons built from either text labels or icons, with a 1-high indicator line under
 * the selected one. layout picks a text size, rebuilds the buttons only when that size differs
 * from builtSize, then sets their bounds. Clicking an unselected, unlocked tab calls select, which
 * restyles and lays out again, then notifies the listener. Nothing is built until layout runs with
 * a positive width, so getWidgets is empty before that.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.Interpolator;

public class PageTabs extends Widget implements FocusRow {

    public static final class Plan {
        public int textSize = 7;
        public int padding = 8;
        public float gap = 1;
        public final int columns = 1;

        private Plan() {
        }
    }

    public interface Listener {
        void onSelected(int index);
    }

    public final String[] labels;
    public final Listener listener;
    public StyledButton[] buttons;
    public int selected;
    public Sprite[] icons;
    /**
     * Only allocated by the icon constructor; text tabs leave it null and are never locked.
     */
    public boolean[] locked;
    public Swatch indicator;
    /**
     * Text size of the current buttons, -1 before the first build.
     */
    public int builtSize = -1;
    public Chrome.Kind kind = Chrome.Kind.TAB;
    public int columns = 1;

    public PageTabs(String[] labels, int selected, Listener listener) {
        this.labels = labels;
        this.selected = selected;
        this.listener = listener;
    }

    public PageTabs(Sprite[] icons, int selected, Listener listener) {
        this(new String[icons.length], selected, listener);
        this.icons = icons;
        this.locked = new boolean[icons.length];
    }

    @Override
    public final void layout() {
        if (this.width <= 0) {
            return;
        }
        final var count = this.labels.length;
        if (this.icons != null) {
            if (builtSize != 7) {
                rebuildButtons(7);
            }
            // Icon tabs split the width evenly, with a 1-unit gap only when each share is at least
            // 20: width 103 with 4 tabs gives gap 1 and buttons 25 wide.
            final var gap = this.width / count >= 20 ? 1 : 0;
            final var each = (this.width - gap * (count - 1)) / count;
            for (var i = 0; i < count; ++i) {
                buttons[i].setBounds(this.posX + i * (each + gap),
                        this.posY, each, this.height);
                UiScene.align(buttons[i]);
                if (i == selected) {
                    var b = buttons[i];
                    indicator.posX = b.posX;
                    indicator.posY = b.getBottom() - 1;
                    indicator.width = b.width;
                    indicator.height = 1;
                }
            }
            return;
        }
        Plan plan = null;
        // Tries size 7, then 6, with 8 units of padding per label and 1 unit per gap, and keeps
        // the first size that fits the width.
        for (var ts = 7; ts >= 6; --ts) {
            var lw = measureLabels(ts, 8);
            var total = 0f;
            for (var w : lw) {
                total += w;
            }
            if (total + (count - 1) <= this.width) {
                plan = new Plan();
                plan.textSize = ts;
                break;
            }
        }
        // When neither size fits, the smallest is used with padding 4 and no gap.
        if (plan == null) {
            plan = new Plan();
            plan.textSize = 6;
            plan.padding = 4;
            plan.gap = 0;
        }
        columns = plan.columns;
        if (builtSize != plan.textSize) {
            rebuildButtons(plan.textSize);
        }
        final var widths = measureLabels(plan.textSize, plan.padding);
        if (plan.columns == 1) {
            layoutButtons(0, count, this.posY, widths, plan.gap);
            return;
        }
        var perRow = (count + 1) / 2;
        layoutButtons(0, perRow, this.posY, widths, plan.gap);
        layoutButtons(perRow, count, this.posY + 16 + 1, widths, plan.gap);
    }

    public final void rebuildButtons(int textSize) {
        var oldButtons = this.buttons;
        if (oldButtons != null) {
            var total = oldButtons.length;
            var i = 0;
            while (i < total) {
                var b = oldButtons[i];
                b.detach();
                this.removeNode(b);
                ++i;
            }
        }
        this.buttons = new StyledButton[this.labels.length];
        for (var index = 0; index < this.labels.length; ++index) {
            // A per-iteration copy, since the click handler needs a value that does not change
            // with the loop.
            var tabIndex = index;
            var lbl = this.icons != null ? "" : this.labels[index];
            this.buttons[index] = new StyledButton(this.kind, lbl, textSize) {
                @Override
                public final void onClick() {
                    if (tabIndex != PageTabs.this.selected
                            && (PageTabs.this.locked == null
                            || !PageTabs.this.locked[tabIndex])) {
                        PageTabs.this.select(tabIndex);
                        if (PageTabs.this.listener != null) {
                            PageTabs.this.listener.onSelected(tabIndex);
                        }
                    }
                }
            };
            if (this.icons != null) {
                this.buttons[index].setIcon(this.icons[index]);
            }
            this.add(this.buttons[index]);
        }
        // The indicator is created once and re-added after the new buttons, so it stays last among
        // the children.
        if (this.indicator == null) {
            this.indicator = new Swatch(1, 1, -188);
        } else {
            this.removeNode(this.indicator);
        }
        this.add(this.indicator);
        this.builtSize = textSize;
        this.refreshStyles();
    }

    public final void layoutButtons(int from, int to, float y, float[] widths, float gap) {
        final var count = to - from;
        final float available = this.width - (count - 1) * gap;
        final var sized = new float[count];
        var total = 0f;
        var widest = 0f;
        for (var i = from; i < to; ++i) {
            widest = Math.max(widest, widths[i]);
        }
        for (var i = from; i < to; ++i) {
            total += widths[i];
        }
        // Equal shares when every label fits, otherwise sized by label width.
        for (var i = 0; i < count; ++i) {
            final float share = available / count;
            if (widest <= share) {
                sized[i] = share;
            } else if (total <= available) {
                sized[i] = Interpolator.spread(available, total, count, widths[from + i]);
            } else {
                // When they do not fit, each is scaled down in proportion: widths 60 and 40 with
                // 90 available become 54 and 36.
                sized[i] = widths[from + i] * available / total;
            }
        }
        var x = this.posX;
        for (var i = 0; i < count; ++i) {
            final var index = from + i;
            Widget button = this.buttons[index];
            // Every button is 16 high; x advances by its width plus the gap.
            button.setBounds(x, y, sized[i], 16.0F);
            UiScene.align(button);
            if (index == this.selected) {
                this.indicator.posX = button.posX;
                this.indicator.posY = button.getBottom() - 1.0F;
                this.indicator.width = button.width;
                this.indicator.height = 1.0F;
            }
            x += sized[i] + gap;
        }
    }

    @Override
    public final List getWidgets() {
        if (this.buttons == null) {
            return Collections.emptyList();
        } else {
            return this.columns > 1
                    ? Collections.emptyList()
                    : Arrays.asList(this.buttons);
        }
    }

    public final float[] measureLabels(int textSize, int padding) {
        var widths = new float[this.labels.length];
        for (var i = 0; i < this.labels.length; ++i) {
            var tmp = UiScene.createText(textSize, this.labels[i]);
            // Each label is measured by building a throwaway text at that size and detaching it.
            widths[i] = tmp.width + padding;
            tmp.detach();
        }
        return widths;
    }

    public final void refreshStyles() {
        if (this.buttons == null) {
            return;
        }
        for (var i = 0; i < this.buttons.length; ++i) {
            this.buttons[i].setTextColor(
                    (i == this.selected) ? 0xffff44 : 0x999999);
            if (this.icons != null) {
                // Icons are reset before dimming so an earlier brightness does not stick: locked
                // tabs go to 0.25, other unselected ones to 0.5, and the selected one stays as
                // reset.
                this.icons[i].reset();
                if (this.locked[i]) {
                    this.icons[i].setBrightness(0.25f);
                } else if (i != this.selected) {
                    this.icons[i].setBrightness(0.5f);
                }
                // Locked icon tabs are also made inactive.
                this.buttons[i].active = !this.locked[i];
            }
        }
        if (this.indicator != null) {
            // The indicator is hidden when selected is out of range, such as -1.
            this.indicator.drawable = (this.selected >= 0)
                    && (this.selected < this.buttons.length);
        }
    }

    public final void select(int index) {
        this.selected = index;
        // Styles are refreshed before layout, which moves the indicator under the new tab.
        this.refreshStyles();
        this.layout();
    }
}
