/*
 * An apprentice freed by three interactions, with no guard check; the first two report "1 of 3"
 * and "2 of 3", and she brings no summons.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.Survivors;

public class LighthouseApprentice extends Survivor {

    @Override
    public final Survivors.Kind getKind() {
        return Survivors.Kind.APPRENTICE;
    }

    @Override
    public final void onHeroInteract(Hero hero) {
        if (++progress >= 3) { say(hero, "caught"); free(); }
        else say(hero, "chain", progress, 3);
    }

    @Override
    public final String getTextureName() {
        return "mobs/survivor_lighthouse_apprentice"; }

    @Override
    public final float getScale() { return 1.15f; }
}
