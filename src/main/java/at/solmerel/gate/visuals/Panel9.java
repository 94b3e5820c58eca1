/*
 * Draws a nine-slice panel. rebuild cuts the texture into a 3x3 grid: corner cells keep their
 * border size, while edge and centre cells stretch to the panel size. It adds one Sprite per cell
 * with non-zero area to the layer and records that cell's top-left offset in offsets at the same
 * index. setSize stores the size and rebuilds, so the pieces follow the current width and height.
 * draw places each piece by scaling and rotating its offset around the pivot, copies the panel's
 * colour and tint onto it, and then draws the layer.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.backend.GLTexture;

import java.util.ArrayList;

public class Panel9 extends Visual {
    public boolean mirrored;
    public final Layer layer = new Layer();
    public final ArrayList offsets = new ArrayList();
    public final GLTexture texture;
    public final int textureWidth;
    public final int textureHeight;
    public final int bottomBorder;
    public final int leftBorder;
    public final int rightBorder;
    public final int topBorder;
    public final int marginLeft;
    public final int marginTop;

    /**
     * All four borders and both margins take the same value. The fields are set before setSize
     * because rebuild reads them.
     */
    public Panel9(GLTexture image, int border) {
        this.texture = image;
        this.textureWidth = image.width;
        this.textureHeight = image.height;
        this.leftBorder = border;
        this.topBorder = border;
        this.rightBorder = border;
        this.bottomBorder = border;
        this.marginLeft = border;
        this.marginTop = border;
        setSize(textureWidth, textureHeight);
    }

    public final float horizontalBorder() {
        return leftBorder + rightBorder;
    }

    public final float verticalBorder() {
        return topBorder + bottomBorder;
    }

    /**
     * Example with a 32x32 texture, border 8 and size 100x50: source cells start at 0, 8 and 24
     * with widths 8, 16 and 8. Destination columns are 8, 84 and 8 wide at x 0, 8 and 92, and rows
     * are 8, 34 and 8 high at y 0, 8 and 42. A change to mirrored only shows after the next
     * rebuild.
     */
    public final void rebuild() {
        layer.clear();
        offsets.clear();
        int middleWidth = textureWidth - leftBorder - rightBorder;
        int middleHeight = textureHeight - topBorder - bottomBorder;
        int[] srcColumns = {0,
            leftBorder,
            leftBorder + middleWidth};
        int[] widths = {leftBorder,
            middleWidth,
            rightBorder};
        int[] srcRows = {0,
            topBorder,
            topBorder + middleHeight};
        int[] heights = {topBorder,
            middleHeight,
            bottomBorder};
        // When the panel is smaller than both borders together, the middle is clamped to 0 instead
        // of going negative.
        float w1 = Math.max(0, this.width - leftBorder - rightBorder);
        float h1 = Math.max(0, this.height - topBorder - bottomBorder);
        float[] dstColumnWidths = {leftBorder, w1, rightBorder};
        float[] dstRowHeights = {topBorder, h1, bottomBorder};
        float[] dstX = {0, leftBorder, leftBorder + w1};
        float[] dstY = {0, topBorder, topBorder + h1};

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++) {
                // Cells with no destination area get neither a sprite nor an offset, which keeps
                // the layer children and offsets aligned index for index.
                if (dstColumnWidths[col] <= 0 || dstRowHeights[row] <= 0) continue;
                // Mirroring takes the source column from the opposite side, so the right border's
                // pixels land on the left.
                int srcCol = mirrored ? 2 - col : col;
                Sprite image = new Sprite(texture);
                layer.add(image);

                image.setRegionSize(texture.normalizeRect(srcColumns[srcCol],
                    srcRows[row],
                    srcColumns[srcCol] + widths[srcCol],
                    srcRows[row] + heights[row]), dstColumnWidths[col], dstRowHeights[row]);
                // Swapping the region's left and right also flips each cell's own pixels
                // horizontally. setRegionSize keeps the explicit size despite the reversed span.
                if (mirrored && widths[srcCol] != 0) {
                    RectF src = image.region;
                    image.setRegionSize(new RectF(src.right, src.top, src.left, src.bottom), dstColumnWidths[col], dstRowHeights[row]);
                }
                offsets.add(new float[]{dstX[col], dstY[row]});
            }
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        rebuild();
    }

    @Override
    public final void update() {
        super.update();
        layer.update();
    }

    @Override
    public final void draw() {
        super.draw();

        // rotation
        float cos = 1, sin = 0;
        // An unrotated panel skips the trig and keeps cos 1, sin 0.
        if (rotation != 0) {
            double r = Math.toRadians(rotation);
            cos = (float) Math.cos(r);
            sin = (float) Math.sin(r);
        }

        // apply transformations
        ArrayList children = layer.children;
        // The loop is bounded by both lists, so a child added to the layer outside rebuild cannot
        // index past offsets.
        for (int i = 0; i < children.size() && i < offsets.size(); i++) {
            Node d = (Node) children.get(i);
            if (d instanceof Sprite) {
                Sprite sprite = (Sprite) d;
                sprite.view = getView();
                float[] offset = (float[]) offsets.get(i);
                // The offset is taken relative to the pivot, scaled, then rotated and moved to
                // posX, posY. With rotation 90, scale 1, pivot 0 and offset (8, 0), the piece
                // lands at (posX, posY + 8).
                float x = (offset[0] - pivot.x) * scale.x;
                float y = (offset[1] - pivot.y) * scale.y;
                float ox = x * cos + posX - y * sin;
                float oy = y * cos + (x * sin + posY);
                sprite.posX = ox;
                sprite.posY = oy;
                sprite.scale.x = scale.x;
                sprite.scale.y = scale.y;

                sprite.rotation = rotation;
                sprite.colorR = colorR;
                sprite.colorG = colorG;
                sprite.colorB = colorB;
                sprite.alpha = alpha;
                sprite.tintR = tintR;
                sprite.tintG = tintG;
                sprite.tintB = tintB;
                sprite.tintAlpha = tintAlpha;
            }
        }

        layer.draw();
    }

    // the borders under the names the callers use

    public final float marginHor() {
        // Example: border 8 gives 16 here and in marginVer.
        return horizontalBorder();
    }

    public final float marginVer() {
        return verticalBorder();
    }

    public final void color(int rgb) {
        setColorHex(rgb);
    }
}
