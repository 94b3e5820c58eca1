/*
 * Runs when a survivor's fade-out ends and erases that survivor's sprite.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.utils.Callback;

class SurvivorExitCallback implements Callback {
    public final Survivor survivor;

    public SurvivorExitCallback(Survivor survivor) {
        this.survivor = survivor;
    }

    @Override
    public final void call() {
        survivor.sprite.erase();
    }
}
