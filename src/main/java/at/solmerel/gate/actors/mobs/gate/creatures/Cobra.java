/*
 * Defines a ranged animal creature that keeps its distance, fires projectiles drawn as SPIT, and
 * poisons on a bonus hit for a time that grows with dungeon depth.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.SheetEffect;

import unnamed.Amount;

// Kobra: spuckt aus der Distanz und vergiftet bei Treffer.
public class Cobra extends GateCreature {
    public Cobra() {
        super();
        properties.add(Char.Property.WILD);
        properties.add(Char.Property.ANIMAL);
        hpScale = 0.8f;
        kiteRange = 3;
        projectileType = 14;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "cobra";
    }

    @Override
    public final SheetEffect.Kind getProjectileKind() {
        return SheetEffect.Kind.SPIT;
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Gift, Dauer wächst mit der Tiefe
        Poison p = Buff.getOrAttach(ch, Poison.class, new Amount(22));
        // Integer division on a depth clamped to at least 1: depth 0 or 1 gives 3 + 0 = 3, and
        // depth 9 gives 3 + 3 = 6.
        p.delayAtLeast(3 + Math.max(1, Run.instance.depth) / 3);
    }
}
