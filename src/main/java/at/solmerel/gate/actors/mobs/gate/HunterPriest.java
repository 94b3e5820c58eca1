/*
 * Support hunter that, on its own turn, heals the first badly wounded ally hunter in its view,
 * then waits eight turns. It can target any foe along a clear line up to 7 cells, and when next to
 * a hunted foe it only takes flanking steps. healCooldown is saved and restored under heal_cd.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.persistence.Bundle;

import unnamed.IndexedSupplier;

/** Support hunter that heals a badly wounded ally in view, then waits before healing again. */
public class HunterPriest extends GateHunter {

    /**
     * Counts down once per act; zero means a heal is ready.
     */
    public int healCooldown;

    {
        spriteSupplier = new IndexedSupplier(29);
        setChapter(0);
        healCooldown = 0;
    }

    @Override public final float attackFactor()   { return 1.1f; }
    @Override public final float defenseFactor()  { return 0.6f; }
    @Override public final float accuracyFactor() { return 0.9f; }
    @Override public final float evasionFactor()  { return 0.7f; }
    @Override public final float hpFactor()       { return 0.8f; }

    /**
     * Beyond normal reach, any foe whose sightline of length 7 ends on its cell counts as
     * reachable.
     */
    @Override public final boolean canReach(Char e) {
        if (super.canReach(e)) return true;
        Sightline line = new Sightline(pos, e.pos, 7);
        return line.visibleTarget == e.pos;
    }

    // While hunting a foe close by, only the flanking step is taken.
    @Override
    public final boolean moveToward(int step) {
        if (mind == huntMind && foe != null && Run.instance.level.adjacent(pos, foe.pos)) {
            return sawFoe && tryFlankStep(step);
        }
        return super.moveToward(step);
    }

    private static final String HEAL_CD = "heal_cd";

    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putAt(healCooldown, HEAL_CD);
    }

    @Override
    public final boolean act() {
        // Decrementing before the check means a heal that sets 8 is ready again on the eighth act
        // after it.
        if (healCooldown > 0) healCooldown--;

        if (healCooldown == 0 && paralysed <= 0 && fieldOfView != null) {
            for (Mob m : Run.instance.level.mobs) {
                // Only living hunters of the same alignment below half health qualify; with 30 max
                // hp, 14 hp qualifies but 15 does not.
                if (m == this || !(m instanceof GateHunter) || !m.isAlive()
                        || m.alignment != alignment || m.hp >= m.maxHp / 2) continue;
                if (m.pos >= fieldOfView.length || !fieldOfView[m.pos]) continue;
                // Heals a quarter of max hp, at least 1: 30 max hp from 14 heals 7 to 21, and 3
                // max hp heals 1.
                int heal = Math.max(1, m.maxHp / 4);
                m.hp = Math.min(m.maxHp, m.hp + heal);
                if (m.sprite != null) {
                    m.sprite.emitter().burst(Speck.factory(40, false), 4);
                    m.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
                }
                healCooldown = 8;
                // Only one ally is healed per turn, and the heal turn replaces the normal action.
                spend(1f);
                return true;
            }
        }
        return super.act();
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        healCooldown = b.getInt(HEAL_CD);
    }
}
