/*
 * Puts the given text on the game scene's layer as a Moments.Card, passing null and 3.0 as its
 * other arguments.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.utils.Callback;

public final class StatusCardCallback implements Callback {
   public final GameScene scene; public final String text;
   public StatusCardCallback(GameScene scene, String text) { this.scene = scene; this.text = text; }
   @Override
   public final void call() {
            Moments.Card card = new Moments.Card(this.text, null, 3.0F);
            this.scene.layer.addToFront(card);
   }
}
