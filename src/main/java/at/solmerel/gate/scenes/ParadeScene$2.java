package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.RedButton;

class ParadeScene$2 extends RedButton {
    public final ParadeScene scene;
    public ParadeScene$2(ParadeScene scene, String label) { super(label); this.scene = scene; }
    @Override public final void onClick() {
        int[] tiers = ParadeScene.tierSizes;
        // During the reveal, a click only completes it; the next click leaves.
        if (scene.revealed < scene.revealEnd) {
            scene.finishReveal();
            return;
        }
        // Reveal finished: drop the army and leave.
        ParadeScene.shadows = null;
        Game.requestScene(RunResultScene.class, null);
    }
}
