/*
 * A trapped survivor freed after three interactions: the first two show the "cut" line with the
 * count out of 3, and the third plays a particle burst, shows "bloom_open" and frees it.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.guild.Survivors;

public class WokenSleeper extends Survivor {

    @Override
    public String getTextureName() {
        return "mobs/survivor_sleeper";
    }

    @Override
    public Survivors.Kind getKind() {
        return Survivors.Kind.SLEEPER;
    }

    @Override
    public void onHeroInteract(Hero hero) {
        progress++;
        if (progress >= 3) {
            // The burst is only shown when the survivor's cell is visible; the message and freeing
            // happen either way.
            if (Run.instance.level.visible[pos]) CellEmitter.emitCell( pos )
                    .burst(Speck.factory( 115, false ), 6);
            say(hero, "bloom_open");
            free();
        } else {
            say(hero, "cut", progress, 3);
        }
    }

    @Override
    public float getScale() {
        return 1.4f;
    }
}
