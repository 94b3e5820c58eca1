package at.solmerel.gate.scenes;

import at.solmerel.gate.ui.RedButton;

class ParadeScene$1 extends RedButton {
    public final ParadeScene scene;
    public ParadeScene$1(ParadeScene scene, String label) { super(label); this.scene = scene; }
    /**
     * Completes the reveal so the captured frame shows every card.
     */
    @Override public final void onClick() {
        int[] tiers = ParadeScene.tierSizes;
        scene.finishReveal();
        // Hide both buttons while the screenshot is taken.
        scene.shareButton.visible = false;
        scene.skipButton.visible = false;
        // postDraw takes the capture and then shows the buttons again.
        scene.shareRequested = true;
    }
}
