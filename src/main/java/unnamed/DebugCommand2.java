/*
 * Debug menu actions, each chosen by an integer action code and carried out in run(): healing,
 * teleporting the hero to shops, traps, heaps, exits or murals, changing hunter license ranks,
 * worldbreaker kills and badge unlocks, spawning shadows, corpses, a red gate or a rogue hunter,
 * revealing visited map cells, and switching scenes. Most actions read and change the global
 * Run.instance and its current level, so they assume a run is loaded. Teleports go through
 * WndDebug helpers and feedback goes to GLog. Codes 21 and 24 save first and then run another
 * instance of this class with code 23 or 22.
 */
package unnamed;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.Skeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.Boar;
import at.solmerel.gate.actors.mobs.gate.creatures.Wolf;
import at.solmerel.gate.actors.mobs.gate.objects.PuzzleMural;
import at.solmerel.gate.actors.mobs.npcs.Shopkeeper;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.HeroSelectScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.RankingsScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.alliance.RescueLedgerList;
import at.solmerel.gate.scenes.alliance.WantedList;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndHelp;
import at.solmerel.gate.windows.WndPage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implemented as a Runnable so that one action can be queued to run after a save, as codes 21 and
 * 24 do.
 */
public final class DebugCommand2 implements Runnable {
    /**
     * Action code fixed at construction; any code outside 0 to 28 opens the help guide instead.
     */
    public final int action;

