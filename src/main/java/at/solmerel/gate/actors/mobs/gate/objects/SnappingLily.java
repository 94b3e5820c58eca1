/*
 * Runs a stationary biter whose act counts its cooldown down by one and, once the cooldown is
 * zero, bites the first neighbouring character in Nav.neighbourOffsets order that is not rooted
 * and not a GateObject. A bite turns the sprite toward the victim, deals depth-scaled damage,
 * attaches Roots, logs only if the lily's cell is visible, and sets the cooldown to 4. Every act
 * spends exactly one turn whether or not a bite happened, and the cooldown is persisted under
 * "lily_cooldown".
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.RootDuration;
import unnamed.SpawnSupplier;

/**
 * The Snapping Lily stands in place and snaps at an adjacent creature that is neither immobile nor
 * a {@link GateObject}, damaging and briefly rooting the victim. It does not move on its own — its
 * damage is driven via {@link #act()} scanning its neighbours.
 *
 * <p>Each bite is followed by a cooldown of four turns.
 */
public class SnappingLily extends GateObject implements SheetMob {

    public int cooldown;

    public SnappingLily() {
        super();
        spriteSupplier = new SpawnSupplier(24);
        healthScale = 1.1f;
        scaleStatsToDepth();
        mind = idleMind;
        cooldown = 0;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(cooldown, "lily_cooldown");
    }

    @Override
    public boolean act() {
        // The decrement runs before the zero check: after a bite sets 4, the next acts give 3, 2,
        // 1, then 0, and the lily bites on that fourth act.
        if (cooldown > 0) {
            cooldown--;
        }
        if (cooldown == 0) {
            for (int nb : Nav.neighbourOffsets) {
                int target = pos + nb;
                Char c = Turns.occupancy.getAt(target);
                // Rooted characters are skipped, so a victim still held by an earlier bite is
                // passed over while another neighbour can be bitten.
                if (c != null && !c.rooted && !(c instanceof GateObject)) {
                    if (sprite != null) {
                        sprite.turnTo(c.pos);
                    }
                    // For example, depth 6 gives bounds 5 and 11, and the roll is then scaled by
                    // depthScale and rounded.
                    float raw = Random.nextIntInRange(Run.instance.depth / 2 + 2, Run.instance.depth + 5);
                    int dmg = Math.round(GateCreature.depthScale() * raw);
                    c.damage(dmg, this);
                    Buff.attachScaled(c, at.solmerel.gate.actors.buffs.Roots.class, new RootDuration(5), 3f);
                    if (Run.instance.level.visible[pos]) {
                        GLog.info(Messages.forObject(this, "snap", c.name()));
                    }
                    Gate.onHeroKilled(c, getClass(), name());
                    cooldown = 4;
                    // break limits the lily to one bite per act.
                    break;
                }
            }
        }
        spend(1f);
        return true;
    }

    @Override
    public String getTextureName() {
        return "mobs/snapping_lily";
    }

    @Override
    public float getScale() {
        return 1f;
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public int getKindId() {
        return -1;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        cooldown = bundle.getInt("lily_cooldown");
    }
}
