/*
 * A hand weapon that doubles as a digging tool. Its MINE action first looks for an adjacent
 * OreVein and hands it to mineAdjacent. Otherwise it breaks the first adjacent rock, masonry or
 * seam cell it finds. Each dig spends time, clears the hero's acting flag, and does its level
 * changes in a sprite animation callback that ends with hero.next(). The blood-stained flag drives
 * a red glow and is saved in the bundle. castOn checks reach with this weapon and then starts the
 * ability animation.
 */
package at.solmerel.gate.items.quest;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.objects.OreVein;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.OreIngot;
import at.solmerel.gate.items.weapon.melee.Arts;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.Masons;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AbilityCallback;
import unnamed.TargetFilter;

public class Pickaxe extends HandWeapon {

    public static final ItemSprite.Glowing glowSprite
            = new ItemSprite.Glowing(0x550000);

    public static final List
            conditions = Arrays.asList(
            new TargetFilter(3),
            new TargetFilter(4));

    public boolean bloodStained;

    {
        image = 38;

        identified = true;
        unique = true;
        cursed = false;

        tier = 2;
        bloodStained = false;
    }

    /**
     * Adds a flat +2 to the inherited accuracy bonus for any strength.
     */
    @Override
    public int accuracyBonus(int strength) {
        return super.accuracyBonus(strength) + 2;
    }

    /**
     * With tier fixed at 2 this is 1 + level, so level 0 gives 1 and level 3 gives 4.
     */
    public int levelPenalty(int level) {
        return tier - 1 + level;
    }

    /**
     * With tier 2 this is 2 × strength + 10, so strength 10 gives 30.
     */
    public int damageScale(int strength) {
        return tier * strength + 5 * tier;
    }

    @Override
    public boolean isQuestItem() {
        return true;
    }

    /**
     * Shows the "ABILITY" marker only when the current hero has both unlocked the ability and can
     * cast it now; otherwise it defers to the inherited status.
     */
    @Override
    public String status() {
        return isAbilityUnlocked(Run.instance.hero) && canCastAbility(Run.instance.hero)
                ? "ABILITY"
                : super.status();
    }

    /**
     * An inherited glow always wins; the red blood glow shows only when there is none and the pick
     * is blood-stained.
     */
    @Override
    public ItemSprite.Glowing glowing() {
        return super.glowing() != null
                ? super.glowing()
                : (bloodStained ? glowSprite : null);
    }

