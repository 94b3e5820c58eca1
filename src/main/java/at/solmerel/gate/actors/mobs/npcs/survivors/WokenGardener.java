/*
 * A trapped survivor freed after three interactions: each interaction adds one to progress and
 * shows the "dig" line with the count out of 3, and the third shows "dug_out" and frees it.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.Survivors;

public class WokenGardener extends Survivor {

    @Override
    public String getTextureName() {
        return "mobs/survivor_gardener";
    }

    @Override
    public Survivors.Kind getKind() {
        return Survivors.Kind.GARDENER;
    }

    @Override
    public void onHeroInteract(Hero hero) {
        progress++;
        // Uses >= so any progress past 3 still frees it.
        if (progress >= 3) {
            say(hero, "dug_out");
            free();
        } else {
            say(hero, "dig", progress, 3);
        }
    }

    @Override
    public float getScale() {
        return 1.05f;
    }
}
