/*
 * Vine object that strikes the living hero from a distance and never moves. Each act lowers
 * cooldown. At zero, it strikes if the hero is on a straight or diagonal line within distance 3
 * and the sightline's visible target is the hero's cell, then sets a cooldown of 3. Fire and
 * burning sources deal the vine's whole current hp. Cooldown is stored and restored through the
 * bundle.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

public class WhipVine extends GateObject {
    public int cooldown;

    {
        healthScale = 0.9f;
        scaleStatsToDepth();
        mind = idleMind;

        cooldown = 0;
    }

    @Override
    public final void storeInBundle(final Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(cooldown, "cooldown");
    }

    @Override
    public final void damage(int damage, final Object source) {
        // For a Fire or Burning source, whatever amount was passed is replaced by the vine's full
        // current hp.
        if (source instanceof Burning || source instanceof Fire) damage = hp;
        super.damage(damage, source);
    }

    @Override
    public final boolean act() {
        if (cooldown > 0) cooldown--;

        if (cooldown == 0) {
            final Char hero = Run.instance.hero;

            if (hero != null && hero.isAlive()) {
                final Hero player = (Hero) hero;

                final int dx = Run.instance.level.cellToPoint(player.pos).x - Run.instance.level.cellToPoint(pos).x;
                final int dy = Run.instance.level.cellToPoint(player.pos).y - Run.instance.level.cellToPoint(pos).y;

                // Only strikes along straight or diagonal lines within reach
                if ((dx == 0 || dy == 0 || Math.abs(dx) == Math.abs(dy))
                        && Run.instance.level.distance(pos, player.pos) <= 3) {
                    // The sightline range of 7 is larger than the reach of 3. A strike needs the
                    // first visible target to be the hero's cell, so anything standing in between
                    // blocks it.
                    final Sightline sightline = new Sightline(pos, player.pos, 7);

                    if (sightline.visibleTarget == player.pos) {
                        if (sprite != null) sprite.turnTo(player.pos);

                        // At depth 6 the roll is 5 to 10, and it is then multiplied by
                        // GateCreature.depthScale() and rounded.
                        final float damage = Random.nextIntInRange(Run.instance.depth / 2 + 2, Run.instance.depth + 4);
                        player.damage(Math.round(GateCreature.depthScale() * damage), this);
                        Gate.onHeroKilled(player, getClass(), name());

                        Sample.INSTANCE.playDefault(Assets.Sounds.hitSlashSound);

                        // The next act lowers this to 2, so strikes come at most once every third
                        // act.
                        cooldown = 3;
                    }
                }
            }
        }

        spend(1f);
        return true;
    }

    @Override
    public final int getKindId() {
        return 5;
    }

    @Override
    public final void restoreFromBundle(final Bundle bundle) {
        super.restoreFromBundle(bundle);

        cooldown = bundle.getInt("cooldown");
    }
}
