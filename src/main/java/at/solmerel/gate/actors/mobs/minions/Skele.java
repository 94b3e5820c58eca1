/*
 * A doubled-pace construct minion that draws hostile attention to itself and bursts on death. Each
 * attack first floods two steps over non-solid cells and sets every hostile mob found there to
 * target it. When it dies, the blast against adjacent hostile characters fires at once, unless a
 * death timer is pending or the cause was a chasm. With a death timer pending, act() fires the
 * blast on the turn the timer reaches 1 or less.
 */
package at.solmerel.gate.actors.mobs.minions;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.utils.BArray;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.SpawnSupplier;

public class Skele extends Minion {

    public Skele() {
        spriteSupplier = new SpawnSupplier(12);
        baseDefense = 5;
        properties.add(Char.Property.RISEN);
        properties.add(Char.Property.CONSTRUCT);
    }

    @Override
    public final float paceMultiplier() {
        // Whatever multiplier the parent computes is doubled, so a parent value of 1.0 becomes
        // 2.0.
        return super.paceMultiplier() * 2.0f;
    }

    // Every hostile mob within two steps turns its attention to this skeleton.
    @Override
    public final int attackProc(int damage, Char c) {
        // Solid cells are masked out, so the flood only spreads through open ground; the loop
        // treats any distance below Integer.MAX_VALUE as reached.
        Nav.flood(pos, 2, -1, BArray.not(Run.instance.level.solid));
        for (int cell = 0; cell < Nav.distances.length; cell++) {
            if (Nav.distances[cell] < Integer.MAX_VALUE) {
                Char ch = Turns.occupancy.getAt(cell);
                // Only Mob instances have setFoe, and the skeleton itself and non-hostile mobs are
                // excluded.
                if ((ch instanceof Mob) && ch != this && ch.alignment == Alignment.HOSTILE) {
                    ((Mob) ch).setFoe(this);
                }
            }
        }
        // The taunt does not change the damage; the parent's result is returned unchanged.
        return super.attackProc(damage, c);
    }

    @Override
    public final void die(Object obj) {
        super.die(obj);
        // A pending death timer means act() will trigger the blast later, so firing here too would
        // detonate twice.
        if (deathTimer != -1 || obj == Chasm.class) {
            return;
        }
        detonateNearby();
    }

    @Override
    public final boolean act() {
        boolean detonate = false;
        // The flag is taken before super.act() so the decision uses the timer and life state from
        // the start of this turn.
        if (!this.isAlive() && deathTimer != -1 && deathTimer <= 1) {
            detonate = true;
        }
        boolean result = super.act();
        if (detonate) {
            detonateNearby();
        }
        return result;
    }

    public final void detonateNearby() {
        for (int offset : Nav.neighbourOffsets) {
            int cell = pos + offset;
            Char ch = Turns.occupancy.getAt(cell);
            // Empty cells, dead characters, non-hostile ones and the hero are all skipped, even if
            // the hero is hostile.
            if (ch != null && ch.isAlive() && ch.alignment == Alignment.HOSTILE && ch != Run.instance.hero) {
                // Share of the damage that is turned into bleeding instead of direct harm
                float bleedShare = level == 1 ? 0.5f : level == 2 ? 0.95f : 0.0f;
                // World index 0 rolls 8..22 and world 1 rolls 24..47, before the armor roll adjusts
                // the roll.
                float drainedBy = Char.reduceByArmor(Random.nextIntInRange((Gate.worldIndex() * 16) + 8, (Gate.worldIndex() * 25) + 22), ch.drRoll());
                // With a roll of 20 at level 1, the target takes round(20 * 0.5) = 10 now and
                // gains 20 * 0.5 / 2 = 5 bleed; at level 2 it takes round(20 * 0.05) = 1 and gains
                // 9.5 bleed; at other levels it takes the full 20.
                ch.damage(Math.round(drainedBy * (1.0f - bleedShare)), this);
                if (bleedShare > 0.0f) {
                    Buff.getOrAttach(ch, Bleeding.class, new Amount(29)).addBleed((drainedBy * bleedShare) / 2.0f);
                }
            }
        }
        // The rattle only plays when the skeleton's cell is visible; the damage applies either
        // way.
        if (Run.instance.level.visible[pos]) {
            Sample.INSTANCE.playDefault(Assets.Sounds.boneRattleSound);
        }
    }
}
