/*
 * Runs the hero's death in a fixed order. Visible cells are mapped and some are discovered, bones
 * are left, and vision, map and items are refreshed. Backpack items are then dropped onto free
 * neighbouring cells, game over is queued, an optional Doom callback runs and the selected save
 * slot is deleted.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Bones;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * The hero's death: reveals the visible cells, drops the backpack's items around
 * the hero and deletes the saved run.
 */
final class Demise {

    private Demise() {
    }

    public static void scatterBelongings(Object info) {

        Level level = Run.instance.level;
        Hero hero = Run.instance.hero;
        for (int i = 0; i < level.length; i++) {
            if (level.visible[i]) {
                level.mapped[i] = true;

                // Only visible cells whose terrain flags have bit 0x40 set are discovered.
                if ((Terrain.tileFlags[level.map[i]] & 0x40) != 0) {
                    level.discover(i);
                }
            }
        }

        Bones.leave();
        Gate.refreshVision();
        GameScene.updateMap();

        hero.belongings.updateAll();

        // free neighbouring cells, in random order
        ArrayList<Integer> passable = new ArrayList<>();
        for (int n : Nav.neighbourOffsets) {
            int c = hero.pos + n;
            // The range check keeps the index inside the map arrays.
            if (c >= 0 && c < level.length) {
                if ((level.passable[c] || level.avoid[c]) && level.mobs.mobAt(c) == null) {
                    passable.add(c);
                }
            }
        }
        Random.shuffle(passable);

        // The loop works on a copy, so it can remove picked items without altering the backpack's
        // list. One item goes to each free cell, so with 8 free cells and 12 items, 4 are not
        // dropped.
        ArrayList<Item> items = new ArrayList<>(hero.belongings.backpack.items);
        for (int cell : passable) {
            if (items.isEmpty()) {
                break;
            }
            Item item = Random.pickRandom(items);
            level.drop(cell, item).moveTo(hero.pos);
            items.remove(item);
        }

        // gameOver is queued on the game thread rather than run here.
        Game.runOnGameThread(() -> GameScene.gameOver());

        if (info instanceof Hero.Doom) {
            ((Hero.Doom) info).onDoomed();
        }
        RunPersistence.deleteGame(GamesInProgress.selectedSlot, true);
    }

}
