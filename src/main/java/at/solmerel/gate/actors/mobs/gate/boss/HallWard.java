package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

/**
 * Guards a gate boss against a hero fighting it from outside its arena.
 */
public final class HallWard {

    /**
     * Arena bounds in cells; {@code arenaMinX < 0} means there is no arena.
     */
    public int arenaMinX = -1, arenaMinY, arenaMaxX, arenaMaxY;
    public boolean wardTold = false;

    public final void restore(Bundle b) {
        wardTold = b.getBoolean("ward_told");
        // A missing array or one of the wrong length means no arena.
        int[]  ward = b.contains("arena") ? b.getIntArray("arena") : null;
        if (ward != null && ward.length == 4) {
            arenaMinX = ward[0]; arenaMinY = ward[1];
            arenaMaxX = ward[2]; arenaMaxY = ward[3];
        } else arenaMinX = -1;
    }

    public final void store(Bundle b) {
        // All four bounds are always written, even with no arena, and restore reads them back as a
        // set.
        b.putIntArray("arena", new int[]{arenaMinX, arenaMinY, arenaMaxX, arenaMaxY});
        b.data.putBoolean("ward_told",  wardTold);
    }

    /**
     * Blocks positive damage to the boss while the hero fights it from outside the arena,
     * and tells the hero once.
     */
    public final boolean blockHit(Mob boss, int raw) {
        if (raw <= 0 || !isOutsideArena(boss)) return false;
        if (boss.sprite != null && boss.sprite.visible) {
            boss.sprite.showStatus(0xFFFF00, Messages.get(GateBoss.class, "warded"), -1);
        }
        if (!wardTold) {
            wardTold = true;
            GLog.info(Messages.get(GateBoss.class, "ward_told", boss.name()));
        }
        return true;
    }

    /**
     * Clamps a destination cell into the arena; returns -1 if the clamped cell is {@code from}.
     */
    public final int clampToArena(int dest, int from) {
        if (arenaMinX < 0) return dest;
        Level lv = Run.instance.level;
        if (lv == null) return dest;
        // Each axis is clamped separately. With arena x 3..8, a target at x 12 becomes x 8.
        int x = Math.max(arenaMinX, Math.min(arenaMaxX, dest % lv.width));
        int y = Math.max(arenaMinY, Math.min(arenaMaxY, dest / lv.width));
        int c = x + y * lv.width;
        // -1 tells the caller the clamped move would not move at all.
        return c == from ? -1 : c;
    }

    /**
     * While the hero stays outside the arena, an introduced boss heals a little and the hero
     * is told once. Re-arms once the hero is back.
     */
    public final void updateWard(Mob boss, boolean introduced) {
        if (!isOutsideArena(boss)) {
            // The warning re-arms as soon as the hero is back in reach.
            wardTold = false;
            return;
        }
        if (introduced && boss.hp < boss.maxHp) {
            // Heals 3% of maxHp, or 5% with STRONGER_BOSSES, at least 1 and never past maxHp. With
            // maxHp 200 that is 6, or 10.
            int heal = Math.min(boss.maxHp - boss.hp,
                    Math.max(1, Math.round(boss.maxHp * (GateTrait.isActive(GateTrait.STRONGER_BOSSES) ? 0.05f : 0.03f))));
            boss.hp += heal;
            if (boss.sprite != null && boss.sprite.visible) {
                boss.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
            }
        }
        if (introduced && Run.instance.level.visible[boss.pos] && !wardTold) {
            wardTold = true;
            GLog.info(Messages.get(GateBoss.class, "ward_told", boss.name()));
        }
    }

    /**
     * True when the hero stands outside the arena and not next to the boss.
     */
    public final boolean isOutsideArena(Mob boss) {
        Run run = Run.instance; Char hero = run.hero;
        // With no arena, no level, a dead hero or a boss off the map, the ward never applies.
        if (arenaMinX < 0 || run.level == null || hero == null || !hero.isAlive() || boss.pos < 0) return false;
        int hx = hero.pos % run.level.width, hy = hero.pos / run.level.width;
        if (hx >= arenaMinX && hx <= arenaMaxX && hy >= arenaMinY && hy <= arenaMaxY) return false;
        // A hero right next to the boss may still fight it.
        return !run.level.adjacent(boss.pos, hero.pos);
    }
}
