/*
 * Fills a page column with stat rows: a label on the left and one or more values right-aligned,
 * with every other row after a header given a faint band. addHeader resets the banding, addNumber
 * and addSingle show one value, addStat shows a before-and-after pair, and addPlaces lays out
 * icon-and-label pairs that wrap across lines. Each method draws at cursorY and advances it, so
 * rows appear in call order.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndPage;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Interpolator;

public class StatColumn extends WndPage.Column {

    /**
     * Rows since the last header; even counts get the band, so the first row under each header is
     * banded.
     */
    public int rowCount = 0;

    public StatColumn(int width) {
        super(width);
    }

    public final void addHeader(String title) {
        addHeading(title);
        cursorY -= 1;
        rowCount = 0;
    }

    public final void addNumber(int n, String label) {
        addSingle(label, Numbers.format(n));
    }

    public final void addStat(int color, String label, String bio, String formed) {
        // Equal values collapse to a single-value row.
        if (bio.equals(formed)) {
            addSingle(label, formed);
            return;
        }
        int size = 7;
        WrappedText[] parts = null;
        // Tries size 7, then 6, keeping the first whose three parts plus 6 pixels fit in 60
        // percent of the column; if neither fits, the size-6 parts are used anyway. Texts from a
        // rejected size are destroyed before rebuilding.
        while (size >= 6) {
            if (parts != null) {
                for (WrappedText part : parts) {
                    part.destroy();
                }
            }
            parts = new WrappedText[3];
            parts[0] = UiScene.createText(size, bio);
            parts[1] = UiScene.createText(size, "»");
            parts[2] = UiScene.createText(size, formed);
            if (parts[0].width + parts[1].width + parts[2].width + 6 <= columnWidth * 0.6f) {
                break;
            }
            size--;
        }
        // After two failed tries size is 5 while the parts were built at 6; this brings the label
        // back to 6.
        size = Math.max(size, 6);
        parts[1].setColor(0x9A9AA8);
        parts[2].setColor(color);
        addRow(label, size, parts);
    }

    public final void addRow(String label, int labelSize, WrappedText[] parts) {
        // Starts at -3 so n parts add only n-1 three-pixel gaps.
        float partsW = -3;
        float partsH = 0;
        for (Widget p : parts) {
            partsW += p.width + 3;
            partsH = Math.max(partsH, p.height);
        }
        // The label gets what the parts leave, less 10 pixels, but never under 30, so it may wrap
        // onto more lines.
        float labelW = Math.max(30, columnWidth - partsW - 10);
        WrappedText labelText = UiScene.createText(labelSize, label);
        labelText.setMaxWidth((int) labelW);
        labelText.setColor(0xBBBBBB);
        labelText.setPosition(2, cursorY + 2);
        UiScene.align(labelText);
        float rowH = Math.max(labelText.height, partsH) + 4;
        // Post-increment: the check uses the count before this row.
        if (rowCount++ % 2 == 0) {
            Swatch bg = new Swatch(columnWidth, rowH, 0x14FFFFFF);
            bg.posY = cursorY;
            add(bg);
        }
        add(labelText);
        float rightX = columnWidth - 2;
        // Parts are placed right to left from 2 pixels inside the right edge, so the last part
        // sits flush right.
        for (int i = parts.length - 1; i >= 0; i--) {
            Widget p = parts[i];
            // With a one-line label, parts are centered against the tallest part; with a wrapped
            // label they align at the top.
            p.setPosition(rightX - p.width, cursorY + 2 + (labelText.lineCount > 1 ? 0 : (partsH - p.height) / 2));
            UiScene.align(p);
            add(p);
            rightX = rightX - p.width - 3;
        }
        cursorY += rowH;
    }

    public final void addSingle(String label, String value) {
        WrappedText text = UiScene.createText(7, value);
        text.setMaxWidth(columnWidth / 2);
        text.setAlignment(3);
        addRow(label, 7, new WrappedText[]{text});
    }

    public final void addPlaces(ArrayList<Place> places) {
        float x = 2;
        for (Place p : places) {
            Sprite icon;
            // Picks an icon by the place's position in its enum; positions past 8 use an object
            // frame chosen by the current biome.
            switch (p.ordinal()) {
                case 0:
                    icon = new ItemSprite(20, null);
                    break;
                case 1:
                    icon = new ItemSprite(368, null);
                    break;
                case 2:
                    icon = new ObjectSprite();
                    ((ObjectSprite) icon).setFrame(28);
                    break;
                case 3:
                    icon = new ObjectSprite();
                    ((ObjectSprite) icon).setFrame(29);
                    break;
                case 4:
                    icon = new ObjectSprite();
                    ((ObjectSprite) icon).setFrame(16);
                    break;
                case 5:
                    icon = new ObjectSprite();
                    ((ObjectSprite) icon).setFrame(17);
                    break;
                case 6:
                    icon = new ItemSprite(46, null);
                    break;
                case 7:
                    icon = new ItemSprite(28, null);
                    break;
                case 8:
                    icon = new ItemSprite(22, null);
                    break;
                default:
                    icon = new ObjectSprite();
                    ((ObjectSprite) icon).setFrame(GateBiome.current().ordinal());
                    break;
            }
            WrappedText label = UiScene.createText(6, Messages.get(Place.class, p.name().toLowerCase(Locale.ROOT)));
            label.setColor(0xBBBBBB);
            float totalW = icon.getScaledWidth() + 2 + label.width;
            // Check if we need to wrap to the next line
            if (x > 2 && x + totalW > columnWidth - 2) {
                // Lines are 18 pixels apart, and entries are centered in a 16-pixel band.
                cursorY += 18;
                x = 2;
            }
            icon.posX = x;
            icon.posY = Interpolator.alignVisualMiddle(icon, 16, 2, cursorY);
            UiScene.alignVisual(icon);
            add(icon);
            label.setPosition(x + icon.getScaledWidth() + 2, Interpolator.alignMiddle(16, label.height, 2, cursorY));
            UiScene.align(label);
            add(label);
            x += totalW + 8;
        }
        // Moves past the last line of entries.
        cursorY += 20;
    }
}
