/*
 * A hill orc captive in a cage. With no guards left, one interaction frees her. Otherwise each
 * interaction adds the hero's damage roll, at least 1, to progress, and 30 breaks the cage. She
 * brings one sleeping risen skeleton.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.RisenSkeleton;
import at.solmerel.gate.guild.Survivors;

import java.util.ArrayList;

public class HillOrcScout extends Survivor {

    @Override
    public final Survivors.Kind getKind() {
        return Survivors.Kind.HILL_ORC;
    }

    @Override
    public final void onHeroInteract(Hero hero) {
        if (Survivors.countGuards() == 0) { say(hero, "unlock"); free(); return; }
        // Math.max keeps a zero or negative damage roll from stalling progress.
        progress += Math.max(1, hero.damageRoll());
        Survivors.hurtHostiles(pos, 0);
        if (progress >= 30) { say(hero, "cage_broken"); free(); }
        else say(hero, "cage", Math.min(99, progress * 100 / 30));
    }

    @Override
    public final String getTextureName() {
        return "mobs/survivor_hill_orc"; }

    @Override
    public final ArrayList<Mob> createSummons() {
        ArrayList<Mob> s = new ArrayList<>();
        Mob skel = new RisenSkeleton();
        skel.mind = skel.sleepMind;
        s.add(skel);
        return s;
    }

    @Override
    public final float getScale() { return 1.0f; }
}
