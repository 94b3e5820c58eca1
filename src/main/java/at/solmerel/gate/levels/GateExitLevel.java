/*
 * Builds a small randomised 13 by 21 level whose path winds up from a branch entrance to a regular
 * exit. Taking the regular exit ends the run: during a guild run it first unlocks achievements,
 * then it marks the win, saves the slot and unlocks the summary. Last, it requests either the
 * parade scene or the result scene. The level holds no items or mobs.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.RunSummary;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.scenes.ParadeScene;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.tiles.custom.GateOverlay;
import at.solmerel.gate.utils.Random;

import java.util.Locale;

public class GateExitLevel extends Level {

    {
        color1 = 0x48763C;
        color2 = 0x59994A;
    }

    @Override
    public final boolean activateTransition(Hero hero, LevelTransition lt) {

        // Other transition types go to the base handling; the result of that call is discarded and
        // true is returned.
        if (lt.type != LevelTransition.Type.REGULAR_EXIT) {
            super.activateTransition(hero, lt);
            return true;
        }

        // The class key lowercases the hero class name, so MONARCH gives class_monarch. The mode
        // key is gate_world for WORLDRANK, otherwise the first letter of the mode name, so SRANK
        // gives gate_s.
        if (HunterProfile.isGuildRun()) {
            Achievements.unlockAchievement("first_gate");

            Hero gateHero = Run.instance.hero;
            if (gateHero != null) {
                Achievements.unlockAchievement("class_" + gateHero.heroClass.name().toLowerCase(Locale.ROOT));
            }

            Gate.GameMode gameMode = Run.instance.gameMode;
            if (gameMode != null) {
                Achievements.unlockAchievement("gate_" + (gameMode == Gate.GameMode.WORLDRANK ? "world" : gameMode.name().substring(0, 1).toLowerCase(Locale.ROOT)));
            }
        }

        // winRun runs before the save. An IOException from the save is reported, and the exit
        // still goes on to the scene change.
        Gate.winRun();

        try {
            RunPersistence.save(GamesInProgress.selectedSlot, true);
        } catch (java.io.IOException e) {
            at.solmerel.gate.app.Game.reportError(e);
        }

        if (RunSummary.instance != null) RunSummary.instance.unlocked = true;
        // The parade is shown only for an SRANK monarch with at least one shadow; otherwise
        // shadows is null and the result scene is requested. heroClass is assigned inside the
        // subClassIndex call.
        ParadeScene.shadows = (Run.instance.gameMode == Gate.GameMode.SRANK && hero.heroClass == HeroClass.MONARCH && !ShadowArmy.sortedShadows(hero).isEmpty()) ? ShadowArmy.sortedShadows(hero) : null;
        if (ParadeScene.shadows != null) {
            ParadeScene.heroIndex = HeroSprite.subClassIndex(ParadeScene.heroClass = hero.heroClass, hero.subClass);
        }
        Game.requestScene(ParadeScene.shadows != null ? ParadeScene.class : RunResultScene.class, null);
        return true;

    }

    @Override
    public final boolean build() {

        // Every cell starts at 0, and the border keeps it, because the interior loops only cover
        // columns 1..11 and rows 1..19.
        setSize(13, 21);

        for (int i = 0; i < length; i++) {
            map[i] = 0;
        }

        for (int y = 1; y < 20; y++) {
            for (int x = 1; x < 12; x++) {
                int cell = x + y * 13;
                map[cell] = Random.nextInt(3) == 0 ? 7 : 10;
            }
        }

        // The pool centre is column 3 or 9, on row 10 shifted by nextIntRange(-2, 2). The centre
        // and its four orthogonal neighbours are always 13; each corner has a 1 in 3 chance.
        int spawnX = Random.nextInt(2) == 0 ? 3 : 9;
        int spawnY = 10 + Random.nextIntRange(-2, 2);

        for (int y = spawnY - 1; y <= spawnY + 1; y++) {
            for (int x = spawnX - 1; x <= spawnX + 1; x++) {
                if (Math.abs(x - spawnX) + Math.abs(y - spawnY) <= 1 || Random.nextInt(3) == 0) {
                    map[x + y * 13] = 13;
                }
            }
        }

        // start may shift on rows 18, 15, 12, 9, 6 and 3 and is clamped to columns 3..9. Both the
        // old and the new column are marked on those rows, so consecutive path cells always touch.
        int start = 6;
        // winding path from the bottom up to the exit
        for (int y = 19; y >= 2; y--) {

            map[start + y * 13] = 6;

            if (y % 3 == 0) {
                start += Random.nextIntRange(-1, 1);
                start = Math.max(3, Math.min(9, start));
                map[start + y * 13] = 6;
            }
        }

        for (int i = 0; i < 9; i++) {

            // Nine tries, each in columns 1..2 or 10..11 and rows 3..17. A try only lands on a 10
            // or 7 cell, so pools or earlier hits can leave fewer than nine.
            int x = (Random.nextInt(2) == 0) ? Random.nextIntRange(1, 2) : Random.nextIntRange(10, 11);
            int y = Random.nextIntRange(3, 17);
            int pos = x + y * 13;

            if (map[pos] == 10 || map[pos] == 7) {
                map[pos] = 32;
            }
        }

        // Cell 253 is column 6 on row 19, the bottom of the path, and is overwritten with 20; the
        // branch entrance links back to the current depth.
        int entrance = 6 + 19 * 13;
        map[entrance] = 20;
        transitions.add(new LevelTransition(this, entrance, LevelTransition.Type.BRANCH_ENTRANCE, Run.instance.depth, 0, LevelTransition.Type.BRANCH_EXIT));

        // The exit sits on row 2 at the path's final column, which is always within 3..9.
        int exit = start + 2 * 13;
        map[exit] = 22;
        transitions.add(new LevelTransition(this, exit, LevelTransition.Type.REGULAR_EXIT));

        GateOverlay task = new GateOverlay(1);
        task.place(exit, 13);

        customTiles.add(task);

        return true;
    }

    @Override
    public final void afterBuild() {
        //don't call super on this
    }

    @Override
    public final void createMobs() {
        //nothing here
    }

    @Override
    public final void createItems() {
        //nothing here
    }

    @Override
    public final Mob createMob() { return null; }

    @Override
    public final String getChapterName() { return GateBiome.resolveAsset(Assets.Scenery.EXIT_CHAPTER); }

    @Override
    public final String getTileset() { return GateBiome.resolveAsset(Assets.Scenery.waterImage); }

}
