/*
 * Carries out the hero's current errand whenever performErrand is called, choosing a branch by the
 * errand kind's ordinal: move, interact, attack, pick up, buy from a heap, open a chest, unlock a
 * door, use something nearby, take a transition, descend or ascend. Most branches follow one
 * pattern: while the hero is not yet at, or beside, the target cell, tryMoveTo takes a step
 * through Gait.moveHero and its result is returned; once in reach, the action itself runs and the
 * method returns false. The hero's errand field is the shared state: branches end it by setting it
 * to null or by calling stopActing. The static lastErrand lets each new errand be logged once.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.ManaDew;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.journal.Guidebook;
import at.solmerel.gate.items.keys.CrystalKey;
import at.solmerel.gate.items.keys.GoldenKey;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.items.keys.Key;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.journal.Tips;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.SecretRealmLevel;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.HeapTask;

final class Errands {

    /**
     * Private because the class has only static members and is never instantiated.
     */
    private Errands() {
    }

    /**
     * Returns true after a step toward cell succeeds. When no step can be made, it halts the hero
     * with stopActing and returns false. The approach paths of all branches return this result
     * unchanged.
     */
    public static boolean tryMoveTo(int cell, Hero hero) {
        if (!Gait.moveHero(cell, hero)) {
            hero.stopActing();
            return false;
        }
        return true;
    }

    /**
     * The errand whose start was last logged. It is compared by reference, so repeated calls for
     * the same Errand object log once, and each new object is logged again even if its kind and
     * target match.
     */
    public static Errand lastErrand;

    // Returns true when the hero started moving towards the errand's target, or when an
    // interaction says so; false otherwise.
    public static boolean performErrand(Hero hero) {
        // Time charged when a pick-up fails while the hero is paused. It is either spent directly
        // or handed to the first TimeSink buff.
        final float TIME_TO_PICK_UP = 1f;

        Errand errand = hero.errand;
        Belongings equipment = hero.belongings;

        if (errand != lastErrand) {
            lastErrand = errand;
            Errand.Kind kind = errand.kind;
            Char actor = errand.actor;
            // The log line names the kind, then either the target actor's class and cell or the
            // bare target cell, then the hero's current cell.
            DeviceCompat.logMessage("HERO", kind + " "
                    + (actor != null
                    ? actor.getClass().getSimpleName() + " at " + actor.pos
                    : "cell " + errand.index)
                    + ", from " + hero.pos);
        }

        // Dispatch is by ordinal, so the order of the Errand.Kind constants must match these
        // cases. Any ordinal above 9 falls into the ascend branch.
        switch (errand.kind.ordinal()) {

            case 0: {

                // Move
                if (hero.rooted && errand.index != hero.pos) {
                    // A rooted hero ordered to another cell shakes the screen, loses the errand
                    // and still spends a full turn.
                    UiScene.shake(1f, 1f);
                    GLog.warning(Messages.get(Hero.class, "rooted_struggle"));
                    hero.errand = null;
                    hero.spendAndNext(1f);
                    return false;
                }

                // After a successful step, turnReady is cleared. The stay-in-place branches below
                // run only while it is set.
                if (Gait.moveHero(errand.index, hero)) {

                    hero.turnReady = false;
                    return true;

                }

                if (errand.index == hero.pos && hero.turnReady && !hero.rooted && !hero.flying) {

                    int terrain = Run.instance.level.map[hero.pos];

                    // Staying in place on terrain 11, on 12 (unless an archer) or on a plant presses the cell
                    if (terrain == 11 || terrain == 12 && hero.heroClass != HeroClass.ARCHER
                            || Run.instance.level.plants.get(hero.pos) != null) {
                        hero.turnReady = false;
                        Run.instance.level.pressCell(hero.pos);
                        // Pressing costs one move's worth of time. For example, a hero with speed
                        // 2 spends 1f / 2 = 0.5.
                        hero.spendAndNext(1f / hero.speed());

                        return false;

                    }

                }

                // Reaching this point on the target cell with a ready turn means the order was to
                // stay put, so the errand ends and the hero rests. Every other case, such as a
                // failed step or a turn that was not ready, ends with stopActing.
                if (errand.index == hero.pos && hero.turnReady) {

                    hero.turnReady = false;
                    hero.errand = null;
                    hero.rest(false);
                    return false;

                }

                hero.stopActing();

                return false;
            }

            case 1: {

                // Interact
                Char npc = errand.actor;

                // Interaction needs a target that is alive and accepts this hero. The hero stops
                // and, if it has a sprite, turns toward the target; the result of interact becomes
                // this method's result.
                if (npc != null && npc.isAlive() && npc.canInteract(hero)) {

                    hero.stopActing();
                    CharSprite sprite = hero.sprite;
                    if (sprite != null) {
                        sprite.turnTo(hero.pos, npc.pos);
                    }
                    return npc.interact(hero);

                }

                // A target that cannot interact but is visible is approached. A missing or unseen
                // target ends the errand.
                if (npc != null && hero.canSee(npc.pos)) {
                    return tryMoveTo(npc.pos, hero);
                }

                hero.stopActing();

                return false;
            }

            case 2: {

                // Attack
                Char enemy = errand.actor;
                // attackTarget is set before the checks, so it holds the enemy even when the hero
                // only walks toward it.
                hero.attackTarget = enemy;

                // Attacking needs a living enemy in reach that has not charmed the hero and has an
                // invisible count of zero or less. Only the sprite's attack toward the enemy's
                // cell is started here, and this path returns false.
                if (enemy.isAlive() && hero.isInReach(enemy) && !hero.isCharmedBy(enemy) && enemy.invisible <= 0) {

                    hero.sprite.attack(enemy.pos);
                    return false;

                }

                if (hero.canSee(enemy.pos)) {
                    return tryMoveTo(enemy.pos, hero);
                }

                hero.stopActing();

                return false;
            }

            case 3: {

                // Pick up
                if (hero.pos != errand.index) {
                    return tryMoveTo(errand.index, hero);
                }

                Heap heap = Run.instance.level.heaps.get(hero.pos);

                if (heap == null) {
                    hero.stopActing();

                    return false;
                }

                // Only the top item of the heap is tried; doPickUp decides whether the pick-up
                // succeeds.
                Item picked = heap.peek();

                if (picked.doPickUp(hero.pos, hero)) {

                    heap.pickUp();

                    boolean high = false;

                    // Dew, sand pouches, keys and guidebooks get no pickup message, no gear
                    // comparison and no full-pack notice.
                    if (!(picked instanceof ManaDew || picked instanceof StasisHourglass.SandPouch ||
                            picked instanceof Key || picked instanceof Guidebook)) {

                        // A unique, identified parchment or draught is announced as a positive
                        // message; every other item is announced as plain info.
                        if (picked.unique && picked.isIdentified() &&
                                (picked instanceof Parchment || picked instanceof Draught)) {
                            high = true;
                        }

                        Object[] msgArgs = {
                                picked.name()};
                        String msg = Messages.get(Hero.class, "you_now_have", msgArgs);

                        if (high) {
                            GLog.positive(msg);
                        } else {
                            GLog.info(msg);
                        }

                        // The new hand weapon is compared with the equipped one by average damage,
                        // each at its own buffed level. For example, a new weapon doing 4–10
                        // averages 7 and an old one doing 2–8 averages 5, so round(7 − 5) = 2 is
                        // shown as "+2". A difference that rounds to 0 gives no message.
                        if (picked instanceof HandWeapon && equipment.getMainWeapon() instanceof HandWeapon
                                && picked != equipment.getMainWeapon()) {

                            Gear priorWeapon = equipment.getMainWeapon();
                            HandWeapon newWeapon = (HandWeapon) picked;
                            int level = newWeapon.buffedLvl();
                            float newDamage = ((newWeapon.maxDamage(level) + newWeapon.minDamage(level))) / 2f;
                            // level is reassigned inside this expression to the old weapon's
                            // buffed level before both damage calls on that weapon.
                            float oldDamage = ((((HandWeapon) priorWeapon).maxDamage(level = ((HandWeapon) priorWeapon).buffedLvl()) + ((HandWeapon) priorWeapon).minDamage(level))) / 2f;
                            int deltaDamage = Math.round(newDamage - oldDamage);

                            if (deltaDamage != 0) {
                                Object[] messageArgs = {
                                        ((deltaDamage > 0) ? "+" + deltaDamage : deltaDamage + ""),
                                        priorWeapon.name()
                                };

                                String message = Messages.get(Hero.class, "compare_damage", messageArgs);

                                if (deltaDamage > 0) {
                                    GLog.positive(message);
                                } else {
                                    GLog.info(message);
                                }
                            }

                        } else if (picked instanceof Armor && equipment.getArmor() != null
                                && picked != equipment.getArmor()) {

                            // Armor is compared by maxDefense, each piece at its own buffed level.
                            // For example, 9 against 6 gives "+3" as a positive message, while a
                            // negative difference is shown as plain info.
                            Armor priorArmor = equipment.getArmor();
                            Armor newArmor = (Armor) picked;
                            int level = newArmor.buffedLvl();
                            int newArmorValue = ((Armor) picked).maxDefense(level);
                            int oldArmorValue = priorArmor.maxDefense(level = priorArmor.buffedLvl());
                            int deltaArmor = newArmorValue - oldArmorValue;

                            if (deltaArmor != 0) {
                                Object[] messageArgs = {
                                        ((deltaArmor > 0) ? "+" + deltaArmor : deltaArmor + ""),
                                        priorArmor.name()
                                };

                                String message = Messages.get(Hero.class, "compare_armor", messageArgs);

                                if (deltaArmor > 0) {
                                    GLog.positive(message);
                                } else {
                                    GLog.info(message);
                                }
                            }

                        }

                        // The notice fires when the backpack's item count, after this pick-up, has
                        // reached its capacity.
                        if (equipment.backpack.items.size() >= equipment.backpack.capacity()) {
                            GLog.info(Messages.get(Hero.class, "pack_now_full"));
                        }

                    }

                    // A successful pick-up ends the errand by clearing it rather than through
                    // stopActing.
                    hero.errand = null;

                    return false;

                }

                // Reached only when doPickUp failed. A pause is consumed here and the pick-up time
                // is charged exactly once.
                if (hero.paused) {

                    hero.paused = false;

                    ArrayList<Hooks.TimeSink> timeSinks = hero.buffs(Hooks.TimeSink.class);

                    if (timeSinks.isEmpty()) {
                        hero.spend(TIME_TO_PICK_UP);
                    } else {
                        timeSinks.get(0).absorbTime(TIME_TO_PICK_UP);
                    }

                }

                // After a failed pick-up, throwItems runs on a transition cell and heap.drop runs
                // elsewhere. The "you can't have" line below skips the same four item types as the
                // success message.
                if (Run.instance.level.getTransition(hero.pos) != null) {
                    hero.throwItems();
                } else {
                    heap.drop();
                }

                if (!(picked instanceof ManaDew || picked instanceof StasisHourglass.SandPouch ||
                        picked instanceof Key || picked instanceof Guidebook)) {

                    GLog.newLine();

                    Object msgArgs[] = {
                            picked.name()};
                    GLog.neutral(Messages.get(Hero.class, "you_cant_have", msgArgs));
                }

                hero.stopActing();

                return false;
            }

            case 4: {

                // Heap for sale
                if (hero.pos != errand.index) {
                    return tryMoveTo(errand.index, hero);
                }

                hero.stopActing();

                Heap heap = Run.instance.level.heaps.get(errand.index);

                // The sale task is queued on the game thread only when the heap is still for sale
                // and holds exactly one item. The hero has already stopped either way.
                if (heap != null && heap.type == Heap.Type.FOR_SALE && heap.items.size() == 1) {
                    Game.runOnGameThread(new HeapTask(2, heap));
                }

                return false;
            }

            case 5: {

                // Open a chest or other heap
                if (!Run.instance.level.adjacent(hero.pos, errand.index) && hero.pos != errand.index) {
                    // A chest can be opened from its own cell or from any adjacent cell.
                    return tryMoveTo(errand.index, hero);
                }

                // The stored route is dropped once the target is in reach.
                hero.route = null;

                int chestcell = errand.index;

                Heap chest = Run.instance.level.heaps.get(chestcell);

                if (chest != null) {

                    Heap.Type chestTerrain = chest.type;

                    // Plain and for-sale heaps are not opened here; they fall through to
                    // stopActing.
                    if (chestTerrain != Heap.Type.HEAP &&
                            chestTerrain != Heap.Type.FOR_SALE) {

                        if (chestTerrain == Heap.Type.LOCKED_CHEST || chestTerrain == Heap.Type.CRYSTAL_CHEST) {

                            // Locked and crystal chests need a matching key recorded in Notes for
                            // the current depth. The key object is built only to look up its
                            // record, and a missing record counts as zero keys.
                            Key requiredKey = null;

                            if (chestTerrain == Heap.Type.CRYSTAL_CHEST) {
                                requiredKey = new CrystalKey(Run.instance.depth);
                            } else {
                                requiredKey = new GoldenKey(Run.instance.depth);
                            }

                            int keyCount = 0;

                            synchronized (Notes.class) {
                                Notes.KeyRecord golden = Notes.findRecord(requiredKey);
                                if (golden != null) {
                                    keyCount = (golden.key).quantity;
                                }
                            }

                            if (keyCount < 1) {
                                GLog.warning(Messages.get(Hero.class, "locked_chest"));
                                hero.stopActing();
                                return false;
                            }

                        }

                        // Heap type ordinal 5 digs with a screen shake, 6 and 7 are silent, the rest unlock
                        int ordinal = chest.type.ordinal();

                        if (ordinal == 5) {

                            Sample.INSTANCE.playDefault(Assets.Sounds.graveDigSound);

                            UiScene.shake(1f, 0.5f);

                        } else if (ordinal != 6 && ordinal != 7) {

                            Sample.INSTANCE.playDefault(Assets.Sounds.unlockSound);

                        }

                        // Opening starts with the sprite's operate action on the chest cell, and
                        // this path returns false.
                        hero.sprite.operate(chestcell);

                        return false;

                    }

                }

                hero.stopActing();

                return false;
            }

            case 6: {

                // Unlock a door
                if (!Run.instance.level.adjacent(hero.pos, errand.index)) {
                    // Doors are handled only from an adjacent cell; a hero standing on the door
                    // cell still moves toward it.
                    return tryMoveTo(errand.index, hero);
                }

                hero.route = null;

                int door = errand.index;

                Key key = null;

                // A cell with terrain 19 needs a crystal key; any other door needs an iron key.
                // Both keys are looked up for the current depth.
                boolean forbiddenGate = Run.instance.level.map[door] == 19;

                if (forbiddenGate) {
                    key = new CrystalKey(Run.instance.depth);
                } else {
                    key = new IronKey(Run.instance.depth);
                }

                boolean unlocks = false;

                synchronized (Notes.class) {
                    Notes.KeyRecord iron = Notes.findRecord(key);
                    if (iron != null) {
                        unlocks = (iron.key).quantity > 0;
                    }
                }

                // With at least one such key on record, the sprite operates on the door and the
                // unlock sound plays. Otherwise a warning is shown and the errand stops.
                if (unlocks) {
                    hero.sprite.operate(door);
                    Sample.INSTANCE.playDefault(Assets.Sounds.unlockSound);
                    return false;
                }

                //Secret barrier flavor text
                String text = forbiddenGate && Run.instance.level instanceof SecretRealmLevel ? Messages.get(SecretRealmLevel.class, "barrier_holds")
                        : Messages.get(Hero.class, "locked_door");
                GLog.warning(text);
                hero.stopActing();

                return false;
            }

            case 7: {

                // Use something within one cell
                if (Run.instance.level.distance(hero.pos, errand.index) > 1) {
                    // Any target farther than one unit of level distance is approached first.
                    return tryMoveTo(errand.index, hero);
                }

                hero.stopActing();

                Tips.TABLE.show(null);
                Game.runOnGameThread(new ActionTask(6));

                return false;
            }

            case 8: {

                // Level transition
                if (hero.rooted) {
                    // A rooted hero cannot take a transition. Unlike the move case, no time is
                    // spent here.
                    UiScene.shake(1f, 1f);
                    hero.stopActing();
                    return false;
                }

                LevelTransition transition = Run.instance.level.getTransition(errand.index);

                // The transition found at the target cell must cover the hero's current cell;
                // otherwise the hero steps toward the target.
                if (transition != null && transition.contains(hero.pos)) {

                    // A successful activation clears the errand; a refused one stops the hero.
                    if (Run.instance.level.activateTransition(hero, transition)) {
                        hero.errand = null;
                        return false;
                    }

                    hero.stopActing();
                    return false;

                }

                return tryMoveTo(errand.index, hero);
            }

            case 9: {

                // Descend
                if (hero.rooted) {
                    UiScene.shake(1f, 1f);
                    hero.stopActing();
                    return false;
                }

                Level level = Run.instance.level;

                // Descending starts only on terrain 22. It uses the transition at the hero's cell,
                // or the level's regular exit when that cell has none.
                if (level.map[hero.pos] == 22) {

                    hero.errand = null;

                    LevelTransition door = level.getTransition(hero.pos);
                    if (door == null) {
                        door = Run.instance.level.getTransition(LevelTransition.Type.REGULAR_EXIT);
                    }
                    // beforeTransition runs, then the static transition and trip are set, and only
                    // then is the scene requested.
                    Level.beforeTransition();
                    InterlevelScene.transition = door;
                    InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
                    Game.requestScene(InterlevelScene.class, null);
                    return false;

                }

                return tryMoveTo(errand.index, hero);
            }

            default: {

                // Ascend
                if (hero.rooted) {
                    UiScene.shake(1f, 1f);
                    hero.stopActing();
                    return false;
                }

                Run run = Run.instance;
                int exitCell = run.level.map[hero.pos];

                // Ascending needs terrain 20 or 21 under the hero; anywhere else the hero walks
                // toward the target.
                if (exitCell != 20 && exitCell != 21) {
                    return tryMoveTo(errand.index, hero);
                }

                // At depth 1 ascending cannot lead to another level. Without a GateCrystal in the
                // belongings, an ActionTask is queued and the hero stops.
                if (run.depth == 1) {

                    if (equipment.findItem(GateCrystal.class) == null) {
                        Game.runOnGameThread(new ActionTask(5));
                        hero.stopActing();

                        return false;
                    }

                    // Leaving the first depth with the crystal wins the run.
                    BadgeStore.pendingBadges.add(Badge.HAPPY_END);

                    Gate.winRun();

                    // The selected slot's saved game is deleted after the win is recorded and
                    // before the result scene is requested.
                    RunPersistence.deleteGame(GamesInProgress.selectedSlot, true);

                    Game.requestScene(RunResultScene.class, null);

                    return false;

                }

                // For deeper levels the errand is cleared first. The transition is then taken
                // straight from the hero's cell, with no regular-exit lookup as in descending.
                hero.errand = null;

                Level.beforeTransition();
                InterlevelScene.transition = Run.instance.level.getTransition(hero.pos);
                InterlevelScene.trip = InterlevelScene.Trip.ASCEND;
                Game.requestScene(InterlevelScene.class, null);

                return false;
            }

        }

    }

}
