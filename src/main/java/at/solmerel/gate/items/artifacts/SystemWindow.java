/*
 * An equippable artifact that sets one quest per dungeon depth and rewards clearing it: kill
 * enemies, collect gold, or leave the depth within a turn limit. The inner Quests aura acts once
 * per turn. When the run's depth differs from the stored depth, it first settles the old quest and
 * then generates a new one. Otherwise it measures progress against counters captured in start when
 * the quest was made. All quest state lives in the outer artifact's fields, which the aura reads
 * and writes directly and which the bundle methods persist. For the Monarch under unrestricted
 * defiance, clears, refusals and lapses update GameSettings counters that feed the defiance tier,
 * and that tier scales goals and rewards through Defiance.multipliers.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.guild.Defiance;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Interpolator;
import unnamed.BundleWriter;

public class SystemWindow extends Artifact {

    /**
     * Quest generation draws uniformly from values(); a constant added here would be drawn too and
     * would take the HUNT branches through the switches' default labels.
     */
    public enum Kind {
        HUNT, GOLD, SPEED
    }

    {
        image = 305;
        // completeQuest only upgrades while level is below this value, so quest clears stop
        // raising the level at 5.
        awakenThreshold = 5;

        // Matches the "QUEST" action that actions adds and execute handles.
        defaultAction = "QUEST";
    }

    // Current quest, generated with the depth it was made on.
    public int depth = -1;
    public Kind kind = Kind.HUNT;
    /**
     * For HUNT and GOLD this is the amount to reach; for SPEED it is the turn limit.
     */
    public int goal;
    // Kills or gold counted when the quest was set.
    public int start;
    // Game turns elapsed while a speed quest is running.
    public int turns;

    // The quest was cleared.
    public boolean done;
    // The quest expired without being cleared, or was declined.
    public boolean failed;
    public boolean refused;

    // Tier the current quest was issued under.
    public int stage;
    // Quests cleared in a row; reset by a failure or a refusal.
    public int row;
    // The depth an emergency was last issued on, and turns left on it.
    public int emergencyDepth = -1;
    /**
     * Zero means no healing potion is pending; a positive value counts down once per act.
     */
    public int emergencyTurns = 0;

    /**
     * Called when a speed quest runs out of turns or when the hero leaves a depth with an open
     * quest that did not clear; zeroing system_amends restarts the count toward lowering the
     * standing.
     */
    public static void expire(SystemWindow window, Hero hero) {
        window.failed = true;
        window.row = 0;
        // Under unrestricted defiance a lapse is recorded and resets the amends.
        if (hero.heroClass == HeroClass.MONARCH
                && Defiance.isUnrestricted()) {
            GameSettings.putInt(GameSettings.getInt(0, "system_lapsed") + 1, "system_lapsed");
            GameSettings.putInt(0, "system_amends");
        }
        GLog.negative(messageFor("quest_failed", standingFor(hero)));
    }

    // Message key suffixed with the tier, unless the tier is 0.
    public static String messageFor(String key, int standing, Object... args) {
        // For example, messageFor("refused", 2) looks up "refused_2", while a tier of 0 looks up
        // plain "refused".
        String id = standing != 0 ? key + "_" + standing : key;
        return Messages.get(SystemWindow.class, id, args);
    }

    // The current defiance tier for the Monarch, 0 for every other hero.
    public static int standingFor(Hero hero) {
        if (hero.heroClass == HeroClass.MONARCH) {
            return Defiance.getCurrentTier();
        }
        return 0;
    }

    @Override
    public final String status() {
        Hero hero = Run.instance.hero;
        Quests q = hero == null ? null : hero.buff(Quests.class);
        // Null means no status text: no Quests buff, a cursed artifact or an unequipped one.
        if (q == null || cursed || !isEquipped(Run.instance.hero)) return null;

        // The state shown is that of the window the buff belongs to.
        SystemWindow window = q.window();
        // Precedence is done, then refused, then failed, before any progress is shown.
        if (window.done) return "OK";
        if (window.refused) return "x";
        if (window.failed) return "-";
        if (window.kind == Kind.SPEED) {
            // Shows the turns left, clamped at 0; for example goal 300 and 120 turns elapsed gives
            // "180".
            return Integer.toString(Math.max(0, window.goal - window.turns));
        }
        // Progress is capped at the goal, so 12 kills on a 10-kill quest shows "10/10".
        return Math.min(window.goal, q.getProgress()) + "/" + window.goal;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putInt(depth, "quest_depth");
        bundle.putString("quest_kind", kind.name());
        bundle.putInt(goal, "quest_goal");
        bundle.putInt(start, "quest_start");
        bundle.putInt(turns, "quest_turns");
        BundleWriter data = bundle.data;
        // Booleans go through bundle.data; restoreFromBundle reads them back under the same keys,
        // so any renamed key must change in both methods.
        data.putBoolean("quest_done", done);
        data.putBoolean("quest_failed", failed);
        data.putBoolean("quest_refused", refused);
        bundle.putInt(stage, "quest_stage");
        bundle.putInt(row, "quest_row");
        bundle.putInt(emergencyDepth, "emergency_depth");
        bundle.putInt(emergencyTurns, "emergency_turns");
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        depth = bundle.getInt("quest_depth");
        // The current kind is passed as the fallback for a missing or unreadable name.
        kind = bundle.getEnum("quest_kind", Kind.class, kind);
        goal = bundle.getInt("quest_goal");
        start = bundle.getInt("quest_start");
        turns = bundle.getInt("quest_turns");
        done = bundle.getBoolean("quest_done");
        failed = bundle.getBoolean("quest_failed");
        refused = bundle.getBoolean("quest_refused");
        // Clamped to 0..tierCount because stage later indexes Defiance.multipliers.
        stage = Math.max(0, Math.min(Defiance.tierCount, bundle.getInt("quest_stage")));
        row = bundle.getInt("quest_row");
        emergencyDepth = bundle.getInt("emergency_depth");
        emergencyTurns = bundle.getInt("emergency_turns");
    }

    // Whether the current quest can still be refused: only by the Monarch under
    // unrestricted defiance, and only while this depth's quest is open.
    public final boolean canAccept(Hero hero) {
        // The depth check rejects a quest left over from an earlier depth that the aura has not
        // yet replaced.
        return hero.heroClass == HeroClass.MONARCH
                && Defiance.isUnrestricted()
                && isEquipped(hero)
                && !cursed
                && depth == Run.instance.depth
                && !done && !failed && !refused;
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        if (isEquipped(hero)) {
            actions.add("QUEST");
            if (canAccept(hero)) {
                // REFUSE is offered only on top of QUEST, and only when canAccept holds.
                actions.add("REFUSE");
            }
        }

        return actions;
    }

    @Override
    public final Artifact.Aura createAura() {
        // Being an inner class, the aura shares this instance's quest fields.
        return new Quests();
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);

        if (action.equals("REFUSE")) {
            // Checked again here, so the refusal does nothing unless every condition still holds
            // when it is executed.
            if (canAccept(hero)) {
                // The tier is taken before the counters change, so the comparison below detects a
                // rise caused by this refusal; for example, a move from tier 1 to tier 2 logs
                // "closer_2".
                int before = Defiance.getCurrentTier();
                refused = true;
                // A refusal breaks the row of cleared quests.
                row = 0;
                if (Defiance.isUnrestricted()) {
                    int standing = Defiance.getStanding();
                    int refusals = Defiance.getRefused();
                    // Both counters are written to GameSettings and read back through the Defiance
                    // getters.
                    GameSettings.putInt(refusals + 1, "system_refused");
                    GameSettings.putInt(standing + 1, "system_standing");
                    // A refusal resets the amends.
                    GameSettings.putInt(0, "system_amends");
                    Defiance.awardBadges();
                }
                // This is the tier after the update, not the raw standing read above.
                int standing = Defiance.getCurrentTier();
                GLog.info(messageFor("refused", standing));
                if (standing > before) {
                    GLog.positive(Messages.of(this, "closer_" + standing));
                }
                // Refreshes the quickslot so the status shows "x".
                Item.updateQuickslot();
            }

        } else if (action.equals("QUEST")) {
            Quests q = hero.buff(Quests.class);
            // Without the buff or while unequipped, the hero only gets the need-to-equip warning.
            if (isEquipped(hero) && q != null) {
                if (cursed) {
                    GLog.highlight(Messages.of(this, "cursed"));
                } else {
                    GLog.info(q.describe());
                }
            } else {
                GLog.warning(Messages.get(Artifact.class, "need_to_equip"));
            }
        }
    }

    @Override
    public final String description() {
        String desc = super.description();

        Hero hero = Run.instance.hero;
        if (hero != null && hero.heroClass == HeroClass.MONARCH) {
            desc += "\n\n" + Messages.of(this, "desc_player");
            if (!Defiance.isUnrestricted()) {
                desc += " " + Messages.of(this, "desc_same_for_all");
            } else {
                int obeyed = Defiance.getObeyed();
                int refused = Defiance.getRefused();
                int standing = Defiance.getStanding();
                // The tier is derived from the stored standing rather than read from
                // getCurrentTier.
                int tier = Defiance.tierFor(standing);
                // obeyed, refused, lapsed.
                desc += "\n\n" + Messages.of(this, "record", obeyed, refused,
                                GameSettings.getInt(0, "system_lapsed"))
                        + " " + Messages.of(this, "voice_" + tier);
                // Higher tiers raise the demands.
                if (tier > 0) {
                    // Both percentages come from the tier's entries; for example, a multiplier of
                    // 1.5 shows 50 and an increment of 0.1 shows 10.
                    desc += " " + Messages.of(this, "harsher",
                                    Math.round((Defiance.multipliers[tier] - 1f) * 100))
                            + " " + Messages.of(this, "loyal",
                                    Math.round(Defiance.increments[tier] * 100));
                    if (tier >= 2) {
                        desc += " " + Messages.of(this, "loyal_stand");
                    }
                }
                // Every three cleared quests lower the standing by one.
                if (standing > 0) {
                    // The 3 is the number of clears per step, matching the amends >= 3 check in
                    // completeQuest.
                    desc += "\n\n" + Messages.of(this, "weighs", standing,
                            3, GameSettings.getInt(0, "system_amends"));
                } else if (refused > 0) {
                    desc += "\n\n" + Messages.of(this, "weighs_none");
                }
                if (row > 0) {
                    // Uses the same formula as the stat-point chance in completeQuest; row 2 gives
                    // 30, and the bonus stops growing from row 4 at 40.
                    desc += "\n\n" + Messages.of(this, "row", row,
                            Math.round((0.20f + 0.05f * Math.min(4, Math.max(0, row))) * 100));
                }
            }
        }

        return desc;
    }

    public class Quests extends Artifact.Aura {

        // Tracks the current quest and issues a new one on every new depth.

        private SystemWindow window() {
            // Lets status reach the outer artifact through the buff it finds on the hero.
            return SystemWindow.this;
        }

        @Override
        public final boolean act() {
            // Schedules the next act one turn later, so a speed quest's turns advance by one per
            // act.
            addDelay(1f);

            // While cursed or while the target is magic immune, nothing advances, including speed
            // turns and the emergency countdown.
            if (!cursed && !target.hasBuff(MagicImmune.class)) {

                // Once awakened, low health raises an emergency once per depth;
                // a healing potion follows after 20 turns.
                if (canAwaken()) {
                    Hero hero = (Hero) target;
                    if (emergencyTurns > 0) {
                        // Decrement then test: starting from 20, the potion arrives on the 20th
                        // act; if collect fails, it is dropped at the hero's position.
                        if (--emergencyTurns == 0) {
                            Item potion = new PotionOfHealing();
                            if (!potion.collect()) {
                                Run.instance.level.drop(hero.pos, potion).drop();
                            }
                            int standing = standingFor(hero);
                            int all = Defiance.tierCount;
                            // Tier-specific text is used only at the top tier or above; every
                            // lower tier gets the base key.
                            GLog.positive(messageFor("emergency_done", standing < all ? 0 : all));
                        }
                    } else if (emergencyDepth != Run.instance.depth
                            && hero.hp < hero.maxHp * 0.30f) {
                        emergencyDepth = Run.instance.depth;
                        emergencyTurns = 20;
                        int standing = standingFor(hero);
                        int all = Defiance.tierCount;
                        GLog.info(messageFor("emergency", standing < all ? 0 : all, 20));
                    }
                }

                // Also fires on the first act, while depth is still -1, and when the hero goes
                // back up.
                if (Run.instance.depth != depth) {
                    // depth >= 0 skips settling on the initial unset state.
                    if (depth >= 0 && !done && !failed && !refused) {
                        // Going deeper clears a speed quest; any other open quest fails.
                        if (kind == Kind.SPEED && Run.instance.depth > depth) {
                            completeQuest();
                        } else {
                            expire(SystemWindow.this, (Hero) target);
                        }
                    }

                    // Quest gen
                    depth = Run.instance.depth;
                    refused = false;
                    failed = false;
                    done = false;
                    turns = 0;
                    // The tier is fixed here, so later tier changes do not alter this quest's goal
                    // or reward.
                    stage = standingFor((Hero) target);

                    Kind[] kinds = Kind.values();
                    kind = kinds[Random.nextInt(kinds.length)];
                    switch (kind) {
                        // Kill a number of enemies.
                        default:
                        case HUNT:
                            // Integer division on depth; for example level 2 at depth 10 with
                            // multiplier 1 gives 2 + 6 + 2 = 10 kills.
                            goal = Math.round((level + 6 + Run.instance.depth / 5)
                                    * Defiance.multipliers[stage]);
                            start = Run.instance.statistics.enemiesSlain;
                            break;
                        // Collect an amount of gold.
                        case GOLD:
                            // For example, depth 5 with multiplier 1 gives 40 + 60 = 100 gold.
                            goal = Math.round((40 + 12 * Run.instance.depth)
                                    * Defiance.multipliers[stage]);
                            start = Run.instance.statistics.goldCollected;
                            break;
                        // Leave the depth within a number of turns.
                        case SPEED:
                            // Dividing by the multiplier shortens the limit on harsher tiers;
                            // level 3 with multiplier 1 gives 360 turns, and the floor of 150
                            // applies from level 14.
                            goal = Math.round(
                                    Math.max(150, 420 - 20 * level)
                                            / Defiance.multipliers[stage]);
                            break;
                    }

                    GLog.info(messageFor("quest_new", stage) + " "
                            + describe());
                    Item.updateQuickslot();
                    // The generating act returns before any progress check, so counting starts on
                    // the next act.
                    return true;
                }

                // A speed quest fails once its turns run out; the others clear
                // as soon as their goal is reached.
                if (!done && !failed && !refused) {
                    if (kind == Kind.SPEED) {
                        // Pre-increment: with goal 300, the quest expires on the act where turns
                        // reaches 301.
                        if (++turns > goal) {
                            expire(SystemWindow.this, (Hero) target);
                        }
                    } else if (getProgress() >= goal) {
                        completeQuest();
                    }

                    Item.updateQuickslot();
                }
            }

            return true;
        }

        public final void completeQuest() {
            // Set first, so status and describe report the clear even while the rest of the method
            // runs.
            done = true;
            Hero h = (Hero) target;
            float promised = Interpolator.interpolate(level, 0.03f, 0.15f, h.xpToNextLevel());
            // The reward scales with the tier's multiplier.
            int owe = Interpolator.scale(promised, Defiance.multipliers[stage], 1);
            GLog.positive(messageFor("quest_reward", stage));
            CharSprite sprite = h.sprite;
            if (sprite != null) sprite.showStatus(0xFF00, Messages.get(SystemWindow.class, "quest_clear"), -1);
            h.gainXp(owe, SystemWindow.class);
            // The roll is drawn before row++, so the stat chance uses the row as it stood before
            // this clear; row 0 gives 20%.
            float relief = Random.nextFloat();
            boolean monarch = h.heroClass == HeroClass.MONARCH;
            // Others get 0, so only the Monarch can win a stat point; the rest get an item when
            // the roll is below 0.60 and full mana otherwise.
            float promise = monarch
                    ? 0.20f + 0.05f * Math.min(4, Math.max(0, row)) : 0f;
            row++;
            if (monarch) {
                int before = Defiance.getCurrentTier();
                if (Defiance.isUnrestricted()) {
                    // Every third cleared quest lowers the standing by one.
                    int obeyed = Defiance.getObeyed();
                    GameSettings.putInt(obeyed + 1, "system_obeyed");
                    int standing = Defiance.getStanding();
                    if (standing > 0) {
                        // Amends build only while standing is above 0; for example standing 2 with
                        // amends 2 becomes standing 1 with amends 0.
                        int amends = GameSettings.getInt(0, "system_amends") + 1;
                        if (amends >= 3) {
                            GameSettings.putInt(standing - 1, "system_standing");
                            amends = 0;
                        }
                        GameSettings.putInt(amends, "system_amends");
                    }
                    Defiance.awardBadges();
                }
                int after = Defiance.getCurrentTier();
                // A lower tier after the clear logs the eased message and the "apart" warning.
                if (after < before) {
                    GLog.info(messageFor("eased", after));
                    GLog.warning(Messages.get(SystemWindow.class, "apart"));
                }
            }
            if (relief < promise) {
                h.statPoints++;
                GLog.positive(Messages.get(SystemWindow.class, "reward_stat"));
            } else if (relief < 0.60f) {
                Generator.Category[] cats = new Generator.Category[]{
                        Generator.Category.POTION,
                        Generator.Category.SCROLL,
                        Generator.Category.STONE
                };
                Item it = Generator.random(cats[Random.nextInt(cats.length)]);
                // Generator.random can return null, and then neither an item nor its message is
                // given.
                if (it != null) {
                    if (!it.collect()) {
                        Run.instance.level.drop(h.pos, it).drop();
                    }
                    GLog.positive(Messages.get(SystemWindow.class, "reward_item", it.title()));
                }
            } else {
                h.mana = h.maxMana;
                GLog.positive(Messages.get(SystemWindow.class, "reward_mana"));
            }
            // Levels up after level + 2 cleared quests, up to the threshold.
            xp++;
            if (level < awakenThreshold && xp >= level + 2) {
                xp = 0;
                upgrade();
                GLog.positive(Messages.get(SystemWindow.class, "level_up"));
            }
            Item.updateQuickslot();
        }

        public final int getProgress() {
            switch (kind) {
                default:
                case HUNT:
                    // Both counters are differences from start, so they never include totals from
                    // before the quest was generated.
                    return Run.instance.statistics.enemiesSlain - start;
                case GOLD:
                    return Run.instance.statistics.goldCollected - start;
                case SPEED:
                    return turns;
            }
        }

        // Text for the current quest and its state.
        public final String describe() {
            if (done) return Messages.get(SystemWindow.class, "quest_done");
            if (refused) return Messages.get(SystemWindow.class, "quest_refused");
            if (failed) return Messages.get(SystemWindow.class, "quest_failed");

            // Builds keys such as "quest_hunt"; the progress argument is capped at the goal, as in
            // status.
            String id = "quest_" + kind.name().toLowerCase(Locale.ROOT);
            return Messages.get(SystemWindow.class, id, goal, Math.min(goal, getProgress()));
        }
    }
}
