/*
 * Sleeping-bloom mechanic that covers the arena in pollen. On the first turn after the boss is
 * introduced, it seeds every passable, non-solid cell the boss can reach. While spreading, every
 * fourth turn it tops up the cells within three steps of the boss. The spreading flag and clock
 * are its only state and are saved under their own bundle keys. On death, every pollen cell is
 * cleared and Drowsy is detached from the hero.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Pollen;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Drowsy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

final class BloomPollen extends BossMechanic {
    public boolean spreading = false;
    /**
     * Turns left until the next local top-up; with the pre-decrement in onTurn, starting from 4
     * gives a reseed on every fourth spreading turn.
     */
    public int clock = 4;

    /** Seeds pollen on passable cells within radius of the boss; returns the last blob seeded, or null. */
    public static Pollen spawnPollen(final GateBoss boss, final int radius, final int minRemaining) {
        final Level level = Run.instance.level;
        Pollen latest_pollen = null;
        for (int i = 0; i < level.length; i++) {
            if (!level.passable[i]) continue;
            if (level.solid[i]) continue;
            if (!boss.inReach(i)) continue;
            if (level.distance(i, boss.pos) > radius) continue;
            // Tops a cell up toward a random target instead of adding on top: a roll of 9 with 4
            // pollen present seeds 5, while 10 already present gives -1 and the cell is skipped.
            final int targetVol = Random.nextIntRange(minRemaining, 12) - Blob.volumeOfType(i, Pollen.class);
            if (targetVol <= 0) continue;
            latest_pollen = (Pollen) Blob.seedWithSupplier(i, targetVol, Pollen.class, new ObjectFactory(15));
        }
        if (latest_pollen != null) {
            // Only the blob returned by the last seeding is added to the scene, and only when at
            // least one cell was seeded.
            GameScene.add(latest_pollen);
        }
        return latest_pollen;
    }
    @Override public final void onDeath(final GateBoss boss) {
        // clear the pollen and the hero's drowsiness
        final Level level = Run.instance.level;
        final Blob field = level.blobs.get(Pollen.class);
        if (field != null) {
            for (int i = 0; i < level.length; i++) field.clearCell(i);
        }
        final Hero hero = Run.instance.hero;
        if (hero != null) Buff.detachAll(hero, Drowsy.class);
        GLog.info(Messages.get(GateBoss.class, "bloom_clears"));
    }
    @Override public final void restore(final Bundle bundle) {
        spreading = bundle.has("bloom_spread");
        // A missing clock key falls back to 4, the same value a fresh mechanic starts with.
        clock = bundle.containsKey("bloom_clock") ? bundle.getInt("bloom_clock") : 4;
    }
    @Override public final void store(final Bundle bundle) {
        bundle.data.putBoolean("bloom_spread", spreading);
        bundle.putAt(clock, "bloom_clock");
    }
    @Override public final boolean onTurn(final GateBoss boss) {
        if (!spreading && boss.introduced) {
            spreading = true;
            clock = 4;
            // The first spread ignores distance by using Integer.MAX_VALUE as radius and uses 6 as
            // the low end of each cell's rolled target.
            final Pollen first = spawnPollen(boss, Integer.MAX_VALUE, 6);
            if (first != null) {
                GLog.warning(Messages.get(GateBoss.class, "bloom_pollen",  boss.name()));
                return false;
            }
        } else if (spreading && --clock <= 0) {
            clock = 4;
            spawnPollen(boss, 3, 12);
        }
        return false;
    }
}
