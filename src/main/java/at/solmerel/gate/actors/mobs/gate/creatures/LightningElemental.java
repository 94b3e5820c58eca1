/*
 * Electricity-immune elemental that can dash up to 4 cells to a clear cell near a non-adjacent
 * target and strike it in the same turn. canReach and attackOrSpot share one rule: a dash is
 * possible only when dashCooldown is 0 and firstClearCell finds a landing cell. act lowers the
 * cooldown before the normal turn runs, and a dash resets it to 5. The cooldown is saved under
 * "dash_cd".
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class LightningElemental extends GateCreature {

    {
        hpScale = 0.75f;
        attackScale = 1.3f;
        baseSpeed = 1.2f;

        immunities.add(Electricity.class);
        resetStats();
    }

    /** Turns remaining before dash can refire; starts delayed. */
    public int dashCooldown = 2;

    @Override
    public final String getSpriteName() {
        return "lightning_elemental";
    }

    @Override
    public final boolean canReach(Char target) {
        if (super.canReach(target)) return true;
        if (dashCooldown > 0) return false;
        // Beyond normal reach, the target counts as reachable only when the dash is ready and a
        // landing cell exists within 4.
        return firstClearCell(4, target) != -1;
    }

    @Override
    public final boolean attackOrSpot(Char target) {
        if (!Run.instance.level.adjacent(pos, target.pos)) {
            int cell = firstClearCell(4, target);
            if (cell != -1) {
                // With the decrement at the start of act, a cooldown of 5 makes the next dash
                // possible on the fifth act after this one.
                dashCooldown = 5;
                int from = pos;
                move(cell, true);
                moveSprite(from, cell);
                CellEmitter.emitCellCentered(cell).burst(Particles.haloPulse, 8);
                spend(paceMultiplier());
                // Paralysis is applied only when the attack hits and the target survives, and then
                // only on one roll in three.
                if (attack(target, 1.3f, 0.0f, 1.5f) && target.isAlive() && Random.nextInt(3) == 0) {
                    Buff.attachScaled(target, Paralysis.class, new ObjectFactory(4), 1.0f);
                }
                // A dash uses up the turn even if the attack misses.
                return true;
            }
        }
        return super.attackOrSpot(target);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(dashCooldown, "dash_cd");
    }

    @Override
    public final boolean act() {
        // Starting at 2, the cooldown reaches 0 on the second act, so the first dash can happen
        // then.
        if (dashCooldown > 0) dashCooldown--;
        return super.act();
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        dashCooldown = bundle.getInt("dash_cd");
    }
}
