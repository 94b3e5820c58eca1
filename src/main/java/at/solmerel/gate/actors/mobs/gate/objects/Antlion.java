/*
 * Acts as a stationary hazard that pulls the hero toward itself. Each turn act counts down a
 * cooldown. When the cooldown reaches zero and a living, non-invisible hero stands two or three
 * cells away with an unblocked line, it throws the hero along the line toward its own cell through
 * WandOfBlastWave.throwChar, then resets the cooldown to 3 and spends a turn. Otherwise the turn
 * falls through to the default GateObject behaviour. The cooldown is written to and read from the
 * bundle so the timer survives a reload.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;

import unnamed.SpawnSupplier;

public class Antlion extends GateObject implements SheetMob {

    public int cooldown;

    {
        spriteSupplier = new SpawnSupplier(24);
        healthScale = 1.4f;
        scaleStatsToDepth();
        cooldown = 0;
    }

    @Override
    public final void storeInBundle( Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(cooldown, "antlion_cooldown");
    }

    @Override
    public final int damageRoll() {
        // The shared depth-scaled roll is raised by 40% and rounded, so a base roll of 10 becomes
        // 14.
        return Math.round(super.damageRoll() * 1.4f);
    }

    @Override
    public final boolean act() {
        // The decrement comes before the check, so after a pull sets 3 the next turns go 3→2 and
        // 2→1 with no pull, and 1→0 fires again: at most one pull every third turn.
        if (cooldown > 0) cooldown--;

        Char hero = Run.instance.hero;
        if (   cooldown == 0
                && hero != null && hero.isAlive() && hero.invisible <= 0
                && Run.instance.level.distance(pos, hero.pos) >= 2
                && Run.instance.level.distance(pos, hero.pos) <= 3) {

            // Only pulls when the line from the hero reaches the antlion itself.
            Sightline path = new Sightline(hero.pos, pos, 7);
            // The line may stop early at a wall or another character; the pull happens only if the
            // line actually ends on the antlion's cell.
            if (path.visibleTarget == pos) {
                WandOfBlastWave.throwChar(hero, new Sightline(hero.pos, pos, 6), 1, false, false, this);

                GLog.info(Messages.get(this, "pull"));
                cooldown = 3;
                // Spending a turn and returning here skips the default act, so a pulling turn does
                // nothing else.
                spend(1f);
                return true;
            }
        }
        return super.act();
    }

    @Override
    public final String getTextureName() {
        return "mobs/antlion";
    }

    @Override
    public final int getKindId() {
        return -1;
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final void restoreFromBundle( Bundle bundle) {
        super.restoreFromBundle(bundle);
        cooldown = bundle.getInt("antlion_cooldown");
    }

    @Override
    public final float getScale() {
        return 1f;
    }
}
