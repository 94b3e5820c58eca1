/*
 * Calls GameScene.select with the selector of the owner fixed at construction, each time the
 * callback is called.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

public final class SceneCallback implements Callback {
    public final GateChains owner;

    public SceneCallback(GateChains owner) {
        this.owner = owner;
    }

    @Override
    public final void call() {
        GameScene.select(this.owner.selector);
    }
}
