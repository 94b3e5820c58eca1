package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.Interpolator;
import unnamed.ObjectFactory;

/**
 * A lamp beam that turns around the boss every turn; whatever non-hostile character it
 * lights is blinded and burned.
 */
final class LampBeam extends BossMechanic {

    /** The beam's direction, in degrees; a cell is lit when it lies inside the beam's arc
     *  and in sight of the boss. */
    public float angle = Random.nextInt(360);
    /**
     * sense is the turning direction, +1 or -1.
     */
    public int sense = Random.nextInt(2) == 0 ? 1 : -1;
    public boolean told = false;
    /** Cached result of {@link #litCells} for one position and angle. */
    public boolean[] litCache;
    public int cachedFor = -1;
    public float cachedAngle = Float.NaN;

    public LampBeam() {}

    @Override
    public final boolean onTurn(GateBoss host) {
        // The beam turns faster once the boss is below half health.
        float speed = host.hp * 2 < host.maxHp ? 18f : 12f;
        angle += sense * speed;
        // The step is always under 360, so this keeps the angle in [0, 360).
        angle = (angle + 360f) % 360f;

        boolean[] lit = litCells(host);
        // Share the lit cells with the level.
        Level level = Run.instance.level;
        if (level instanceof GateBossLevel) {
            System.arraycopy(lit, 0, level.lit, 0, level.length);
        }
        if (!host.introduced) return false;
        boolean caught = false;
        for (Char c : Actor.getChars()) {
            if (c == host || !c.isAlive() || c.alignment == Char.Alignment.HOSTILE
                    || c.pos < 0 || c.pos >= lit.length || !lit[c.pos])
                continue;
            // The hero, allies and neutrals are all burned. Only hostile characters are spared.
            Buff.attachScaled(c, Blindness.class, new ObjectFactory(16), 2f);
            int chip = Interpolator.scale(host.damageRoll(), 0.3f, 1);
            if (c.sprite != null && c.sprite.visible) {
                c.sprite.showStatus(0xFF8800, Messages.get(GateBoss.class, "lamp_burns"), -1);
            }
            c.damage(chip, host);
            Gate.onHeroKilled(c, host.getClass(), host.name());
            if (c == Run.instance.hero) caught = true;
        }
        if (caught && !told) {
            told = true;
            GLog.info(Messages.get(GateBoss.class, "lamp_told", host.name()));
            // The turn where the warning is first shown still does not end the boss's turn.
            return false;
        }
        if (!caught) {
            Char hero = Run.instance.hero;
            if (hero != null && hero.pos >= 0 && !host.withinWard(hero.pos)) {
                told = false; //hero left the arena, tell again next time
            }
        }
        return false;
    }

    /** The cells currently in the beam. */
    public final boolean[] litCells(GateBoss host) {
        Level lv = Run.instance.level;
        // The cache is rebuilt when the position, the angle or the level size changes.
        if (litCache != null && litCache.length == lv.length
                && cachedFor == host.pos && cachedAngle == angle) {
            return litCache;
        }
        boolean[] lit = new boolean[lv.length];
        int w = lv.width;
        int hx = host.pos % w, hy = host.pos / w;
        for (int y = Math.max(0, hy - 9); y <= Math.min(lv.height - 1, hy + 9); y++)
            for (int x = Math.max(0, hx - 9); x <= Math.min(w - 1, hx + 9); x++) {
                int c = x + y * w;
                if (c == host.pos || lv.solid[c] || !host.withinWard(c)) continue;
                int dx = x - hx, dy = y - hy;
                // Only cells within radius 9 count: dx²+dy² ≤ 81.
                if (dx * dx + dy * dy > 81) continue;
                // Angle between the cell's bearing and the beam, folded into [0, 180].
                float d = (float) Math.toDegrees(Math.atan2(dy, dx));
                // Example: beam 350 and bearing 10 give ((-340)%360+540)%360-180 = 20. That is
                // within 22, so the cell is lit; the arc is 44 degrees wide.
                float off = Math.abs(((d - angle) % 360f + 540f) % 360f - 180f);
                if (off > 22f) continue;
                Sightline sl = new Sightline(host.pos, c, 5);
                if (sl.visibleTarget == c) lit[c] = true;
            }
        litCache = lit;
        cachedFor = host.pos;
        cachedAngle = angle;
        return lit;
    }

    @Override
    public final void store(Bundle b) {
        b.putFloat("lamp_angle", angle);
        b.putAt(sense, "lamp_sense");
        b.data.putBoolean("lamp_told", told);
    }

    @Override
    public final void restore(Bundle b) {
        angle = b.getFloat("lamp_angle");
        // Any stored value is reduced to -1 or 1. The cache is not stored and is rebuilt on the
        // next call.
        sense  = b.getInt("lamp_sense") < 0 ? -1 : 1;
        told = b.getBoolean("lamp_told");
    }

    @Override
    public final void onEnd(GateBoss host) {
        // Refresh the lit cells for the boss's current position.
        if (!host.isAlive() || host.pos < 0) return;
        boolean[] lit = litCells(host);
        Level level = Run.instance.level;
        if (level instanceof GateBossLevel) {
            System.arraycopy(lit, 0, level.lit, 0, level.length);
        }
    }

    @Override
    public final void onDeath(GateBoss host) {
        // Clear the beam from the level.
        Level lv = Run.instance.level;
        if (lv instanceof GateBossLevel) java.util.Arrays.fill(lv.lit, false);
    }
}
