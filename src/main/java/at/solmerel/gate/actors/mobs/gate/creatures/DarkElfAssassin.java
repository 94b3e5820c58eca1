/*
 * Defines a fast melee creature that, while hunting a visible hostile target 3 to 7 cells away,
 * teleports to a free cell next to it in place of its normal turn. The jump starts a 10-turn
 * cooldown and an ambush window that raises attackSkill by 60%; a bonus hit ends the window early
 * and adds bleeding. Both counters tick down at the start of each act and go through the bundle.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.Amount;

// Dunkler Elf Attentäter: springt aus mittlerer Entfernung neben sein Ziel
// und trifft danach für kurze Zeit genauer.
public class DarkElfAssassin extends GateCreature {
    /**
     * Turns until the next jump may happen; starting at 3 keeps it from jumping right after
     * spawning.
     */
    public int stepCooldown;
    /**
     * Turns of raised accuracy left after a jump; 0 means no bonus.
     */
    public int ambushTurns;

    public DarkElfAssassin() {
        super();
        hpScale = 0.80f;
        damageScale = 1.20f;
        accuracyScale = 1.30f;
        attackScale = 1.30f;
        baseSpeed = 1.2f;       // Schnell
        resetStats();
        stepCooldown = 3;
        ambushTurns = 0;
    }

    @Override
    public final String getSpriteName() {
        return "dark_elf_assassin";
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(stepCooldown, "step_cd");
        bundle.putAt(ambushTurns, "ambush");
    }

    @Override
    public final int attackSkill(Char target) {
        int a = super.attackSkill(target);
        if (ambushTurns > 0) {
            // Example: a base skill of 20 becomes round(32.0) = 32.
            a = Math.round(a * 1.6f);
        }
        return a;
    }

    @Override
    public final boolean act() {
        // Counters tick before the jump check, so a cooldown of 10 allows the next jump on the
        // tenth act, and an ambush of 3 is already 2 at the next attack, boosting two following
        // acts.
        if (stepCooldown > 0) stepCooldown--;
        if (ambushTurns > 0) ambushTurns--;

        // The bounds check comes before the array read, so a target position beyond fieldOfView
        // cannot throw.
        if (stepCooldown <= 0 && alignment == Char.Alignment.HOSTILE
                && mind == huntMind && foe != null && foe.isAlive()
                && paralysed <= 0 && fieldOfView != null
                && foe.pos < fieldOfView.length && fieldOfView[foe.pos]) {
            int dist = Run.instance.level.distance(pos, foe.pos);
            // nur aus mittlerer Entfernung an das Ziel heranspringen
            if (dist >= 3 && dist <= 7) {
                // erstes freies Nachbarfeld des Ziels
                int step = -1;
                // Neighbours are tried in Nav.neighbourOffsets order, and the first usable cell wins.
                for (int offset : Nav.neighbourOffsets) {
                    int cell = foe.pos + offset;
                    if (cell < 0) {
                        continue;
                    }
                    Level level = Run.instance.level;
                    // A cell qualifies only if it lies inside the level, is passable, is not a
                    // pit, is not marked avoid and is unoccupied.
                    if (cell >= level.length || !level.passable[cell] || level.pit[cell]
                            || level.avoid[cell] || Turns.occupancy.getAt(cell) != null) {
                        continue;
                    }
                    step = cell;
                    break;
                }
                // If no neighbour qualifies, no cooldown is set and the creature falls through to
                // its normal turn.
                if (step != -1) {
                    stepCooldown = 10;
                    if (sprite != null && sprite.visible) {
                        sprite.showStatus(0xFF8800, Messages.get(this, "step"), -1);
                        CellEmitter.emitCell(pos)
                                .burst(Particles.twinkleMedium, 6);
                    }
                    Transit.teleportTo(step, this);
                    // Registers the creature at the cell the teleport moved it to.
                    Run.instance.level.occupyCell(this);
                    ambushTurns = 3;
                    // Costs one move at its own speed and ends the turn, so the jump itself never
                    // attacks.
                    spend(1f / speed());
                    return true;
                }
            }
        }

        return super.act();
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        Bleeding b = Buff.getOrAttach(ch, Bleeding.class, new Amount(29));
        b.addBleed(dmg * 0.25f);
        // A bonus hit uses up the ambush, so the raised accuracy lasts at most until the first
        // such hit.
        ambushTurns = 0;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        stepCooldown = bundle.getInt("step_cd");
        ambushTurns = bundle.getInt("ambush");
    }

    @Override
    public final float getScale() {
        return 1.2f;
    }
}
