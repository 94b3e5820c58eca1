/*
 * Runs one of a set of debug actions chosen by the int stored at construction. The actions open
 * alliance list screens, switch scenes, spend guild marks on survivor orders, wipe or seed stored
 * progress, grant items, experience, gold and energy, toggle god mode, or kill hostile mobs.
 * Persistent changes all go through GameSettings keys, and each later action reads back the keys
 * the earlier ones wrote. The WndDebug constructor always yields action 28, and any action without
 * a case falls to the gold-and-energy default.
 */
package unnamed;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.app.SessionLog;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Seer;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfStrength;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.JournalScene;
import at.solmerel.gate.scenes.RankingsScene;
import at.solmerel.gate.scenes.alliance.ForgeList;
import at.solmerel.gate.scenes.alliance.InscriptionList;
import at.solmerel.gate.scenes.alliance.OrderList;
import at.solmerel.gate.scenes.alliance.RelicList;
import at.solmerel.gate.scenes.alliance.TrainingList;
import at.solmerel.gate.scenes.alliance.VaultList;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndCredits;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGateBoard;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndSettings;

import java.util.ArrayList;

public final class DebugCommand implements Runnable {
    /**
     * Selects the branch taken by run(): values 0 to 28 have their own cases, and every other
     * value, including negatives, reaches the default branch.
     */
    public final int action;

    public DebugCommand(WndDebug wndDebug) {
        // The window argument is not read; this constructor always builds the command that kills
        // hostile mobs (case 28).
        this.action = 28;
    }

    private final void doNothing() {
    }

