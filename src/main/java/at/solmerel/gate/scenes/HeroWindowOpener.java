/*
 * Shows a new hero window in the game scene each time it runs.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.windows.WndHero;

// opens the hero window
public final class HeroWindowOpener implements Runnable {

    @Override
    public final void run() {
        GameScene.show(new WndHero());
    }
}
