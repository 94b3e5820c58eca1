/*
 * Acts as a spawner of level monsters. Each turn costs one turn. While it has made fewer than 6
 * spawns and the hero is within 7 cells, it counts down spawnCooldown. When the count runs out, it
 * resets it to 8–12 and places a freshly created non-GateObject mob, set to hunt, on the first
 * passable empty neighbouring cell, with a portal effect. Cooldown and spawn count are saved and
 * restored, and destroying the rift drops gold.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import unnamed.SpawnSupplier;

public class GateRift extends GateObject implements SheetMob {

    public int spawnCooldown = 4;
    public int spawnedCount  = 0;

    {
        spriteSupplier = new SpawnSupplier(24);
        healthScale = 1.6f;
        scaleStatsToDepth();
        mind = idleMind;
    }

    @Override
    public final void storeInBundle( Bundle bundle ) {
        super.storeInBundle(bundle);
        bundle.putAt(spawnCooldown, "rift_cd");
        bundle.putAt(spawnedCount,  "rift_spawned");
    }

    @Override
    public final int getKindId() {
        return 15;
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final float getScale() {
        return 1.3f;
    }

    @Override
    public final String getTextureName() {
        return "effects/portal_purple";
    }

    @Override
    public final void die( Object src ) {
        super.die( src );
        Item gold = new Gold();
        // Gold is 20–40 plus 3 per depth, so depth 5 gives 35–55.
        gold.quantity = Random.IntRange(20, 40) + Run.instance.depth * 3;
        Run.instance.level.drop(pos, gold).drop();
    }

    @Override
    public final boolean act() {
        spend(1f);
        // The count rises only when a mob is actually placed, so the cap is six live spawns over
        // the rift's lifetime.
        if (spawnedCount >= 6) return true;
        if (!isPlayerWithin(pos, 7)) return true;
        // The countdown advances only on turns with the hero in range; the initial 4 makes the
        // first spawn come on the fourth such turn.
        if (--spawnCooldown > 0) return true;

        // The reset comes before the cell search, so a turn with no free cell or no usable mob
        // still waits out a whole new cooldown.
        spawnCooldown = Random.IntRange(8, 12);

        // Spawns a level mob on the first free neighbouring cell.
        int spawnCell = -1;
        // Neighbours are tried in offset order, and the first passable, unoccupied cell wins.
        for (int n : Nav.neighbourOffsets) {
            int c = pos + n;
            if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
                spawnCell = c;
                break;
            }
        }
        if (spawnCell == -1) return true;

        Mob minion = Run.instance.level.createMob();
        // A null result or another stationary gate object is discarded without being placed or
        // counted.
        if (minion != null && !(minion instanceof GateObject)) {
            minion.placeAt(spawnCell);
            minion.mind = minion.huntMind;
            GameScene.add(minion);
            SheetEffect.playIfVisible(spawnCell, SheetEffect.Kind.PORTAL_PURPLE, false, 0);
            spawnedCount++;
        }

        return true;
    }

    @Override
    public final void restoreFromBundle( Bundle bundle ) {
        super.restoreFromBundle(bundle);
        spawnCooldown = bundle.getInt("rift_cd");
        spawnedCount  = bundle.getInt("rift_spawned");
    }
}