    public DebugCommand(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                new ForgeList().show();
                return;
            case 1:
                new RelicList().show();
                return;
            case 2:
                new OrderList().show();
                return;
            case 3:
                new TrainingList().show();
                return;
            case 4:
                new InscriptionList().show();
                return;
            case 5:
                new VaultList().show();
                return;
            case 6:
                // Loops on the calling thread, flushing the session log every two seconds, and
                // ends only when an interrupt arrives during the sleep, so the thread that runs
                // this action is occupied until then.
                while (true) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException unused) {
                        return;
                    }
                    SessionLog.flush();
                }
            case 7:
                Survivors.Kind gardener = Survivors.Kind.GARDENER;
                // Buys one more garden bed only when the gardener is rescued, the bed count is
                // under the cap (3, or 4 once the gardener's rite is done) and the marks cover the
                // bed cost; for example, with the rite not done and 2 beds, one purchase makes 3
                // and later calls do nothing.
                if (gardener.isRescued() && AllianceGarden.getBedCount() < (SurvivorRite.isDone(gardener) ? 4 : 3)
                        && HunterProfile.guildMarks() >= AllianceGarden.bedCost()) {
                    HunterProfile.spendGuildMarks(AllianceGarden.bedCost());
                    GameSettings.putInt(AllianceGarden.getBedCount() + 1, "survivor_garden_beds");
                }
                return;
            case 8:
                Survivors.Kind sleeper = Survivors.Kind.SLEEPER;
                // The darts order is a one-time flag costing 30 marks: it is placed only while the
                // stored value is 0 or less, so a second call changes nothing.
                if (sleeper.isRescued() && GameSettings.getInt(0, "survivor_order_darts") <= 0
                        && HunterProfile.guildMarks() >= 30) {
                    HunterProfile.spendGuildMarks(30);
                    GameSettings.putInt(1, "survivor_order_darts");
                }
                return;
            case 9:
                Survivors.Kind apprentice = Survivors.Kind.APPRENTICE;
                // Same one-time pattern as the darts order, but the price is Seer.getRiteLength(),
                // read once for the check and again for the spend.
                if (apprentice.isRescued() && GameSettings.getInt(0, "survivor_order_lens") <= 0
                        && HunterProfile.guildMarks() >= Seer.getRiteLength()) {
                    HunterProfile.spendGuildMarks(Seer.getRiteLength());
                    GameSettings.putInt(1, "survivor_order_lens");
                }
                return;
            case 10:
                WndPage.showDialog(new WndGateBoard());
                return;
            case 11:
                Survivors.Kind hillOrc = Survivors.Kind.HILL_ORC;
                if (hillOrc.isRescued() && GameSettings.getInt(0, "survivor_order_boar") <= 0) {
                    int coins = HunterProfile.guildMarks();
                    boolean upgraded = Survivors.hasBoarSurvivorUnlock();
                    // Price is 70 marks with the boar unlock and 45 without; the order flag stores
                    // 2 or 1 to match, and each purchase adds one to the stored boar count.
                    if (coins >= (upgraded ? 70 : 45)) {
                        HunterProfile.spendGuildMarks(Survivors.hasBoarSurvivorUnlock() ? 70 : 45);
                        GameSettings.putInt(!Survivors.hasBoarSurvivorUnlock() ? 1 : 2, "survivor_order_boar");
                        GameSettings.putInt(GameSettings.getInt(0, "survivor_boars") + 1, "survivor_boars");
                    }
                }
                return;
            case 12:
                Survivors.Kind darkElf = Survivors.Kind.DARK_ELF;
                // Hexward orders are a counter rather than a flag: the cap is 2, or 3 after the
                // dark elf's rite, at 35 marks each, so with 1 order and no rite, one purchase
                // reaches 2 and later calls stop.
                if (darkElf.isRescued() && Survivors.getHexwardOrders() < (!SurvivorRite.isDone(darkElf) ? 2 : 3)) {
                    if (HunterProfile.guildMarks() >= 35) {
                        HunterProfile.spendGuildMarks(35);
                        GameSettings.putInt(Survivors.getHexwardOrders() + 1, "survivor_order_hexward");
                        return;
                    }
                    return;
                }
                return;
            case 13:
                new InscriptionList().show();
                return;
            case 14:
                return;
            case 15:
                // Clears the chosen title by storing an empty string under its key.
                GameSettings.putString("title_chosen", "");
                return;
            case 16: {
                GateDelver.switchScene(GuildScene.class, null);
                return;
            }
            case 17: {
                GateDelver.switchScene(RankingsScene.class, null);
                return;
            }
            case 18: {
                GateDelver.switchScene(JournalScene.class, null);
                return;
            }
            case 19: {
                // Adds the settings window straight to the current stage's root, rather than
                // through WndPage.showDialog as the board and credits actions do.
                Stage stage = Game.currentStage;
                WndSettings windowSettings = new WndSettings();
                stage.root.add(windowSettings);
                return;
            }
            case 20:
                WndPage.showDialog(new WndCredits());
                return;
            case 21:
                // Resets the rogue hunter's stored state: both counters to 0, the trail and its
                // seed to -1, both flags to false, and the eighth sovereign's state to 0.
                GameSettings.putInt(0, "rogue_hunter_escapes");
                GameSettings.putInt(0, "rogue_hunter_wounds");
                GameSettings.putInt(-1, "rogue_hunter_trail");
                GameSettings.putLong("rogue_hunter_trail_seed", -1L);
                GameSettings.putBoolean("rogue_hunter_fallen", false);
                GameSettings.putBoolean("rogue_hunter_defeated", false);
                Sovereign.EIGHTH.setState(0);
                GLog.info("Kael reset");
                return;
            case 22:
                // Marks every survivor kind as rescued by writing its "survivor_" flag to true.
                for (Survivors.Kind kind : Survivors.Kind.values()) {
                    kind.getClass();
                    GameSettings.putBoolean("survivor_" + kind.toKey(), true);
                }
                // Ensures at least one garden bed without lowering a higher stored count.
                if (GameSettings.getInt(0, "survivor_garden_beds") < 1) {
                    GameSettings.putInt(1, "survivor_garden_beds");
                }
                // The badge is granted only when the rescued count is at least the number of
                // kinds, and the log then reports the count, for example "5/5".
                if (Survivors.countRescued() >= Survivors.Kind.values().length) {
                    Badges.unlockBadge(Badge.NO_ONE_LEFT_BEHIND);
                }
                StringBuilder sb = new StringBuilder("survivors at the Alliance: ");
                sb.append(Survivors.countRescued());
                sb.append("/");
                sb.append(Survivors.Kind.values().length);
                GLog.info(sb.toString());
                return;
            case 23:
                // Full survivor wipe: each kind's rite flag and wait counter, the rite-along
                // string, every rescue flag, per-biome pity counters, all order and garden keys,
                // and each game mode's foretold value, which is set to -1.
                for (Survivors.Kind kind : Survivors.Kind.values()) {
                    GameSettings.putBoolean("rite_done_" + kind.toKey(), false);
                    GameSettings.putInt(0, "rite_wait_" + kind.toKey());
                }
                GameSettings.putString("rite_along", "");
                for (Survivors.Kind kind : Survivors.Kind.values()) {
                    GameSettings.putBoolean("survivor_" + kind.toKey(), false);
                }
                for (GateBiome gateBiome : GateBiome.values()) {
                    String biomeKey = gateBiome.key;
                    // Biomes with a null key are skipped, since concat with a null argument would
                    // throw NullPointerException.
                    if (biomeKey != null) {
                        GameSettings.putInt(0, "survivor_pity_".concat(biomeKey));
                    }
                }
                GameSettings.putInt(0, "survivor_order_boar");
                GameSettings.putInt(0, "survivor_boars");
                GameSettings.putInt(0, "survivor_order_hexward");
                GameSettings.putInt(0, "survivor_order_darts");
                GameSettings.putInt(0, "survivor_garden_beds");
                GameSettings.putBoolean("survivor_garden_tree", false);
                GameSettings.putString("survivor_garden_harvest", "");
                GameSettings.putInt(0, "survivor_order_lens");
                for (Gate.GameMode gameMode : Gate.GameMode.values()) {
                    GameSettings.putLong("survivor_foretold_".concat(gameMode.key), -1L);
                }
                GLog.info("survivors reset");
                return;
            case 24:
                Hero hero = Run.instance.hero;
                // Five times the experience still missing to the next level, then hp is set to maxHp.
                for (int i = 0; i < 5; i++) {
                    hero.gainXp(hero.xpToNextLevel() - hero.xp, WndDebug.class);
                }
                hero.hp = hero.maxHp;
                return;
            case 25:
                // Grants a fixed kit of 5 upgrade scrolls, 5 healing potions and 2 strength
                // potions, each identified before it is collected.
                ScrollOfUpgrade scrollOfUpgrade = new ScrollOfUpgrade();
                scrollOfUpgrade.quantity = 5;
                scrollOfUpgrade.identify();
                scrollOfUpgrade.collect();
                PotionOfHealing potionOfHealing = new PotionOfHealing();
                potionOfHealing.quantity = 5;
                potionOfHealing.identify();
                potionOfHealing.collect();
                PotionOfStrength potionOfStrength = new PotionOfStrength();
                potionOfStrength.quantity = 2;
                potionOfStrength.identify();
                potionOfStrength.collect();
                GLog.info("test kit added");
                return;
            case 26:
                // Instantiates every artifact class through reflection; any created object that is
                // not an Artifact is ignored.
                for (Class cls : Generator.Category.ARTIFACT.classes) {
                    Object created = Reflection.newInstance(cls);
                    if (created instanceof Artifact) {
                        Artifact artifact = (Artifact) created;
                        artifact.identify();
                        // Upgrades one level at a time until level reaches levelCap, so an
                        // artifact already at or above its cap is left unchanged.
                        while (artifact.level < artifact.levelCap) {
                            artifact.upgrade();
                        }
                        if (!artifact.collect()) {
                            // No room in the backpack: drop it at the hero's feet.
                            Run current = Run.instance;
                            current.level.drop(current.hero.pos, artifact).drop();
                        }
                    }
                }
                GLog.info("all artifacts added (awakened)");
                return;
            case 27:
                // Flips the global god-mode flag and logs the new state, so running this action
                // twice restores the starting state.
                boolean enabled = !DebugTools.enabled;
                DebugTools.enabled = enabled;
                GLog.info("god mode ".concat(enabled ? "on" : "off"));
                return;
            case 28:
                // Iterates a copy, so changes to level.mobs during the loop do not affect it. Only
                // hostile, living mobs are killed.
                ArrayList mobs = new ArrayList(Run.instance.level.mobs);
                int size = mobs.size();
                for (int index = 0; index < size; index++) {
                    Mob mob = (Mob) mobs.get(index);
                    if (mob.alignment == Char.Alignment.HOSTILE && mob.isAlive()) {
                        CharSprite charSprite = mob.sprite;
                        if (charSprite != null) {
                            // Clears waiting and wakes any thread waiting on the sprite's monitor
                            // before the mob dies.
                            synchronized (charSprite) {
                                CharSprite currentSprite = mob.sprite;
                                currentSprite.isMoving = false;
                                currentSprite.notifyAll();
                            }
                        }
                        // The mob dies with a null source, so no killer is passed.
                        mob.die(null);
                    }
                }
                return;
            default:
                // Adds 1000 gold and 50 energy to the current run, for example 250 gold becoming
                // 1250.
                Run run = Run.instance;
                run.gold += 1000;
                run.energy += 50;
                GLog.info("+1000 gold, +50 energy");
                return;
        }
    }
}
