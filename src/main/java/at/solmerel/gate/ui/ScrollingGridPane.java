/*
 * Lays out a scrollable content widget as a grid of square cells broken up by full-width section
 * headers, in the order they sit in the items list. addItem and addSection append to both items
 * and the content widget. layout walks items top to bottom, placing cells left to right and
 * starting a new row whenever a section appears, then sizes content to the total height so the
 * pane can scroll it. Taps are offered to grid items in list order until one handles them.
 * GridItem scales its icon to fit its cell, and GridSection shrinks or wraps its title to fit the
 * row width.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

import unnamed.Interpolator;

public class ScrollingGridPane extends ScrollPane {

    /**
     * Zero or less means the column count comes from the width, with fixed 17-pixel cells; a
     * positive value fixes the count and stretches the cells to fill the width.
     */
    public int columns = 0;
    /**
     * Holds cells and sections in display order; layout and onTap read only this list, so widgets
     * added to content directly are neither placed nor tapped.
     */
    public final ArrayList<Widget> items = new ArrayList<>();

    public ScrollingGridPane() {
        super(new Widget());
    }

    @Override
    public final void layout() {
        if (content != null) {
            float fullWidth = width - 3;
            // Example: width 75 gives fullWidth 72 and (72+1)/18 = 4 columns of 17 pixels with
            // 1-pixel gaps, 4*17+3 = 71 wide; Math.max keeps at least one column on narrow panes.
            int cols = columns > 0 ? columns : Math.max(1, (int) ((fullWidth + 1) / 18));
            // With fixed columns, the cols-1 gap pixels are taken out before dividing; fullWidth
            // 72 with 5 columns gives 68/5 = 13.6, floored to 13 on the next line.
            float cellSize = columns > 0 ? (fullWidth - (cols - 1)) / cols : 17f;
            if (columns > 0) cellSize = (float) Math.floor(cellSize);
            // Centers the grid in the width lost to flooring: 5 cells of 13 plus 4 gaps is 69, so
            // hOffset is (72-69)/2 = 1.5; automatic columns stay left-aligned.
            float hOffset = columns > 0 ? (fullWidth - (cols * cellSize + (cols - 1))) / 2 : 0;
            float y = 0;
            int col = 0;
            for (Widget w : items) {
                if (w instanceof GridSection) {
                    // A section always starts on a fresh row, so a partly filled row is closed
                    // first.
                    if (col > 0) {
                        y += cellSize + 1;
                        col = 0;
                    }
                    ((GridSection) w).fitTitle(fullWidth);
                    w.setBounds(0, y, fullWidth, w.height);
                    y += w.height + 1;
                } else {
                    w.setBounds(hOffset + col * (cellSize + 1), y, cellSize, cellSize);
                    // Pre-increment: the row closes as soon as the cell just placed fills the last
                    // column.
                    if (++col == cols) {
                        y += cellSize + 1;
                        col = 0;
                    }
                }
            }
            // Counts the final, partly filled row in the content height.
            if (col > 0) {
                y += cellSize + 1;
            }
            content.setSize(width, y);
        }
        // Runs after content is resized so the scroll pane works with the new height.
        super.layout();
    }

    @Override
    public final void onTap(float x, float y) {
        for (Widget w : items) {
            // The first item that claims the tap stops the search, so where items overlap the
            // earlier one in the list wins.
            if (w instanceof GridItem && ((GridItem) w).handleTap(x, y)) {
                break;
            }
        }
    }

    public final void addItem(GridItem item) {
        items.add(item);
        content.add(item);
    }

    public final void addSection(String title, int count, int total, boolean wide) {
        GridSection section = new GridSection(title, count, total, wide);
        items.add(section);
        content.add(section);
    }

    @Override
    public final void clear() {
        for (Widget w : items) {
            w.destroy();
            w.destroy();
        }
        items.clear();
        // Back to the top, and a relayout with the empty list drops the content height to zero.
        scrollTo(0, 0);
        layout();
    }

    public static abstract class GridItem extends Widget {

        public final Swatch background = new Swatch(1f, 1f, 0xFF444B52);
        public final Sprite icon;
        public Visual badge;

        public GridItem(Sprite icon) {
            super();
            this.add(background);
            this.icon = icon;
            this.add(icon);
        }

        @Override
        public final void layout() {
            Visual bkg = background;
            bkg.posX = this.posX;
            bkg.posY = this.posY;
            bkg.width = this.width;
            bkg.height = this.height;

            Visual visual = icon;
            // Math.max(1, ...) keeps the divisions below away from a zero-sized icon.
            float w = Math.max(1, visual.width);
            float h = Math.max(1, visual.height);
            boolean isItem = visual instanceof ItemSprite || visual instanceof EnchantIcon;
            // Item-like icons get a 1-pixel inset per side, others 3; a 17-pixel cell with a
            // 16-pixel item sprite gives (17-2)/16 = 0.94.
            float scale = Math.max(1, Math.min(width, height) - (isItem ? 2 : 6));
            float scaleX = scale / w;
            float scaleY = scale / h;
            scale = Math.min(scaleX, scaleY);
            if (isItem) {
                // Item scales snap down to half steps and stay between 1 and 3: 0.94 becomes 1 and
                // 2.7 becomes 2.5, so a very small cell can be overflowed.
                scale = Math.max(1, Math.min(3, (float) Math.floor(scale * 2) / 2f));
            }
            visual.scale.x = visual.scale.y = scale;
            visual.posX = posX + (width - w * scale) / 2;
            visual.posY = posY + (height - h * scale) / 2;
            UiScene.alignVisual(visual);

            if (badge != null) {
                // Pins the badge to the bottom-right corner with a 1-pixel margin.
                badge.posX = posX + width - badge.getScaledWidth() - 1;
                badge.posY = posY + height - badge.getScaledHeight() - 1;
            }
        }

        public final void setBackgroundBounds(float w, float h, float color) {
            background.setColor(w, h, color);
        }

        /**
         * Called by onTap for each item in turn; returning true ends the search.
         */
        public abstract boolean handleTap(float x, float y);
    }

    public static class GridSection extends Widget {

        public final String title;
        /**
         * Title font sizes from largest to smallest; tier indexes the one in use and only ever
         * grows.
         */
        public final int[] sizes;

        public WrappedText titleText;
        public final WrappedText countText;

        public int tier;
        public boolean wrapped;

        /**
         * Minimum height of a one-line header, read by layout to center the count.
         */
        public final float baseHeight;

        public GridSection(String title, int count, int total, boolean sub) {
            this.title = title;

            sizes = (sub ? new int[]{9, 7, 6} : new int[]{7, 6});
            titleText = UiScene.createText(sizes[tier], title);
            titleText.setColor(0xFFFF44);
            add(titleText);

            countText = UiScene.createText( 6, count + "/" + total);
            countText.setColor(0x999999);
            add(countText);

            baseHeight = (sub ? 12 : 10);
            height = baseHeight;
        }

        @Override
        public final void layout() {
            fitTitle(width);
            if (wrapped) {
                titleText.setPosition(this.posX, posY + 1);
                countText.setPosition(this.posX + width - countText.width, titleText.getBottom() + 1);
            } else {
                // Unwrapped, the title is centered in the full height and the count in the base
                // height, so both sit on one line.
                titleText.setPosition(this.posX, Interpolator.alignMiddle(height, titleText.height, 2, posY));
                countText.setPosition(this.posX + width - countText.width, Interpolator.alignMiddle(baseHeight, countText.height, 2, posY));
            }
            UiScene.align(titleText);
            UiScene.align(countText);
        }

        /**
         * Steps the title down through sizes until it fits beside the count with 4 pixels to
         * spare, rebuilding the text at each step; if even the smallest size is too wide the title
         * wraps at the full width. tier is never reset, so a header shrunk once stays small when
         * the width grows.
         */
        public final void fitTitle(float width) {
            float countW = countText.width;
            float allowed = width - countW - 4;
            // Lifts any wrap limit from an earlier call so the measured width is the single-line
            // width.
            titleText.setMaxWidth(Integer.MAX_VALUE);
            while (titleText.width > allowed && tier < sizes.length - 1) {
                tier++;
                removeNode(titleText);
                titleText.destroy();
                titleText = UiScene.createText(sizes[tier], this.title);
                titleText.setColor(0xFFFF44);
                add(titleText);
                titleText.setMaxWidth(Integer.MAX_VALUE);
            }
            wrapped = titleText.width > allowed;
            if (wrapped) {
                titleText.setMaxWidth((int) width);
                // Wrapped, the count sits on its own line below the title, and the height covers
                // both plus padding.
                height = titleText.height + countText.height + 4;
            } else {
                height = Math.max(baseHeight, titleText.height + 2);
            }
        }
    }
}
