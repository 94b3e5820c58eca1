/*
 * Clickable card drawn as a Chrome CARD panel, with an optional 3-wide colour strip on its left
 * edge. Subclasses override contentHeight to lay out their content inside the frame borders and
 * return its bottom. Unless fixedHeight is set, layout sizes the card to that bottom. The static
 * helpers place icon-and-text rows and two text columns for such content.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.scenes.RankingsScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import unnamed.Interpolator;

public class PageCard extends Pressable {
    public boolean fixedHeight = false;
    public Panel9 frame;
    public Swatch badge;
    /**
     * -1 means no colour; resetFrame reapplies any other value after the frame reset.
     */
    public int badgeIndex = -1;

    public static float layoutRow(Visual icon, WrappedText body,
                                  float left, float y, float right) {
        final float textX = left + 20;
        body.setMaxWidth((int) (right - textX));
        // The row is as tall as the larger of icon and text. The icon is centred in a 16-wide
        // column and the text starts 20 right of left.
        var rowHeight = Math.max(icon.getScaledHeight(), body.height);
        placeText(body, textX, y, rowHeight);
        icon.posX = left + (16 - icon.getScaledWidth()) / 2f;
        icon.posY = y + (rowHeight - icon.getScaledHeight()) / 2f;
        UiScene.align(icon);
        return y + rowHeight;
    }

    public static float layoutTwoColumns(WrappedText left, WrappedText right,
                                         float x, float y, float endX, float height) {
        var hasRight = (right != null) && right.drawable;
        var width = endX - x;
        left.setMaxWidth((int) width);
        // Side by side when there is no right text or both fit with a 6-unit gap; otherwise the
        // right text is stacked 2 below the left one.
        if (!hasRight || (left.width + 6 + right.width <= width)) {
            placeText(left, x, y, height);
            if (hasRight) {
                placeText(right, endX - right.width, y, height);
            }
            return Math.max(y + height, left.getBottom());
        }
        left.setPosition(x, y + 1);
        UiScene.align(left);
        right.setPosition(x, left.getBottom() + 2);
        UiScene.align(right);
        return Math.max(y + height, right.getBottom());
    }

    public static void placeText(WrappedText text, float x, float top, float rowHeight) {
        text.setPosition(x, Interpolator.spread(rowHeight, text.height, 2, top));
        UiScene.align(text);
    }

    @Override
    public final void layout() {
        frame.posX = this.posX;
        frame.posY = this.posY;
        var contentBottom = contentHeight(frame.posX + frame.leftBorder + 6,
                frame.posY + frame.topBorder + 3,
                frame.posX + this.width - frame.rightBorder - 4);
        if (!fixedHeight) {
            // With the default contentHeight, which returns top, posY 0 and top and bottom borders
            // of 4 give contentBottom 7 and height 7 + 3 + 4 = 14.
            this.height = contentBottom + 3 + frame.bottomBorder - this.posY;
        }
        frame.setSize(this.width, this.height);
        badge.posX = this.posX;
        badge.posY = this.posY;
        badge.width = 3;
        badge.height = this.height;
        super.layout();
    }

    @Override
    public final void onPressed() {
        // Only ranking record cards react to a press, with a brighter frame and a click sound;
        // onReleased resets the frame for every card.
        if (isRanking()) {
            this.frame.setBrightness(1.2f);
            Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
        }
    }

    public float contentHeight(float left, float top, float right) {
        return top;
    }

    @Override
    public void onReleased() {
        resetFrame();
    }

    public boolean isRanking() {
        return (this instanceof RankingsScene.RecordCard);
    }

    public final void resetFrame() {
        frame.reset();
        if (badgeIndex != -1) {
            frame.setColorHex(badgeIndex);
        }
    }

    public final void setBadge(int hex) {
        badge.drawable = (hex != -1);
        if (hex != -1) {
            badge.setColorHex(hex);
        }
    }

    @Override
    public final void init() {
        frame = Chrome.getPanel(Chrome.Kind.CARD);
        this.add(frame);
        badge = new Swatch(3, 1, -1);
        badge.drawable = false;
        this.add(badge);
        super.init();
    }
}
