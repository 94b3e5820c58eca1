/*
 * A risen melee creature that blinds on its bonus hits and can also strike a target exactly two
 * cells away. The constructor sets the stat scales before resetStats() runs, canReach widens the
 * inherited reach check, and onBonusHit applies the blindness.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;

import unnamed.ObjectFactory;

/**
 * A risen guard that blinds what it hits and can also strike from two cells away along a clear line.
 */
public class SunGuard extends GateCreature {
    public SunGuard() {
        this.hpScale = 1.1f;
        this.damageScale = 1.0f;
        this.bonusScale = 1.3f;
        this.baseSpeed = 0.9f;
        this.properties.add(Property.RISEN);
        resetStats();
    }

    @Override
    public final boolean canReach(Char enemy) {
        // The extra case needs a distance of exactly 2, not up to 2. The Sightline from this cell
        // must also end on the enemy's own cell, so anything that stops it earlier rules the
        // strike out.
        return super.canReach(enemy) ||
                (Run.instance.level.distance(this.pos, enemy.pos) == 2 &&
                        new Sightline(this.pos, enemy.pos, 7).visibleTarget == enemy.pos);
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) { Buff.attachScaled(enemy, Blindness.class, new ObjectFactory(16), 2f); }

    @Override
    public final String getSpriteName() { return "sun_guard"; }

    @Override
    public final float paceMultiplier() { return 1.35f; }
}
