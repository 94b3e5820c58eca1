package at.solmerel.gate.scenes;

import at.solmerel.gate.visuals.ScrollingBackdrop;
import at.solmerel.gate.visuals.backend.BlendMode;

// a backdrop drawn with blending turned off
class WorldView$1 extends ScrollingBackdrop {

    @Override
    public final void draw() {
        // Blending is turned off only for this draw and turned back on afterwards, so later draws
        // still blend.
        BlendMode.blendEnabled = false;
        BlendMode.apply();
        super.draw();
        BlendMode.blendEnabled = true;
        BlendMode.apply();
    }

    public WorldView$1(float width, float height, String texture) {
        super(width, height, texture);
    }
}
