/*
 * Builds a level with up to 25 normal attempts. Each attempt counts only if build() succeeds and
 * exit routes check out after prepare and a flag refresh. A Memory snapshot taken before the first
 * attempt is restored after each failure. One emergency build follows, and if that also fails, the
 * level becomes a fixed 5 by 5 room.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.LootDeck;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;

final class Groundwork {

    private Groundwork() {
    }

    // tries to build the level, then the emergency way, then falls back to a tiny room
    public static void build(Level level) {

        // Saved because level builds can change viewDistance; every reset puts it back before the
        // next try.
        int handedViewDistance = level.viewDistance;
        int attempts = 0;
        boolean built = false;
        // Taken once, before any attempt, so every restore returns to the same starting state.
        Memory memory = new Memory(level);

        while (attempts < 25) {
            if (level.build()) {
                level.prepare();
                FlagMap.refreshFlags(level);
                built = level.checkExitRoutes();
            }
            if (built) {
                return;
            } else {
                //failed to build, restore saved state then try again
                memory.restore(level);
                // After restoring the snapshot, the level is cleared so the next build starts on
                // an empty level.
                level.clearLevel();
                level.viewDistance = handedViewDistance;
                attempts++;
            }
        }

        // Gets one try, starting from the state restored after the last failed attempt.
        if (level.tryEmergency()) {
            level.prepare();
            FlagMap.refreshFlags(level);
            built = level.checkExitRoutes();
        }

        if (!built) {
            Game.reportError(new RuntimeException("Floor "
                    + level.getClass().getSimpleName()
                    + " depth " + Run.instance.depth
                    + " could not be built even the emergency way"));

            memory.restore(level);
            level.clearLevel();
            level.viewDistance = handedViewDistance;

            // Interior cells 1..3 in both directions become 5. Cell 6 is column 1, row 1 and cell
            // 18 is column 3, row 3. Exit routes are not checked for this room.
            level.setSize(5, 5);
            for (int y = 1; y <= 3; y++) {
                for (int x = 1; x <= 3; x++) {
                    level.map[y * 5 + x] = 5;
                }
            }
            level.map[6] = 20;
            level.map[18] = 22;
            level.transitions.add(new LevelTransition(level, 6, LevelTransition.Type.REGULAR_ENTRANCE));
            level.transitions.add(new LevelTransition(level, 18, LevelTransition.Type.REGULAR_EXIT));

            level.prepare();
            FlagMap.refreshFlags(level);
        }
    }

    // state saved before building so a failed attempt can be undone
    public static final class Memory {

        /**
         * Captured at construction: queued special and hidden rooms in the bundle, a copy of the
         * run's loot deck, and the persistFloors flag.
         */
        public final Bundle bundle      = new Bundle();
        public final LootDeck loot      = new LootDeck();
        public final boolean savedFlag  = Run.instance.statistics.persistFloors;

        public final ArrayList savedList;

        public Memory(Level level) {
            FeatureRoom.storeQueue(bundle);
            HiddenRoom.storeQueue(bundle);
            loot.copyFrom(Run.instance.lootDeck);
            // new ArrayList copies the references held by level.mobs, so restore can refill the
            // level with the same mobs after clearing it.
            savedList = new ArrayList(level.mobs);
        }

        public final void restore(Level level) {
            FeatureRoom.restoreQueue(bundle);
            HiddenRoom.restoreQueue(bundle);
            Run.instance.lootDeck.copyFrom(loot);
            Run.instance.statistics.persistFloors = savedFlag;
            level.mobs.clear();
            level.mobs.addAll(savedList);
        }
    }
}
