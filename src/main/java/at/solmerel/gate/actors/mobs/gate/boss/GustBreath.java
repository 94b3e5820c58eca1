/*
 * An elder-dragon breath that uses speck particles, the blast sound and the "mountain" style,
 * deals 60% of the usual damage, and throws each character it hits away from the boss with the
 * blast-wave throw.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.levels.Level;

final class GustBreath extends ElderBreath {

    public GustBreath() {}

    @Override public final Emitter.Factory particleFactory() {
        return Speck.factory(97, false);
    }

    @Override public final String breathSound() {
        return Assets.Sounds.blastSound;
    }

    @Override public final String breathStyle() {
        return "mountain";
    }

    @Override public final float damageScale(GateBoss b, int dmg) {
        // Gusts deal reduced damage.
        return 0.6f;
    }

    @Override public final void onCharHit(GateBoss b, Char target) {
        // Throw the target away from the boss, toward the cell at four times its offset
        // beyond it, clamped to the map.
        Level level = Run.instance.level;
        int w = level.width;
        int tx = target.pos % w, ty = target.pos / w;
        // Example: boss at x=5, target at x=7 gives origX = 7 + 2*4 = 15, before clamping.
        int origX = tx + (tx - b.pos % w) * 4;
        int origY = ty + (ty - b.pos / w) * 4;
        int cx = Math.max(0, Math.min(w - 1, origX));
        int cy = Math.max(0, Math.min(level.height - 1, origY));
        int orig = cx + cy * w;
        // A target on the map edge pushed outward, or sharing both coordinates with the boss,
        // clamps back onto its own cell and is not thrown.
        if (orig == target.pos) return;
        WandOfBlastWave.throwChar(target, new Sightline(target.pos, orig,
                6), 3, false, true, b);
    }
}
