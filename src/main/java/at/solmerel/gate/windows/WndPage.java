/*
 * Builds a full-screen page dialog. The constructor sizes the page from the UI screen size divided
 * by the default zoom. It registers its own View, sized to the game screen, so that an opaque
 * backdrop and the touch blocker cover everything. It then places a back-arrow close button, the
 * title and a divider line at y 20. Subclasses stack content into a Column, which advances cursorY
 * after each element, and pass it to setContent, which wraps it in a PagePane below the header.
 * The extra View is added in the constructor and removed again in detach.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.backend.TextureCache;

import unnamed.StringFormat;

public class WndPage extends Dialog {
    public final String title;
    /**
     * pageWidth and pageHeight are in UI units (screen pixels divided by the default zoom);
     * contentWidth is the width every setContent call forces on its content.
     */
    public final int pageWidth, pageHeight, contentWidth;
    public final float contentX;
    public final View view2;
    public PagePane pane;
    public WrappedText titleText;
    public IconButton infoButton;

    public WndPage(String pageTitle) {
        super(0, 0, new Panel9(TextureCache.createSolid(0xFF000000), 0));
        title = pageTitle;
        int scale = UiScene.defaultZoom;
        pageWidth = UiScene.screenWidth / scale;
        pageHeight = UiScene.screenHeight / scale;
        // Leaves at least 6 units on each side and caps the column at 224 in landscape or 168
        // otherwise; e.g. a portrait pageWidth of 160 gives min(148, 168) = 148.
        contentWidth = Math.min(pageWidth - 12, UiScene.landscape() ? 224 : 168);
        // The subtraction and division are integer before widening to float, so an odd gap such as
        // 13 gives 6, not 6.5.
        contentX = (pageWidth - contentWidth) / 2;

        setExtraSize(pageWidth, pageHeight);
        border.drawable = false;

        float zoom = scale;
        // Rounded up so a screen size that the zoom does not divide is still fully covered; e.g.
        // 1081 / 3 becomes 361.
        view2 = new View(0, 0,
                (int) Math.ceil(Game.screenWidth / zoom),
                (int) Math.ceil(Game.screenHeight / zoom),
                zoom);
        // View is registered globally here; detach takes it out of View.views again.
        View.addView(view2);

        Swatch swatch = new Swatch(view2.viewWidth, view2.viewHeight, 0xFF000000);
        swatch.view = view2;
        // Added to the back so this opaque swatch is drawn behind every later child.
        addToBack(swatch);

        // The touch blocker is replaced by one covering the whole page view.
        removeNode(touchBlocker);
        touchBlocker.detach();
        // Sized in view2 units, so it matches the backdrop exactly.
        touchBlocker = new PointerArea(0.0F, 0.0F, view2.viewWidth, view2.viewHeight);
        touchBlocker.view = view2;
        add(touchBlocker);

        Sprite arrow = Icons.get(Icons.ARROW);
        arrow.flipX = true;
        arrow.setRegion(arrow.region);
        // Tapping the back arrow goes through onCancel, the same path as cancelling the dialog;
        // the button fills the 20x20 top-left corner of the header.
        closeButton = new IconButton(arrow) {
            @Override
            public final void onTap() {
                onCancel();
            }
        };
        closeButton.setBounds(0.0F, 0.0F, 20.0F, 20.0F);
        add(closeButton);

        titleText = UiScene.createText(9, pageTitle);
        // Falls back to size 7 when size 9 is wider than the space left between the two 20-unit
        // corner buttons; the width cap below still wraps a title that is too long even at size 7.
        if (titleText.width > pageWidth - 40) {
            titleText = UiScene.createText(7, pageTitle);
        }
        titleText.setColor(0xFFFF44);
        titleText.setMaxWidth(pageWidth - 40);
        // Centred horizontally on the page and vertically inside the 20-unit header band.
        titleText.setPosition((pageWidth - titleText.width) / 2.0F, (20.0F - titleText.height) / 2.0F);
        UiScene.align(titleText);
        add(titleText);

        // Marks the header's lower edge at y 20, so content tops passed to setContent sit below
        // it.
        Swatch divider = new Swatch(pageWidth, 1.0F, 0xFF2E2E2E);
        divider.posY = 20.0F;
        add(divider);

        setFocusSpeed();
    }

    public static void showDialog(Dialog dialog) {
        Game.currentStage.layer.addToFront(dialog);
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    /**
     * Anchoring is ignored; the page stays at the origin covering the screen.
     */
    @Override
    public final void setAnchor(int corner, int offset) {
    }

    /**
     * Forces the content to contentWidth while keeping its height, then wraps it in a PagePane 3
     * units wider than the content. Each call adds a further pane; the field holds only the latest
     * one.
     */
    public final void setContent(Widget content, float top) {
        content.setSize(contentWidth, content.height);
        pane = new PagePane(content);
        add(pane);
        // The pane runs from top to 2 units above the page bottom; e.g. top 24 with pageHeight 320
        // gives a height of 294.
        pane.setBounds(contentX, top, contentWidth + 3, pageHeight - top - 2.0F);
    }

    public final void addInfoButton(String text) {
        // No button is created for null or empty text, and infoButton stays null.
        if (text == null || text.isEmpty()) {
            return;
        }
        infoButton = new IconButton(Icons.get(Icons.INFO)) {
            @Override
            public final void onTap() {
                showDialog(new WndTitledMessage(Icons.get(Icons.INFO), title, text));
            }
        };
        // Occupies the top-right 20x20 corner, mirroring the close button.
        infoButton.setBounds(pageWidth - 20, 0.0F, 20.0F, 20.0F);
        add(infoButton);
    }

    @Override
    public void detach() {
        super.detach();
        // Drops the view registered by the constructor after the dialog itself is detached.
        View.views.remove(view2);
    }

    /**
     * Stacks widgets vertically: each add method places its element at cursorY and then moves
     * cursorY below it. Callers set height from cursorY when they are done.
     */
    public static class Column extends Widget {
        public final int columnWidth;
        public float cursorY = 0.0F;

        public Column(int width) {
            columnWidth = width;
            this.width = width;
        }

        public final WrappedText addHeading(String text) {
            // The extra gap is added only when something is already above, so a leading heading
            // starts at 0.
            if (cursorY > 0.0F) {
                cursorY += 6.0F;
            }
            WrappedText label = addPlainText(8, 0xFFFF44, text);
            Swatch rule = new Swatch(columnWidth, 1.0F, 0xFF2E2E2E);
            rule.posY = label.getBottom() + 2.0F;
            add(rule);
            // E.g. a label bottom of 10 puts the rule at 12 and the next element at 16.
            cursorY = rule.posY + 4.0F;
            return label;
        }

        public final WrappedText addPlainText(int size, int color, String text) {
            WrappedText label = UiScene.createText(size, text);
            label.setMaxWidth(columnWidth);
            // A color of -1 keeps the default color from createText.
            if (color != -1) {
                label.setColor(color);
            }
            label.setPosition(0.0F, cursorY);
            UiScene.align(label);
            add(label);
            cursorY = label.getBottom() + 2.0F;
            return label;
        }

        public final WrappedText addWrappedText(int size, int color, String text) {
            WrappedText label = UiScene.createText(size, text);
            label.setMaxWidth(columnWidth);
            label.setAlignment(2);
            if (color != -1) {
                label.setColor(color);
            }
            // Centres the label's measured width within the column.
            label.setPosition((columnWidth - label.width) / 2.0F, cursorY);
            UiScene.align(label);
            add(label);
            cursorY = label.getBottom() + 2.0F;
            return label;
        }

        public final Row addRow(String text, Sprite icon, Runnable action) {
            Row row = new Row(text, icon, action);
            // Rows are at least 22 high; addWidget may make them taller.
            addWidget(row, 22.0F);
            return row;
        }

        public final void addWidget(Widget widget, float rowHeight) {
            float height = rowHeight;
            if (widget instanceof Row) {
                // Rows grow to fit their wrapped label.
                Row row = (Row) widget;
                Panel9 frame = row.frame;
                // Repeats Row.getLabelWidth for a row as wide as the column, floored at 8; e.g.
                // column 168, border 6, with icon: 168 - 6 - 1 - 20 - 12 = 129.
                float available = Math.max(8.0F, (float) columnWidth - frame.horizontalBorder()
                        - 1.0F - (row.icon != null ? 20.0F : 3.0F) - 12.0F);
                // A throwaway label measures the wrapped height at that width and is detached
                // right away; only its height is kept.
                WrappedText metric = UiScene.createLabel(row.label.content, row.label.fontsize, 1.0F);
                metric.setMaxWidth((int) available);
                float textHeight = metric.height;
                metric.detach();
                // E.g. a text height of 30 plus a vertical border of 6 plus 4 gives 40, which
                // beats the requested 22.
                height = Math.max(height, textHeight + frame.verticalBorder() + 4.0F);
            }
            widget.setBounds(0.0F, cursorY, columnWidth, height);
            add(widget);
            cursorY = widget.getBottom() + 2.0F;
        }

        /**
         * Moves the cursor by hand, for elements added to the column directly rather than through
         * the add methods.
         */
        public final void advance(float delta) {
            cursorY += delta;
        }
    }

    /**
     * Button with a left-aligned label, an optional icon before it and a grey arrow at the right
     * edge; a tap runs the given action, if any.
     */
    public static class Row extends StyledButton {
        public final Runnable action;
        public final Sprite arrow;
        public boolean arrowVisible = true;

        public Row(String text, Sprite icon, Runnable action) {
            // Defaults the text size to 9.
            this(9, icon, action, text);
        }

        public Row(int size, Sprite icon, Runnable action, String text) {
            super(Chrome.Kind.GRAY_BUTTON_TR, text, size);
            this.action = action;
            autoWidth = true;
            centered = true;
            if (icon != null) {
                setIcon(icon);
            }
            arrow = Icons.get(Icons.ARROW);
            arrow.setColorHex(0x999999);
            add(arrow);
        }

        @Override
        public final void layout() {
            super.layout();
            if (icon == null && label != null) {
                // Without an icon the label starts 3 units inside the left border, the same 3 that
                // getLabelWidth reserves.
                label.setPosition(posX + frame.leftBorder + 3.0F, label.posY);
                UiScene.align(label);
            } else if (icon != null && label != null) {
                icon.posX = StringFormat.placeX(icon, 16.0F, 2.0F, posX + frame.leftBorder + 1.0F);
                UiScene.align(icon);
                // With an icon the label starts 1 + 16 + 4 = 21 units inside the border, matching
                // the 1 + 20 reserved in getLabelWidth.
                label.setPosition(posX + frame.leftBorder + 1.0F + 16.0F + 4.0F, label.posY);
                UiScene.align(label);
            }
            // The arrow may not exist yet when the superclass lays out the row.
            if (arrow != null) {
                arrow.posX = posX + width - frame.rightBorder - arrow.getScaledWidth() - 1.0F;
                arrow.posY = StringFormat.placeY(arrow, height, 2.0F, posY);
                UiScene.align(arrow);
                // The arrow hides when hideArrow was called or when the label's right edge comes
                // within 1 unit of it.
                arrow.drawable = arrowVisible && (label == null || label.getRight() < arrow.posX - 1.0F);
            }
        }

        @Override
        public void onTap() {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public final float getLabelWidth() {
            // E.g. width 168, horizontal border 6, no icon: 168 - 6 - 1 - 3 - 12 = 146.
            return width - frame.horizontalBorder() - 1.0F - (icon != null ? 20.0F : 3.0F) - 12.0F;
        }

        public final void hideArrow() {
            // The flag keeps the arrow hidden through later layouts, which would otherwise
            // recompute drawable.
            arrowVisible = false;
            arrow.drawable = false;
        }
    }
}