    public DebugCommand2(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        int action = this.action;
        // Cell index used only by the map-reveal action (14), which scans from cell 0 to the level
        // length.
        int cell = 0;
        switch (action) {
            case 0:
                {
                    Char hero = Run.instance.hero;
                    // Restores hit points to the maximum and leaves other stats unchanged.
                    hero.hp = hero.maxHp;
                    GLog.info("healed");
                    return;
                }
            case 1:
                {
                    // Prefers a Shopkeeper mob; only if none exists does it fall back to the first
                    // heap marked FOR_SALE, and it warns if neither is found.
                    Iterator<Mob> iterator = Run.instance.level.mobs.iterator();
                    Char target;
                    do {
                        if (!iterator.hasNext()) {
                            for (int cell1 : Run.instance.level.heaps.cells()) {
                                if (Run.instance.level.heaps.get(cell1).type == Heap.Type.FOR_SALE) {
                                    WndDebug.teleportNear(cell1);
                                    return;
                                }
                            }
                            GLog.warn("no shop on this floor");
                            return;
                        }
                        target = iterator.next();
                    } while (!(target instanceof Shopkeeper));
                    // Teleports near the shopkeeper's current position.
                    WndDebug.teleportNear(target.pos);
                    return;
                }
            case 2:
                // The two tagged-cell teleports differ only in the tag passed to WndDebug.
                WndDebug.teleportToTaggedCell(25);
                return;
            case 3:
                WndDebug.teleportToTaggedCell(9);
                return;
            case 4:
                if (Run.instance.level.traps.size() != 0) {
                    int[] cells = Run.instance.level.traps.cells();
                    // Starts from a random trap, but the first trap with at least three trapped
                    // orthogonal neighbours overrides it, e.g. with width 32 a trap at 100 checks
                    // 99, 101, 68 and 132.
                    int cell1 = cells[Random.nextInt(cells.length)];
                    for (int trapCell : cells) {
                        int[] neighbors = new int[4];
                        neighbors[0] = -1;
                        neighbors[1] = 1;
                        int width = Run.instance.level.width;
                        neighbors[2] = -width;
                        neighbors[3] = width;
                        int count = 0;
                        for (int n = 0; n < 4; n++) {
                            int offset = neighbors[n];
                            if (Run.instance.level.traps.get(offset + trapCell) != null) {
                                count++;
                            }
                        }
                        if (count >= 3) {
                            cell1 = trapCell;
                            break;
                        }
                    }
                    WndDebug.teleportNear(cell1);
                    return;
                }
                GLog.warn("no trap on this floor");
                return;
            case 5:
                if (Run.instance.level.heaps.size() == 0) {
                    GLog.warn("no heap on this floor");
                } else {
                    // Picks a heap uniformly at random by index into the heap cell array.
                    WndDebug.teleportNear(Run.instance.level.heaps.cells()[Random.nextInt(Run.instance.level.heaps.size())]);
                }
                return;
            case 6:
                {
                    ArrayList transitions = Run.instance.level.transitions;
                    int size = transitions.size();
                    int index = 0;
                    // Takes the first REGULAR_EXIT transition in list order and teleports near its
                    // center cell.
                    while (index < size) {
                        Object o = transitions.get(index);
                        index++;
                        LevelTransition transition = (LevelTransition) o;
                        if (transition.type == LevelTransition.Type.REGULAR_EXIT) {
                            WndDebug.teleportNear(transition.centerCell());
                            return;
                        }
                    }
                    GLog.warn("no exit on this floor");
                    return;
                }
            case 7:
                {
                    Iterator<Mob> iterator = Run.instance.level.mobs.iterator();
                    while (iterator.hasNext()) {
                        Char target = iterator.next();
                        if (target instanceof PuzzleMural) {
                            int pos = target.pos;
                            // Targets the cell three rows below the mural, e.g. width 32 and a
                            // mural at 40 give cell 136.
                            WndDebug.teleportNear(Run.instance.level.width * 3 + pos);
                            return;
                        }
                    }
                    GLog.warn("no puzzle painting on this floor");
                    return;
                }
            case 8:
                {
                    // No rank change is stored when there is no current hero class.
                    HeroClass heroClass = HunterProfile.getHeroClass();
                    if (heroClass != null) {
                        // Raises the current class license by one rank, stores the new ordinal
                        // under the class license key and updates the cached rank and class so
                        // later reads see it.
                        HunterProfile.Rank rank = HunterProfile.getClassRank(heroClass).next();
                        String key = HunterProfile.getLicenseKey(heroClass);
                        GameSettings.putInt(rank.ordinal(), key);
                        HunterProfile.cachedRank = rank;
                        HunterProfile.cachedClass = heroClass;
                    }
                    // Reports the license and overall guild rank even when no hero class is set.
                    GLog.info(StringFormat.join("license: ", HunterProfile.getClassRank(HunterProfile.getHeroClass()).displayName(), ", guild rank: ",
                            HunterProfile.highestRank().displayName()));
                    return;
                }
            case 9:
                {
                    HeroClass heroClass = HunterProfile.getHeroClass();
                    if (heroClass != null) {
                        // Lowers the license by one rank, clamped at the first rank, e.g. ordinal
                        // 2 becomes 1 and ordinal 0 stays 0.
                        HunterProfile.Rank rank = HunterProfile.Rank.values()[Math.max(0,
                                HunterProfile.getClassRank(heroClass).ordinal() - 1)];
                        String key = HunterProfile.getLicenseKey(heroClass);
                        GameSettings.putInt(rank.ordinal(), key);
                        String pointsKey = HunterProfile.getPointsKey(heroClass);
                        // Stored points are reset to the lowered rank's threshold so the score
                        // matches the new rank.
                        GameSettings.putInt(rank.threshold, pointsKey);
                    }
                    GLog.info(StringFormat.join("license: ", HunterProfile.getClassRank(HunterProfile.getHeroClass()).displayName(), ", guild rank: ",
                            HunterProfile.highestRank().displayName()));
                    return;
                }
            case 10:
                {
                    // Marks at most three sovereigns that are not yet defeated as slain, in
                    // declaration order and skipping NAMELESS and EIGHTH, then reports the total
                    // slain.
                    Sovereign[] sovereigns = Sovereign.values();
                    int slain = 0;
                    for (Sovereign sovereign : sovereigns) {
                        if (slain >= 3) {
                            break;
                        }
                        if (sovereign != Sovereign.NAMELESS && sovereign != Sovereign.EIGHTH && !sovereign.isDefeated()) {
                            sovereign.markSlain();
                            slain++;
                        }
                    }
                    GLog.info(StringFormat.prefixed(Sovereign.countSlain(), "worldbreakers defeated: "));
                    return;
                }
            case 11:
                for (Badge badge : Badge.values()) {
                    // Unlocks every badge whose name starts with UNLOCK_, then saves the badge
                    // store so the unlocks persist.
                    if (badge.name().startsWith("UNLOCK_")) {
                        Badges.unlockBadge(badge);
                    }
                }
                BadgeStore.save(true);
                GLog.info("all heroes unlocked");
                return;
            case 12:
                {
                    Hero hero = Run.instance.hero;
                    Class<Boar> boarClass = Boar.class;
                    // Both corpses are added at the same free cell, which is looked up only once.
                    int freeCell = WndDebug.findFreeCell();
                    ShadowArmy.addCorpse(hero, boarClass, freeCell);
                    ShadowArmy.addCorpse(hero, Wolf.class, freeCell);
                    return;
                }
            case 13:
                {
                    int freeCell = WndDebug.findFreeCell();
                    if (freeCell != -1) {
                        Run run = Run.instance;
                        // A red gate is placed only when a free cell exists and run.branch is 0.
                        // It rewrites the map cell, registers a branch transition from this depth,
                        // redraws the cell and adds the portal effect.
                        if (run.branch == 0) {
                            Level level = run.level;
                            // Writes terrain value 22 into the map before the cell is redrawn.
                            level.map[freeCell] = 22;
                            ArrayList transitions = level.transitions;
                            int depth = run.depth;
                            LevelTransition.Type type = LevelTransition.Type.BRANCH_ENTRANCE;
                            LevelTransition.Type type1 = LevelTransition.Type.BRANCH_EXIT;
                            transitions.add(new LevelTransition(level, freeCell, type1, depth, 2, type));
                            // The redraw happens after the map write and the transition
                            // registration, so the scene shows the new tile.
                            GameScene.updateCell(freeCell);
                            GateVfx vfx = new GateVfx("red_portal", true, 12.0F);
                            vfx.moveToCell(freeCell);
                            GameScene.add(vfx);
                            GLog.info("red gate opened (step on it twice)");
                            return;
                        }
                    }
                    GLog.warn("can't place a red gate here");
                    return;
                }
            case 14:
                while (true) {
                    Level level = Run.instance.level;
                    if (cell >= level.length) {
                        break;
                    }
                    // Only cells that were already visited are made visible, and trapped ones
                    // among them are discovered; the map is redrawn and vision refreshed after the
                    // whole scan.
                    if (level.visited[cell]) {
                        level.visible[cell] = true;
                        level.visited[cell] = true;
                        if (level.trapped[cell]) {
                            level.discover(cell);
                        }
                    }
                    cell++;
                }
                GameScene.updateMap();
                Gate.refreshVision();
                return;
            case 15:
                {
                    Hero hero = Run.instance.hero;
                    // Each corpse gets its own free-cell lookup, unlike action 12.
                    ShadowArmy.addCorpse(hero, Boar.class, WndDebug.findFreeCell());
                    ShadowArmy.addCorpse(hero, Wolf.class, WndDebug.findFreeCell());
                    ShadowArmy.addCorpse(hero, Skeleton.class, WndDebug.findFreeCell());
                    return;
                }
            case 16:
                {
                    Hero hero = Run.instance.hero;
                    // Actions 16 and 17 add the same three shadow kinds and differ only in the
                    // third argument, 0 or 30.
                    ShadowArmy.addShadow(hero, Boar.class, 0);
                    ShadowArmy.addShadow(hero, Wolf.class, 0);
                    ShadowArmy.addShadow(hero, Skeleton.class, 0);
                    return;
                }
            case 17:
                {
                    Hero hero = Run.instance.hero;
                    ShadowArmy.addShadow(hero, Boar.class, 30);
                    ShadowArmy.addShadow(hero, Wolf.class, 30);
                    ShadowArmy.addShadow(hero, Skeleton.class, 30);
                    return;
                }
            case 18:
                // Sets mana to exactly 3, whatever the previous value was.
                Run.instance.hero.mana = 3;
                return;
            case 19:
                {
                    int freeCell = WndDebug.findFreeCell();
                    // A result of -1 from findFreeCell means no free cell was found, so nothing
                    // spawns.
                    if (freeCell == -1) {
                        GLog.warn("no free cell");
                    } else {
                        // Spawns a RogueHunter at a free cell and switches it to its hunting mind
                        // before adding it to the scene.
                        RogueHunter hunter = new RogueHunter();
                        hunter.placeAt(freeCell);
                        hunter.mind = hunter.huntMind;
                        GameScene.addMob(hunter);
                    }
                    return;
                }
            case 20:
                {
                    // Counts one more rogue hunter escape in settings; reaching three sets the
                    // fallen flag, e.g. a stored 2 becomes 3 and marks the hunter as fallen.
                    int escapes = GameSettings.getInt(0, "rogue_hunter_escapes") + 1;
                    GameSettings.putInt(escapes, "rogue_hunter_escapes");
                    if (escapes >= 3) {
                        GameSettings.putBoolean("rogue_hunter_fallen", true);
                    }
                    GLog.info(RogueHunter.isFallen() ? "Kael has fallen - the Eighth roams the gates"
                            : StringFormat.prefixed(RogueHunter.getEscapes(), "Kael: stage "));
                    return;
                }
            case 21:
                // Saves the game, then runs action 23 to return to the title scene.
                WndGame.saveThen(new DebugCommand2(23));
                return;
            case 22:
                {
                    // Throws a NullPointerException if the app reference is null, before any
                    // render is requested.
                    Game.gateApp.getClass();
                    Game.requestRender();
                    return;
                }
            case 23:
                Game.requestScene(TitleScene.class, null);
                return;
            case 24:
                // Saves the game, then runs action 22 to request a redraw.
                WndGame.saveThen(new DebugCommand2(22));
                return;
            case 25:
                {
                    Hero hero = Run.instance.hero;
                    // Preselects the current hero's class, or none if there is no hero, and the
                    // current save slot before opening hero selection.
                    GamesInProgress.selectedClass = hero != null ? hero.heroClass : null;
                    GamesInProgress.selectedSlot = GamesInProgress.currentSlot();
                    Game.requestScene(HeroSelectScene.class, null);
                    return;
                }
            case 26:
                // Sets the interlevel trip to DESCEND before showing the rankings scene.
                InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
                Game.requestScene(RankingsScene.class, null);
                return;
            case 27:
                new WantedList().show();
                return;
            case 28:
                new RescueLedgerList().show();
                return;
            default:
                WndPage.showDialog(new WndHelp.Guide());
                return;
        }
    }

    /**
     * Keeps only the action code; the dialog argument is not stored.
     */
    public DebugCommand2(Dialog dialog, int action) {
        this.action = action;
    }
}
