package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Node;

/**
 * Fades the text in over 2s. At 3s it hides itself and moves on to the run result scene.
 */
class Moments$2 extends Node {
    public float elapsed = 0;
    public final WrappedText text;

    public Moments$2(WrappedText t) { text = t; }

    @Override
    public final void update() {
        elapsed = elapsed + Game.frameDelta;
        float progress = Math.min(1.0f, elapsed / 2.0f);
        text.setAlpha(progress);
        if (elapsed >= 3.0f) {
            hide();
            Game.requestScene(RunResultScene.class, null);
        }
    }
}
