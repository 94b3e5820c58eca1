/*
 * A hostile support creature that heals nearby wounded hostile mobs. Each act() turn it counts a
 * cooldown down while it is hostile, and when the cooldown reaches zero it heals every wounded
 * hostile mob in range by a fraction of that mob's max HP. It then takes its normal action in the
 * same turn. The cooldown is stored in the bundle, so the mend timing carries over a reload.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;

public class ForestSpirit extends GateCreature {

    {
        hpScale = 0.75f;
        damageScale = 0.60f;
        attackScale = 1.20f;
        resetStats();
    }

    // HP restored per mend, as a fraction of the ally's max HP.
    public float getHealFraction() { return 0.12f; }

    // Range of the mend.
    public int getHealRange() { return 3; }

    // Turns until the next mend of nearby wounded allies.
    public int mendCooldown = 3;

    @Override public String getSpriteName() { return "forest_spirit"; }

    @Override
    public final boolean act() {
        // Every few turns, heal wounded hostile allies within range.
        if (alignment == Alignment.HOSTILE && --mendCooldown <= 0) {
            // After the first mend, later mends come every fifth hostile turn.
            mendCooldown = 5;
            for (Char ally : Run.instance.level.mobs.toArray(new Mob[0])) {
                // Skips itself, any mob that is not hostile, and any mob already at full HP.
                if (ally == this || ally.alignment != Alignment.HOSTILE || ally.hp >= ally.maxHp) continue;
                if (Run.instance.level.distance(pos, ally.pos) > getHealRange()) continue;
                // Each heal is at least 1: max HP 20 gives round(2.4) = 2, and max HP 5 gives
                // round(0.6) = 1.
                int heal = Math.max(1, Math.round(ally.maxHp * getHealFraction()));
                // Capped at max HP, so an ally at 19/20 healed by 2 ends at 20.
                ally.hp = Math.min(ally.maxHp, ally.hp + heal);
                if (ally.sprite != null && ally.sprite.visible) {
                    ally.sprite.emitter().burst(Speck.factory(40, false), 2);
                    ally.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
                }
            }
        }
        // Mending costs no time, so the normal action still follows in the same turn.
        return super.act();
    }

    private static final String MEND = "mend_cd";
    @Override
    public final void storeInBundle(Bundle b) { super.storeInBundle(b); b.putAt(mendCooldown, MEND); }
    @Override
    public final void restoreFromBundle(Bundle b) { super.restoreFromBundle(b); mendCooldown = b.getInt(MEND); }
}