    private static final String BLOOD_STAINED = "bloodStained";

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean(
                BLOOD_STAINED,
                bloodStained);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The flag is set from whether the key exists in the bundle, not from the stored boolean
        // value.
        bloodStained = bundle.has(BLOOD_STAINED);
    }

    @Override
    public ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        // MINE is added after the inherited actions, so it appears last in the list.
        actions.add("MINE");
        return actions;
    }

    @Override
    public void execute(Hero hero, String action) {
        // The base action runs first for every action, and MINE logic follows it.
        super.execute(hero, action);

        // An adjacent ore vein takes priority over rock, masonry and seams.
        if (action.equals("MINE") && findOreVein(hero) != null) {
            mineAdjacent(hero);
            return;
        }

        // Targets are tried in a fixed order: rock, then masonry, then seam. Only the first match
        // is dug, because each branch returns.
        if (action.equals("MINE")) {
            // break adjacent rock
            for (int n : Nav.neighbourOffsets) {
                int cell = hero.pos + n;
                if (Run.instance.level.isRock(cell)) {
                    // Two time units are spent and acting is cleared before the animation. The
                    // level change and hero.next() happen in the callback, so the turn resumes
                    // only after the sprite reaches the cell.
                    hero.spend(2f);
                    hero.acting = false;
                    hero.sprite.moveTo(cell, new Callback() {
                        @Override
                        public void call() {
                            CellEmitter.emitCellCentered(cell).burst(
                                    Speck.factory(43, false), 7);
                            Sample.INSTANCE.playDefault(
                                    Assets.Sounds.rocksSound);
                            UiScene.shake(0.5f, 0.5f);

                            Level level = Run.instance.level;
                            level.mine(cell);
                            // Vision is refreshed after mining because removing rock can open
                            // lines of sight.
                            Gate.refreshVision();

                            GLog.info(Messages.get(
                                    Pickaxe.class, "broke"));

                            hero.next();
                        }
                    });

                    return;
                }
            }

            // break adjacent masonry
            int masonCell = Masons.findAdjacentMasonry(hero);
            if (masonCell != -1) {
                hero.spend(2f);
                hero.acting = false;
                hero.sprite.moveTo(masonCell, new Callback() {
                    @Override
                    public void call() {
                        CellEmitter.emitCell(masonCell).burst(
                                Speck.factory(64, false), 8);
                        Sample.INSTANCE.playDefault(
                                Assets.Sounds.rocksSound);
                        UiScene.shake(0.5f, 0.5f);

                        // Masonry is decayed through Masons rather than cleared directly, and the
                        // cell is redrawn before vision updates.
                        Masons.decayMasonry(Run.instance.level, masonCell);
                        GameScene.refreshCell(masonCell);
                        Gate.refreshVision();

                        GLog.info(Messages.get(
                                Pickaxe.class, "broke_fresh"));

                        hero.next();
                    }
                });

                return;
            }

            int seamCell = findSeam(hero);
            if (seamCell != -1) {
                hero.spend(2f);
                hero.acting = false;
                hero.sprite.moveTo(seamCell, new Callback() {
                    @Override
                    public void call() {
                        CellEmitter.emitCell(seamCell).burst(
                                Speck.factory(64, false), 6);
                        Sample.INSTANCE.playDefault(
                                Assets.Sounds.rocksSound);

                        // clear the seam and drop gold, sometimes an ingot too
                        Level.set(seamCell, 0);
                        GameScene.refreshCell(seamCell);

                        Level level = Run.instance.level;
                        // The gold scales with depth: at depth 4 a 5–15 roll gets +8 added.
                        int amount = Random.nextIntRange(5, 15)
                                + Run.instance.depth * 2;
                        level.drop(hero.pos, new Gold(amount)).drop();

                        // An ingot drops about one time in three, on the hero's cell next to the
                        // gold.
                        if (Random.nextInt(3) == 0)
                            Run.instance.level.drop(hero.pos, OreIngot.randomIngot()).drop();

                        GLog.info(Messages.get(
                                Pickaxe.class, "seam"));

                        hero.next();
                    }
                });
                return;
            }

            // This warning is reached only when no neighbour is rock, masonry or a seam.
            GLog.warning(Messages.format(this, "no_vein"));
        }
    }

    /**
     * A null target does nothing. A target that can't be resolved returns early, and one out of
     * reach only shows a message.
     */
    public void castOn(Hero hero, Integer target) {
        Char enemy = null;

        if (target != null) {
            Char ch = Arts.findTarget(hero, target);
            if (ch == null)
                return;

            // This weapon is equipped temporarily so that isInReach measures this pick's reach. It
            // is cleared straight afterwards so belongings are left unchanged.
            hero.belongings.tempHandWeapon = this;
            boolean inReach = hero.isInReach(ch);
            hero.belongings.tempHandWeapon = null;

            if (!inReach)
                Arts.showMessage("ability_bad_position");
            else
                enemy = ch;
        }

        if (enemy != null) {
            // The ability runs from AbilityCallback once the sprite has moved toward the enemy.
            hero.sprite.moveTo(enemy.pos, new AbilityCallback(this, hero, enemy, 0));
        }
    }

    public String prompt() {
        return Messages.get(Pickaxe.class, "prompt");
    }

    /**
     * Returns the first OreVein found among the hero's neighbour cells in neighbourOffsets order,
     * or null if there is none.
     */
    public static OreVein findOreVein(Hero hero) {
        for (int n : Nav.neighbourOffsets) {
            int c = hero.pos + n;
            Char ch = Turns.occupancy.getAt(c);
            if (ch instanceof OreVein)
                return (OreVein) ch;
        }

        return null;
    }

    public static void mineAdjacent(Hero hero) {
        OreVein vein = findOreVein(hero);
        if (vein != null) {
            // If the hero accepts the errand at the vein, the turn passes at once. If it does not,
            // nothing more happens.
            if (hero.chooseErrand(vein.pos)) {
                hero.next();
                return;
            }
        } else {
            // no adjacent vein: fall back to the regular mine action
            Pickaxe pick = hero.belongings.findItem(Pickaxe.class);
            // mineAdjacent can be called without going through execute, so the pick is looked up
            // in the hero's belongings.
            if (pick != null)
                pick.execute(hero, "MINE");
        }
    }

    /**
     * Returns the first in-bounds neighbour whose map value is 23, or -1 when there is none.
     */
    public static int findSeam(Hero hero) {
        for (int n : Nav.neighbourOffsets) {
            int c = hero.pos + n;
            if (c >= 0 && c < Run.instance.level.length
                    && Run.instance.level.map[c] == 23)
                return c;
        }

        return -1;
    }

}
