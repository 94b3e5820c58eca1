/*
 * Callback that, when called, shows a Chasm.JumpQuestion for the hero it was built with.
 */
package at.solmerel.gate.levels.features;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

public final class JumpPromptCallback implements Callback {
    public final Hero hero;

    public JumpPromptCallback(Hero hero) {
        this.hero = hero;
    }

    @Override
    public final void call() {
        GameScene.show(new Chasm.JumpQuestion(hero));
    }
}
