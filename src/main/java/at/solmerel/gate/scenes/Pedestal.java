/*
 * Builds a stand from five flat colored swatches that addSwatch stacks vertically: the coordinate
 * passed in becomes each swatch's posY, at offsets of 0, 0, 1, 4 and 12. The stand and the
 * highlight are 76 wide, the plate 68, the rim 68 and the glow bar 36.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Swatch;

class Pedestal extends Layer {
    public final int index;
    public final float baseX;
    public Flipbook flipbook;

    public Pedestal(float x, int i) {
        baseX = x;
        index = i;
        plate = addSwatch(68, 10, -12833222, x + 4);
        rim = addSwatch(68, 2, -14542817, 12 + x);
        stand = addSwatch(76, 4, -9807770, x);
        highlight = addSwatch(76, 1, -1, x);
        glowBar = addSwatch(36, 2, -14016984, x + 1);
    }

    public final Swatch addSwatch(float w, float h, int c, float y) {
        Swatch v = new Swatch(w, h, c);
        v.posY = y;
        add(v);
        return v;
    }

    public final Swatch plate;
    public final Swatch rim;
    public final Swatch stand;
    public final Swatch highlight;
    public final Swatch glowBar;
}
