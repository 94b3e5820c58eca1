/*
 * Builds the end-of-run screen from the shared static RunSummary.instance: create() sends the
 * player to the rankings scene when no summary exists, otherwise adds a single Page and may stack
 * a reawakening window in front of it. Page places fixed action rows along the bottom and an
 * optional two-tab strip at the top, then fills the space between through buildColumn(), which is
 * rebuilt from scratch for whichever tab is selected. The card classes create all their text and
 * sprites in their constructors and only position them when contentHeight() or layout() is called,
 * returning the bottom y so the column can stack them. Page also registers a listener in the
 * static GateBreak.onBreakSaved and, in detach(), clears that field only while it still holds the
 * same listener.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Badge;
import at.solmerel.gate.FirstGate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.RunSummary;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Corrosion;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.BadgeBanner;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndBadge;
import at.solmerel.gate.windows.WndGateMarks;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndReawakening;
import at.solmerel.gate.windows.WndScoreBreakdown;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.ActionTask;
import unnamed.BundleWriter;
import unnamed.DeferredAction3;
import unnamed.Interpolator;
import unnamed.RowSupplier;

/**
 * Scene shown after a run ends; everything visible on it lives in one Page window added to the
 * scene's layer.
 */
public class RunResultScene extends UiScene {

    public static final int ZERO = 0;

    @Override
    public final void create() {
        super.create();
        Soundtrack.startMusic();
        // The inherited overlay is hidden for this scene, so only the Page and anything added in
        // front of it are drawn.
        overlay.visible = false;

        // The static summary is read once into a local, so every later step uses the same object
        // even if the shared field changes.
        RunSummary summary = RunSummary.instance;
        // Returning straight after the scene switch matters: the Page constructor dereferences the
        // summary at once and would throw a NullPointerException on null.
        if (summary == null) {
            // nothing to show: fall back to the rankings
            GateDelver.switchScene(RankingsScene.class, null);
            return;
        }
        layer.add( new Page(summary) );
        // Layout runs after the Page is added so the page is placed along with the rest of the
        // scene.
        layoutScene();

        // The reawakening window needs both a rank from this run and a positive result from
        // firstFreeSlot(); addToFront puts it above the Page that was added just before.
        if (summary.rank != null && Reawakening.firstFreeSlot() > 0) {
            layer.addToFront(new WndReawakening());
        }
    }

    @Override
    public final void goBack() {
        // Back leads to the title scene, the same target as Page.onCancel().
        GateDelver.switchScene(TitleScene.class, null);
    }

    /**
     * The single result page. A run tab, and a rewards tab when there is
     * something to show on it; the actions are rows below.
     */
    public static class Page extends WndPage {

        /**
         * Selected tab: buildColumn() shows the run tab for 0 and the rewards tab for any other
         * value; it is public so the tab listener can change it before the column is rebuilt.
         */
        public int tab = 0;

        /**
         * Height given to the tab strip; also used for the content top when no tabs are shown.
         */
        private static final float TAB_HEIGHT = 16f;

        public final RunSummary summary;
        /**
         * Kept so detach() can check by identity whether GateBreak.onBreakSaved still holds this
         * page's listener before clearing it.
         */
        public PageAction breakListener;

        /**
         * Both bounds are fixed in the constructor and reused by every later call to
         * buildColumn(), so the scroll pane keeps the same area across tab switches.
         */
        public final float bottom;
        public final float contentTop;

        public Page(RunSummary summary) {
            // The title key is chosen in order: victory first, then hard mode, then death; a run
            // with both victory and hardMode set gets title_win.
            super(Messages.get(RunResultScene.class,
                summary.victory ? "title_win" : summary.hardMode ? "title_retreat" : "title_death"));

            this.summary = summary;
            // The close button is hidden and disabled; leaving the page goes through the action
            // rows, onCancel() or goBack().
            closeButton.active = false;
            closeButton.visible = false;

            HunterProfile.Rank rank = summary.rank;
            // The cached rank is cleared only when it is the exact same enum constant as this
            // run's rank, so a cached rank of any other value stays.
            if (rank != null && HunterProfile.cachedRank == rank) {
                HunterProfile.cachedRank = null;
            }

            // The order of this list sets the top-to-bottom order of the rows, and its first
            // entry, "try again", is the one that gets initial focus.
            List<Row> actions = new ArrayList<>();
            actions.add(new Row(
                Messages.get(RunResultScene.class, "try_again"),
                Icons.get(Icons.ENTER),
                new ActionTask(RESTART, summary)));
            // The alliance row appears only for summaries marked unlocked, so the list holds three
            // or four rows.
            if (summary.unlocked) {
                actions.add(new Row(
                        Messages.get(RunResultScene.class, "alliance"),
                        Icons.get( Icons.STAIRS),
                        new DeferredAction3(GO_TO_ALLY_SCENE)));
            }
            actions.add(new Row(
                    Messages.get(RunResultScene.class, "records"),
                    Icons.get( Icons.RANKINGS),
                    new DeferredAction3(GO_TO_RANKINGS)));
            actions.add(new Row(
                    Messages.get(RunResultScene.class, "main_menu"),
                    Icons.get(Icons.EXIT),
                    new DeferredAction3(BACK_TO_MENU)));

            // Each row takes 18 pixels plus a 2-pixel gap, 20 per row; with four rows y =
            // pageHeight - 82 and the last row ends at pageHeight - 4, with three rows y =
            // pageHeight - 62 and the last row again ends at pageHeight - 4.
            float y = pageHeight - 4 - actions.size() * 20 + 2;

            // A one-pixel separator spanning the page width, placed 4 pixels above the first
            // action row.
            Swatch line = new Swatch(pageWidth, 1f, 0xFF2E2E2E);
            line.posY = y - 4;
            add(line);

            for (Row action : actions) {
                action.setBounds(contentX, y, contentWidth, 18f);
                add(action);
                // Each next row starts 2 below the previous row's bottom, which gives the 20-pixel
                // pitch assumed in the starting y.
                y = action.getBottom() + 2;
            }
            // Keyboard or controller focus starts on the first row, which is always the try-again
            // action.
            setFocusHandler(new RowSupplier(actions.get(0), 0));

            // the tab row only exists when there's something worth flipping to
            boolean hasRewards =
                summary.newRecord
                    || !summary.getBadges().isEmpty()
                    || !summary.notes.isEmpty()
                    || !summary.log.isEmpty();

            // the body panel stops just above the actions
            bottom = line.posY - 2;
            // Content top when no tab strip exists: TAB_HEIGHT + 8 = 24.
            float hi = TAB_HEIGHT + 8f;

            if (hasRewards) {
                // The tab listener receives this page so it can change tab and call buildColumn()
                // again; the strip starts on the current value of tab.
                PageTabs tabs = new PageTabs(
                    new String[]{
                        Messages.get(RunResultScene.class, "tab_run"),
                        Messages.get(RunResultScene.class, "rewards")},
                    tab, new WorldRankingListener(2, this));
                tabs.setBounds(contentX, hi, contentWidth, TAB_HEIGHT);
                add(tabs);
                // With tabs, content starts 3 pixels below the strip's bottom instead of at the
                // fixed 24.
                hi = tabs.getBottom() + 3;
            } else {
                // Without a rewards tab the field is forced back to 0, so buildColumn() cannot
                // fall into the rewards branch.
                tab = 0;
            }

            contentTop = hi;
            buildColumn();

            // The gate-break listener is registered only when turns is positive, the same
            // condition that selects the gate-break card in buildColumn() when no first-gate
            // clears were counted.
            if (summary.turns > 0) {
                breakListener = new PageAction(this, 0);
                GateBreak.onBreakSaved = breakListener;
            }
        }

        @Override
        public final void onCancel() {
            // Cancelling the page goes to the title scene, the same target as the scene's
            // goBack().
            GateDelver.switchScene(TitleScene.class, null);
        }

        /**
         * Safe to call repeatedly: each call detaches the previous pane and builds a new Column
         * for the current tab, using the bounds fixed in the constructor.
         */
        public final void buildColumn() {
            // pane is null on the first call from the constructor, so there is nothing to remove
            // yet.
            if (pane != null) {
                removeNode(pane);
                pane.detach();
            }

            Column col = new Column(contentWidth);

            // Run tab: head, score and stats cards always come first, followed by optional exam,
            // tip, mode, code and share content.
            if (tab == 0) {
                col.addWidget(new HeadCard(summary), 0);

                col.addWidget(new ScoreCard(summary), 0);

                col.addWidget(new StatsCard(summary), 0);

                // The exam sheet appears only when gateLevels is present; the loop below reads
                // indices 0 to 3, so the array must hold at least four entries.
                if (summary.gateLevels != null) {
                    String rank = GateCreature.rankLetter(summary.bestGate);
                    col.addHeading(Messages.get(Exam.class, "sheet_head", rank));

                    // On a pass the subtitle carries the rank letter of the best gate; on a
                    // failure the failed message is given the literal 2.
                    String sub = summary.victory
                        ? Messages.get(Exam.class, "sheet_passed", GateCreature.rankLetter(summary.bestGate))
                        : Messages.get(Exam.class, "sheet_failed", 2);
                    // The icon is looked up by name as the rank letter plus "RANK", so if
                    // rankLetter returns "C" the constant CRANK is used; Icons.valueOf throws
                    // IllegalArgumentException for a name with no matching constant.
                    PageCard headCard = new InfoCard(
                        Icons.get(Icons.valueOf(Exam.rankLetter(Exam.average(summary.gateLevels)) + "RANK")),
                        summary.victory
                            ? Messages.get(Exam.class, "verdict_passed")
                            : Messages.get(Exam.class, "verdict_failed"),
                        0xFFFF44,
                        Exam.rankLetter(Exam.average(summary.gateLevels)),
                        sub);
                    // bestGate is clamped into 0..5 before indexing rankColors, so 7 uses index 5
                    // and -1 uses index 0; a victory uses a fixed badge colour instead.
                    headCard.setBadge(summary.victory ? 0xF2C94C : HunterProfile.rankColors[Math.max(0, Math.min(5, summary.bestGate))]);
                    col.addWidget(headCard, 0);

                    ListCard lines = new ListCard();
                    for (int i = 0; i < 4; i++) {
                        lines.addEntry(
                            Icons.get(Icons.valueOf(Exam.rankLetter(summary.gateLevels[i]) + "RANK")),
                            Exam.getLine(i),
                            Messages.get(Exam.class, "line_" + i + "_what"));
                    }
                    col.addWidget(lines, 0);
                }

                // a death gets a tip about what caused it
                if (!summary.victory && !summary.hardMode && summary.record != null) {
                    String topic = "tip_other";
                    Class cause = summary.record.cause;
                    // The checks run in order and the first match wins, so a cause that matches
                    // both GateBoss and Mob gets tip_boss; a null cause or an unmatched class
                    // keeps tip_other.
                    if (cause != null) {
                        if (GateBoss.class.isAssignableFrom(cause)) {
                            topic = "tip_boss";
                        } else if (Mob.class.isAssignableFrom(cause)) {
                            topic = "tip_monster";
                        } else if (cause == Hunger.class) {
                            topic = "tip_hunger";
                        } else if (cause == Poison.class
                            || cause == Corrosion.class
                            || cause == Bleeding.class
                            || cause == Ooze.class) {
                            topic = "tip_dot";
                        } else if (cause == Burning.class) {
                            topic = "tip_fire";
                        } else if (Trap.class.isAssignableFrom(cause)) {
                            topic = "tip_trap";
                        } else if (cause == Chasm.class) {
                            topic = "tip_fall";
                        }
                    }
                    col.addWidget(new InfoCard(
                         Icons.get(Icons.INFO),
                         Messages.get(RunResultScene.class, "tip"),
                         0xFFFF44,
                         null,
                         Messages.get(RunResultScene.class, topic)), 0);
                }

                // Only one mode card is shown: first-gate clears, then gate break, echo, daily,
                // relaxed, spoiler and seeded, checked in that order, and the first true condition
                // wins.
                if (summary.gatesCleared > 0) {
                    // A victory counts as floor 22; otherwise healthLeft is capped at 21, so a
                    // value of 30 shows as 21.
                    int reached = summary.victory ? 22 : Math.min(21, summary.healthLeft);
                    // Stored best floor and try count are read per hero class from the settings
                    // under keys built by FirstGate.keyFor.
                    int bestReached = GameSettings.getInt(0, FirstGate.keyFor(summary.heroClass, "best"));
                    int hopeful = GameSettings.getInt(0, FirstGate.keyFor(summary.heroClass, "tries"));
                    String headline = summary.victory
                        ? Messages.get(RunResultScene.class, "first_gate_cleared")
                        : Messages.get(RunResultScene.class, "first_gate_floor", reached);
                    String what;
                    // The new-best text needs a positive kills value below reached; otherwise a
                    // stored best of 22 or more, the value used for a clear, picks the cleared
                    // text, and anything else shows the stored best and tries.
                    if (reached > summary.kills && summary.kills > 0) {
                        what = Messages.get(RunResultScene.class, "first_gate_new_best", hopeful);
                    } else if (bestReached >= 22) {
                        what = Messages.get(RunResultScene.class, "first_gate_best_cleared", hopeful);
                    } else {
                        what = Messages.get(RunResultScene.class, "first_gate_best", bestReached, hopeful);
                    }

                    // The card's title is given gatesCleared - 1, so a count of 3 passes 2 to the
                    // message.
                    PageCard cleared = new InfoCard(
                        Icons.get(Icons.ERANK),
                        Messages.get(RunResultScene.class, "first_gate", summary.gatesCleared - 1),
                        0xFFD27A,
                        headline,
                        what);
                    cleared.setBadge(HunterProfile.rankColors[0]);
                    col.addWidget(cleared, 0);
                } else if (summary.turns > 0) {
                    // The week's state may be missing; then own is null as well and myGoal stays
                    // false.
                    BundleWriter week = GateBreak.getStateForWeek(summary.turns);
                    BundleWriter own = week == null ? null : week.getObject("me");
                    int weeklyClears = GateBreak.getClears(summary.turns);
                    // myGoal holds when the player's own stored tries reach the value GateBreak
                    // reports for this week; a missing tries entry reads as 0.
                    boolean myGoal = own != null && readInt(own, "tries") >= GateBreak.getOwnStat(summary.turns, "tries");

                    // The status line depends only on victory; the progress text in where carries
                    // the week's detail.
                    String statusKey = summary.victory
                        ? "break_added"
                        : "break_none";
                    String where;
                    // Progress text: unknown week first, then a victory that has not reached the
                    // player's goal, then the week's reached flag, and otherwise the plain clear
                    // count against the goal.
                    if (week == null) {
                        where = summary.victory
                            ? Messages.get(RunResultScene.class, "break_unknown_win", weeklyClears)
                            : Messages.get(RunResultScene.class, "break_unknown", weeklyClears);
                    } else if (summary.victory && !myGoal) {
                        where = Messages.get(RunResultScene.class, "break_on_its_way",
                            readInt(week, "clears"), readInt(week, "goal"),
                            weeklyClears);
                    } else if (readBoolean(week, "reached")) {
                        where = Messages.get(RunResultScene.class, "break_reached",
                            readInt(week, "clears"), readInt(week, "goal"),
                            weeklyClears);
                    } else {
                        where = Messages.get(RunResultScene.class, "break_count",
                            readInt(week, "clears"), readInt(week, "goal"),
                            weeklyClears);
                    }
                    String subtitle = Messages.get(RunResultScene.class, statusKey);
                    // The progress text and the fixed no-count note are joined with a single space
                    // into the card's detail.
                    String detail = Interpolator.join(where, " ", Messages.get(RunResultScene.class, "break_nocount"));

                    PageCard breakCard = new InfoCard(
                        Icons.get(summary.mode.icon),
                        Messages.get(RunResultScene.class, "gate_break", GateBreak.formatWeekLabel(summary.turns)),
                        0xFFD27A,
                        subtitle,
                        detail);
                    // The weekly rank is clamped into 0..5 before indexing the colour table, so
                    // any value GateBreak returns stays within those six entries.
                    breakCard.setBadge(HunterProfile.rankColors[Math.max(0, Math.min(5, GateBreak.getRank(summary.turns)))]);
                    col.addWidget(breakCard, 0);
                } else if (summary.depth > 0) {
                    // Echo card for a positive depth; best and tries are read from the stored
                    // echoes, and readInt turns a missing bundle or key into 0.
                    Sovereign boss = WorldbreakerEcho.sovereignFor(summary.depth);
                    String subtitle = summary.victory
                        ? Messages.get(RunResultScene.class, "echo_fell")
                        : Messages.get(RunResultScene.class, "echo_stands");
                    String detail = Interpolator.join(Messages.get(RunResultScene.class, "echo_best",
                        Numbers.format(readInt(WorldbreakerEcho.loadEchoes(summary.depth), "best")),
                        readInt(WorldbreakerEcho.loadEchoes(summary.depth), "tries")),
                        " ", Messages.get(RunResultScene.class, "echo_nocount"));

                    PageCard echoCard = new InfoCard(
                        Icons.get(summary.mode.icon),
                        Messages.get(RunResultScene.class, "echo", boss.getName(), GateBreak.formatWeekLabel(summary.depth)),
                        0xE0A0FF,
                        subtitle,
                        detail);
                    echoCard.setBadge(HunterProfile.rankColors[WorldbreakerEcho.echoRank(summary.depth)]);
                    col.addWidget(echoCard, 0);
                } else if (summary.daily) {
                    // The daily flag shows the relaxed card and the relaxedRun flag the calendar
                    // card; both carry no figure and the 0x777777 badge colour this page also uses
                    // for forged codes and unpaid hoards.
                    PageCard daily = new InfoCard(
                        Icons.get(Icons.INFO),
                        Messages.get(WndGateMarks.class, "relaxed"),
                        0xFFFF44,
                        null,
                        Messages.get(RunResultScene.class, "nocount_relaxed"));
                    daily.setBadge( 0x777777);
                    col.addWidget(daily, 0);
                } else if (summary.relaxedRun) {
                    PageCard relaxed = new InfoCard(
                            Icons.get(Icons.CALENDAR),
                            Messages.get(RunResultScene.class, "daily"),
                            0x80C0FF,
                            null,
                            Messages.get(RunResultScene.class, "nocount_daily"));
                    relaxed.setBadge( 0x777777);
                    col.addWidget(relaxed, 0);
                } else if (summary.spoiler) {
                    // A hoard counts as paid only on a victory with a positive tally; then the
                    // subtitle shows "+" followed by the formatted tally, for example "+" and the
                    // formatted 1500.
                    boolean paid = summary.victory && summary.gateTally > 0;
                    InfoCard hoard = new InfoCard(
                            Icons.get(Icons.GOLD),
                            Messages.get(LockedGates.class, "result_head"),
                            0xFFFF44,
                            paid ? Interpolator.concat("+", Numbers.format(summary.gateTally)) : null,
                            Messages.get(LockedGates.class,
                                paid ? "result_hoard" : "result_none",
                                LockedGates.describeHoard(HunterProfile.modeLevel(summary.mode), summary.theme)));
                    // The subtitle exists only when a figure was passed, so an unpaid hoard skips
                    // the colour change.
                    if (hoard.subtitle != null) {
                        hoard.subtitle.setColor(0xFFD060);
                    }
                    hoard.setBadge(paid ? 0xFFD060 : 0x777777);
                    col.addWidget(hoard, 0);
                } else if (summary.noBadges) {
                    PageCard seeded = new InfoCard(
                            Icons.get(Icons.SEED),
                            Messages.get(RankingsScene.class, "custom_seed"),
                            0xAAD47A,
                            null,
                            Messages.get(RunResultScene.class, "nocount_seed"));
                    seeded.setBadge( 0x777777);
                    col.addWidget(seeded, 0);
                }

                // compare this run against the score carried by the code
                GateCode.Code deedShown = summary.code;
                if (deedShown != null) {
                    Rankings.Record theirs = summary.record;
                    int theirScore = theirs == null ? 0 : theirs.score;
                    boolean youWon = summary.finished;
                    // A failed checksum gives FORGED; matching outcomes give BOTH_USUAL on two
                    // losses, or BEAT, SHORT or LEVEL by comparing the score with the code's level
                    // on two wins; mismatched outcomes give ONLY_MINE_EVEN when this run won and
                    // ONLY_THEIRS_EVEN otherwise.
                    GateCode.Match match = deedShown.checksumOk
                        ? (deedShown.won == youWon
                            ? (!youWon ? GateCode.Match.BOTH_USUAL : theirScore > deedShown.level ? GateCode.Match.BEAT : theirScore < deedShown.level ? GateCode.Match.SHORT : GateCode.Match.LEVEL)
                            : youWon ? GateCode.Match.ONLY_MINE_EVEN : GateCode.Match.ONLY_THEIRS_EVEN)
                        : GateCode.Match.FORGED;
                    Icons mark = Icons.TARGET;
                    InfoCard codeCard;
                    if (match == GateCode.Match.FORGED) {
                        codeCard = new InfoCard(
                            Icons.get(mark),
                            Messages.get(GateCode.class, "result_head"),
                            0xFFFF44,
                            null,
                            Messages.get(GateCode.class, "result_forged", Numbers.format(theirScore)));
                        codeCard.setBadge( 0x777777);
                    } else if (match == GateCode.Match.BEAT
                        || match == GateCode.Match.SHORT
                        || match == GateCode.Match.LEVEL) {
                        // Signed difference from the code's level: a score of 12000 against a
                        // level of 10000 gives +2000, and the reverse gives -2000.
                        int gap = theirScore - deedShown.level;
                        // The figure carries an explicit sign, "+" or "-" before the formatted
                        // magnitude, and equal scores show "=".
                        String figure = gap > 0
                            ? Interpolator.concat("+", Numbers.format(gap))
                            : (gap < 0 ? Interpolator.concat("-", Numbers.format(-gap)) : "=");
                        String word = gap > 0
                            ? "result_beat"
                            : (gap < 0 ? "result_short" : "result_level");
                        // The message always receives the magnitude, so the sign is carried only
                        // by the chosen key.
                        String place = Messages.get(GateCode.class, word, Numbers.format(Math.abs(gap)));
                        codeCard = new InfoCard(
                            Icons.get(mark),
                            Messages.get(GateCode.class, "result_head"),
                            0xFFFF44,
                            figure,
                            Interpolator.join(deedShown.describe(), " ", place));
                        if (codeCard.subtitle != null) {
                            // Zero or positive gaps share one colour for figure and badge; a
                            // shortfall gets the muted colours.
                            codeCard.subtitle.setColor(gap >= 0 ? 0x8FE07A : 0x999999);
                        }
                        codeCard.setBadge(gap >= 0 ? 0x8FE07A : 0x777777);
                    } else {
                        // BOTH_USUAL and ONLY_THEIRS_EVEN have their own keys; the remaining case,
                        // ONLY_MINE_EVEN, takes result_unfair_mine.
                        String why = match == GateCode.Match.BOTH_USUAL
                            ? "result_unfair_both"
                            : (match == GateCode.Match.ONLY_THEIRS_EVEN ? "result_unfair_theirs" : "result_unfair_mine");
                        codeCard = new InfoCard(
                            Icons.get(mark),
                            Messages.get(GateCode.class, "result_head"),
                            0xFFFF44,
                            null,
                            Interpolator.join(deedShown.describe(), " ", Messages.get(GateCode.class, why, Numbers.format(theirScore))));
                        codeCard.setBadge( 0x777777);
                    }
                    col.addWidget(codeCard, 0);
                }

                // The copy row appears only when a share code exists; the integer given to
                // PageAction tells this action apart from the others built on this page, 0 for the
                // break listener and 2 for the row below.
                if (summary.shareCode != null) {
                    col.addRow(
                        Messages.get(GateCode.class, "share"),
                        Icons.get(Icons.COPY),
                        new PageAction(this, 1));
                }

                // The display-share row is added to every run tab.
                col.addRow(
                    Messages.get(RunCard.class, "share"),
                    Icons.get(Icons.DISPLAY),
                    new PageAction(this, 2));
            } else {
                // ---- rewards earned during this run
                boolean rewarded = summary.newRecord;
                ArrayList<Relic> balls = summary.log;
                ArrayList<Item> gates = summary.notes;
                ArrayList<String> orders = summary.traitNames;
                ArrayList<String> contracts = summary.traits;
                if (rewarded) {
                    HunterProfile.Rank promoted = summary.rank;
                    String reason;
                    // No promotion text without a rank; WORLD and S have their own messages and
                    // every other rank passes its enum name.
                    if (promoted == null) {
                        reason = null;
                    } else if (promoted == HunterProfile.Rank.WORLD) {
                        reason = Messages.get(RunResultScene.class, "promoted_world");
                    } else if (promoted == HunterProfile.Rank.S) {
                        reason = Messages.get(RunResultScene.class, "promoted_s");
                    } else {
                        reason = Messages.get(RunResultScene.class, "promoted_body", promoted.name());
                    }
                    if (reason != null) {
                        HeroClass owned = summary.heroClass;
                        // A known hero class adds a class-specific sentence in front of the
                        // promotion text.
                        if (owned != null) {
                            reason = Interpolator.join(Messages.get(RunResultScene.class, "promoted_class", owned.title()), " ", reason);
                        }
                        // rankSprite is reached only here with a non-null promoted rank, because
                        // reason stays null when promoted is null.
                        PageCard news = new InfoCard(
                            rankSprite(promoted),
                            Messages.get(RunResultScene.class, "promoted"),
                            0xFFFF44,
                            null,
                            reason);
                        news.badgeIndex = 0xFFF0C0;
                        news.resetFrame();
                        news.setBadge( 0xF2C94C);
                        col.addWidget(news, 0);
                    }

                    // Progress toward the next rank is read for the hero class; the runner name
                    // falls back to a generic hunter label when the class is null.
                    HunterProfile.Rank rank = HunterProfile.getClassRank(summary.heroClass);
                    int kills = HunterProfile.getClassPoints(summary.heroClass);
                    String runner = summary.heroClass == null ? Messages.get(RunResultScene.class, "hunter") : summary.heroClass.title();
                    String heading;
                    String ladder;
                    float rise = -1;
                    // The default bar and badge colour follows the current rank, with the ordinal
                    // capped at 6 so it stays inside the colour table.
                    int pip = HunterProfile.rankColors[Math.min(6, rank.ordinal())];
                    if (rank == HunterProfile.Rank.WORLD) {
                        ladder = Messages.get(RunResultScene.class, "license_world", runner);
                        heading = Messages.get(RunResultScene.class, "top_rank");
                    } else if (rank == HunterProfile.Rank.S) {
                        // the way from S to the world counts slain sovereigns, not points
                        int slain = Math.min(Sovereign.countSlain(), 3);
                        ladder = Messages.get(RunResultScene.class, "license", rank.name(), runner);
                        heading = Messages.get(RunResultScene.class, "to_world", slain, 3);
                        rise = slain / (float) 3;
                    } else {
                        // Below S the bar shows points against the next rank's threshold, capped
                        // at 1: 450 of 600 gives 0.75, and the colour switches to the next rank's.
                        int need = rank.next().threshold;
                        ladder = Messages.get(RunResultScene.class, "license_points",
                            rank.name(), Numbers.format(kills), Numbers.format(need), runner);
                        rise = Math.min(1, kills / (float) need);
                        pip = HunterProfile.rankColors[rank.next().ordinal()];
                        // Short of the threshold the heading names the points still needed, 150 in
                        // the example; once reached it reports a pending rank, then an exam wait,
                        // and otherwise an open exam.
                        if (kills < need) {
                            heading = Messages.get(RunResultScene.class, "to_next", Numbers.format(need - kills), rank.next().name());
                        } else if (Exam.getPendingRank(summary.heroClass) != null) {
                            heading = Messages.get(RunResultScene.class, "held", rank.next().name(), Exam.getPendingRank(summary.heroClass).name(),
                                HunterProfile.missingLicenses(Exam.getPendingRank(summary.heroClass)));
                        } else if (Exam.getWaitRemaining(summary.heroClass) > 0) {
                            heading = Messages.get(RunResultScene.class, "exam_wait", rank.next().name(), Exam.getWaitRemaining(summary.heroClass));
                        } else {
                            heading = Messages.get(RunResultScene.class, "exam", rank.next().name());
                        }
                    }
                    // A mentored run appends a note to whatever heading was chosen.
                    if (summary.mentored) {
                        heading = Interpolator.join(heading, " ", Messages.get(RunResultScene.class, "mentored"));
                    }
                    InfoCard points = new InfoCard(
                        rankSprite(rank),
                        Messages.get(RunResultScene.class, "points"),
                        0xFFFFFF,
                        Interpolator.concat("+", Numbers.format(summary.bonusA)),
                        ladder);
                    if (points.subtitle != null) {
                        points.subtitle.setColor( 0x8FE07A);
                    }
                    // rise stays -1 only for the WORLD rank, so every other rank gets a bar; the
                    // swatches are created at 1x3 and sized later in InfoCard.contentHeight().
                    if (rise >= 0) {
                        points.barFraction = rise;
                        points.barBack = new Swatch(1f, 3f, 0xFF1C1C1C);
                        points.add(points.barBack);
                        points.barFill = new Swatch(1f, 3f, 0xFF000000 | pip);
                        points.add(points.barFill);
                    }
                    // The hint is created outside the constructor and added as a child so
                    // contentHeight() places it below the bar.
                    points.hint = UiScene.createText(6, heading);
                    points.hint.setColor(0x999999);
                    points.add(points.hint);
                    points.setBadge(pip);
                    col.addWidget(points, 0);

                    InfoCard agency = new InfoCard(
                        Icons.get(Icons.GOLD),
                        Messages.get(RunResultScene.class, "tokens"),
                        0xFFFFFF,
                        Interpolator.concat("+", Numbers.format(summary.bonusB)),
                        Messages.get(RunResultScene.class, "tokens_total", Numbers.format(HunterProfile.guildMarks())));
                    if (agency.subtitle != null) {
                        agency.subtitle.setColor(0xFFD060);
                    }
                    agency.setBadge( 0xFFD060);
                    col.addWidget(agency, 0);

                    // A kept contract shows "+" and the formatted deaths value as its figure; a
                    // broken one shows no figure and the muted badge.
                    if (!contracts.isEmpty()) {
                        boolean kept = summary.victory;
                        PageCard report = new InfoCard(
                            Icons.get(Icons.CHALLENGE_ON),
                            Messages.get(GateContract.class, kept ? "kept" : "broken"),
                            kept ? 0xFFFF44 : 0xBBBBBB,
                            kept ? Interpolator.concat("+", Numbers.format(summary.deaths)) : null,
                            Messages.get(GateContract.class,
                                kept ? "kept_body" : "broken_body",
                                contractList(contracts)));
                        report.setBadge(kept ? 0xFFD060 : 0x777777);
                        col.addWidget(report, 0);
                    }

                    if (!orders.isEmpty()) {
                        PageCard brief = new InfoCard(
                            Icons.get(Icons.SCROLL_HOLDER),
                            Messages.get(GuildOrders.class, "result_head"),
                            0xFFFF44,
                            null,
                            Messages.get(GuildOrders.class, "result_body", orderList(orders)));
                        brief.setBadge( 0xFFD060);
                        col.addWidget(brief, 0);
                    }

                    if (summary.epitaph != null) {
                        col.addWidget(new InfoCard(
                                Icons.get(Icons.MONARCH),
                                Messages.get(ShadowArmy.class, "barracks_title"),
                                0xFFFF44,
                                null,
                                summary.epitaph), 0);
                    }

                    if (summary.causeOfEnd != null) {
                        PageCard warn = new InfoCard(
                            Icons.get(Icons.WARNING),
                            Messages.get(Breakthrough.class, "result_head"),
                            0xE06060,
                            null,
                            summary.causeOfEnd);
                        warn.setBadge( 0xC03030);
                        col.addWidget(warn, 0);
                    }
                }

                // Badges are listed with their count in the heading and drawn by a BadgeGrid sized
                // to the content width.
                List<Badge> earned = summary.getBadges();
                if (!earned.isEmpty()) {
                    col.addHeading(Messages.get(RunResultScene.class, "badges", earned.size()));
                    col.addWidget(new BadgeGrid(contentWidth, earned), 0);
                }

                // The vault lists stored items first and relics after them in one list card, shown
                // when either list has entries.
                if (!gates.isEmpty() || !balls.isEmpty()) {
                    col.addHeading(Messages.get(RunResultScene.class, "vault"));
                    ListCard vault = new ListCard();
                    for (Item gate : gates) {
                        vault.addEntry(
                            new ItemSprite(gate),
                            gate.name(),
                            gate.quantity > 1 ? Interpolator.countLabel(gate.quantity, "x") : "");
                    }
                    for (Relic relic : balls) {
                        vault.addEntry(
                            new ItemSprite(relic.getIconId(), null),
                            relic.getEffectText(),
                            Messages.get(RunResultScene.class, "durability", relic.getDurability(), relic.getSlotCost()));
                    }
                    col.addWidget(vault, 0);
                }
            }

            // The column's height is taken from its cursor before it is handed to the pane, so
            // scrolling covers exactly the stacked content.
            col.height = col.cursorY;
            setContent(col, contentTop);
            // The pane is 3 pixels wider than the content and spans from contentTop down to the
            // fixed bottom above the actions.
            pane.setBounds(contentX, contentTop, contentWidth + 3, bottom - contentTop);
        }

        @Override
        public final void detach() {
            // The static field is cleared only while it still holds this page's listener, so a
            // listener registered later by another page is left in place.
            if (breakListener != null && GateBreak.onBreakSaved == breakListener) {
                GateBreak.onBreakSaved = null;
            }
            super.detach();
        }

        // missing or unreadable values count as zero
        private static int readInt(BundleWriter bundle, String key) {
            try {
                return bundle.getInt(key);
            } catch (Exception e) {
                return 0;
            }
        }

        // missing or unreadable values count as false
        private static boolean readBoolean(BundleWriter bundle, String key) {
            // As with readInt, a null bundle is caught and reads as false.
            try {
                return bundle.getBoolean(key);
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Names are joined with newlines and no trailing separator; an empty list gives an empty
         * string.
         */
        private static String orderList(java.util.List<String> names) {
            StringBuilder b = new StringBuilder();
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                b.append(it.next());
                if (it.hasNext()) b.append('\n');
            }
            return b.toString();
        }

        // contracts are stored by their enum names
        private static String contractList(java.util.List<String> names) {
            StringBuilder b = new StringBuilder();
            for (String name : names) {
                for (GateContract c : GateContract.values()) {
                    if (c.name().equals(name)) {
                        if (b.length() > 0) b.append(", ");
                        b.append(c.getTitle());
                    }
                }
            }
            return b.toString();
        }
    }

    /** An icon, a title with an optional figure beside it, a detail text,
     *  an optional progress bar and an optional hint line. */
    public static class InfoCard extends PageCard {

        /**
         * subtitle and detail stay null when the constructor gets null for them; the bar swatches
         * and hint stay null until a caller adds them, as the points card does.
         */
        public final Sprite icon;
        public final WrappedText title;
        public WrappedText subtitle;
        public WrappedText detail;
        public Swatch barBack;
        public Swatch barFill;
        public float barFraction;
        public WrappedText hint;

        public InfoCard(Sprite icon, String title, int titleColor, String subtitle, String detail) {
            this.icon = icon;
            add(icon);

            // Titles use text size 7, subtitles 7 and details 6; only title and detail get a
            // colour here.
            this.title = UiScene.createText(7, title);
            this.title.setColor(titleColor);
            add(this.title);

            if (subtitle != null) {
                this.subtitle = UiScene.createText(7, subtitle);
                add(this.subtitle);
            }

            if (detail != null) {
                this.detail = UiScene.createText(6, detail);
                this.detail.setColor(0xBBBBBB);
                add(this.detail);
            }
        }

        @Override
        public final float contentHeight(float x, float top, float width) {
            // Text starts 19 pixels right of x, the 16-pixel icon column plus a 3-pixel gap; a
            // subtitle sits flush right and narrows the title to end 4 pixels before it.
            float indent = x + 16 + 3;
            float textWidth = width - indent;
            float cursor = top + 1;
            float right = width;

            if (subtitle != null) {
                // one short figure opposite the title
                subtitle.setPosition(right - subtitle.width, cursor);
                UiScene.align(subtitle);
                right = subtitle.posX - 4;
            }

            title.setMaxWidth((int)(right - indent));
            title.setPosition(indent, cursor);
            UiScene.align(title);

            // The next line starts 3 pixels below whichever of title and subtitle reaches lower.
            cursor = Math.max(title.getBottom(), subtitle == null ? 0 : subtitle.getBottom()) + 3;

            if (detail != null) {
                detail.setMaxWidth((int)textWidth);
                detail.setPosition(indent, cursor);
                UiScene.align(detail);
                cursor = detail.getBottom() + 3;
            }

            if (barBack != null) {
                barBack.posX = indent;
                barBack.posY = cursor;
                barBack.width = textWidth;
                barBack.height = 3;
                barFill.posX = indent;
                barFill.posY = cursor;
                // The fill width is derived from the text width and barFraction, with a nonzero
                // third argument only when the fraction is positive.
                barFill.width = Interpolator.scaledWidth(textWidth, barFraction, barFraction > 0 ? 1 : 0);
                barFill.height = 3;
                // The bar is 3 pixels tall and takes 6 of vertical space including its gap.
                cursor += 6;
            }

            if (hint != null) {
                hint.setMaxWidth((int)textWidth);
                hint.setPosition(indent, cursor);
                UiScene.align(hint);
                cursor = hint.getBottom() + 3;
            }

            // The last element's trailing 3-pixel gap is removed before the height is measured.
            cursor -= 3;

            icon.posX = Interpolator.centeredX(icon, 16, 2.0F, x);
            // The icon takes the smaller of centring over the whole card and centring on the title
            // plus 5, never above the top: content 40 high, icon 16 and title 8 give min(12, 1) =
            // 1, so the icon sits at top + 1.
            icon.posY = Math.max(0, Math.min(
                (cursor - top - icon.getScaledHeight()) / 2f,
                (title.height - icon.getScaledHeight()) / 2f + 1 + 4)) + top;
            UiScene.alignVisual(icon);

            // The returned bottom covers whichever is lower, the text or the icon, so a short card
            // never clips its icon.
            return Math.max(cursor, icon.getScaledHeight() + icon.posY);
        }
    }

    /** A list card: an icon, a title and a small value per row. */
    public static class ListCard extends PageCard {

        /**
         * The three lists are parallel: index i of each belongs to the same row, and addEntry
         * keeps them the same length.
         */
        public final ArrayList<Sprite> icons = new ArrayList<>();
        public final ArrayList<WrappedText> titles = new ArrayList<>();
        public final ArrayList<WrappedText> values = new ArrayList<>();

        /**
         * The constructor is private, so list cards are created only inside this scene class and
         * filled through addEntry.
         */
        private ListCard() {}

        void addEntry(Sprite icon, String title, String value) {
            icons.add(icon);
            add(icon);

            // Row titles are title-cased and drawn at size 7; values at size 6 in a muted colour.
            WrappedText head = UiScene.createText(7, Messages.titleCase(title));
            titles.add(head);
            add(head);

            WrappedText count = UiScene.createText(6, value);
            count.setColor(0x999999);
            values.add(count);
            add(count);
        }

        @Override
        public final float contentHeight(float x, float top, float width) {
            float row = top;

            for (int i = 0; i < icons.size(); i++) {
                Sprite icon = icons.get(i);
                WrappedText title = titles.get(i);
                WrappedText value = values.get(i);

                // Each row is at least 16 high, the icon column's size, or taller when the title
                // wraps.
                float height = Math.max(16, title.height);

                icon.posX = Interpolator.centeredX(icon, 16, 2.0F, x);
                icon.posY = Interpolator.centeredY(icon, height, 2.0F, row);
                UiScene.alignVisual(icon);

                // The value is right-aligned at width; the title then gets the space from x + 19
                // up to 4 pixels before the value.
                value.setPosition(width - value.width, Interpolator.centered(height, value.height, 2.0F, row));
                UiScene.align(value);

                title.setMaxWidth((int)(value.posX - x - 19 - 4));
                PageCard.placeText(title, 19 + x, row, height);

                // Rows are 1 pixel apart and the final gap is subtracted, so an empty card returns
                // top - 1.
                row += height + 1;
            }

            return row - 1;
        }
    }

    /** Four equal seats: what the hunter did, in a glance. */
    public static class StatsCard extends PageCard {

        /**
         * LABELS sets all array sizes: four values and labels, and three dividers between them.
         */
        private static final String[] LABELS = {
            "stat_floor", "stat_enemies", "stat_gold", "stat_turns"
        };

        public final WrappedText[] values = new WrappedText[LABELS.length];
        public final WrappedText[] labels = new WrappedText[LABELS.length];
        public final Swatch[] dividers = new Swatch[LABELS.length - 1];

        public StatsCard(RunSummary summary) {
            // The figures are listed in the same order as LABELS, so index i of each goes
            // together.
            int[] figures = {
                summary.healthLeft,
                summary.heroLevel,
                summary.stepsTaken,
                summary.timeSpent};

            for (int i = 0; i < LABELS.length; i++) {
                values[i] = UiScene.createText(7, Numbers.format(figures[i]));
                add(values[i]);

                labels[i] = UiScene.createText(6, Messages.get(RunResultScene.class, LABELS[i]));
                labels[i].setColor(0x999999);
                add(labels[i]);

                if (i < LABELS.length - 1) {
                    dividers[i] = new Swatch(1, 1, 0xFF3A3A3A);
                    add(dividers[i]);
                }
            }
        }

        @Override
        public final float contentHeight(float x, float top, float width) {
            float left = x - 2;
            // Four equal cells start 2 pixels left of x: with x = 0 and width 118, left = -2 and
            // cell = 30, so centres fall at 13, 43, 73 and 103.
            float cell = (width - left) / LABELS.length;
            float bottom = top;

            for (int i = 0; i < LABELS.length; i++) {
                float center = left + cell * i + cell / 2f;

                values[i].setPosition(center - values[i].width / 2f, top + 1);
                UiScene.align(values[i]);

                labels[i].setMaxWidth((int)cell - 2);
                labels[i].setPosition(center - labels[i].width / 2f, values[i].getBottom() + 2);
                UiScene.align(labels[i]);

                // The card's bottom is the lowest label, since labels can wrap to different
                // heights.
                bottom = Math.max(bottom, labels[i].getBottom());
            }

            for (int i = 0; i < dividers.length; i++) {
                Swatch line = dividers[i];
                // Dividers sit on the cell boundaries, 28, 58 and 88 in the same example, and span
                // from top + 1 to the lowest label.
                line.posX = left + cell * (i + 1);
                line.posY = top + 1;
                line.width = 1;
                line.height = bottom - top - 1;
                UiScene.alignVisual(line);
            }

            return bottom;
        }
    }

    /** The run, named: floor and cause of death, or the clear banner. */
    public static class HeadCard extends PageCard {

        public final Sprite heroSprite;
        public final WrappedText levelText;
        public final WrappedText titleText;
        public final WrappedText whereText;
        public final Sprite modeIcon;

        public HeadCard(RunSummary summary) {
            int colorTile;
            // The badge colour comes from the ranking record when there is one, otherwise from
            // victory, hard mode or death in that order.
            if (summary.record != null) {
                colorTile = RankingsScene.recordColor(summary.record);
            } else if (summary.victory) {
                colorTile = 0xF2C94C;
            } else if (summary.hardMode) {
                colorTile = 0x7FA7C9;
            } else {
                colorTile = 0xB24C4C;
            }
            setBadge(colorTile);

            heroSprite = HeroSprite.createClassIcon(summary.gold, summary.heroClass);
            add(heroSprite);

            // Upper-casing with Locale.ENGLISH keeps the result independent of the device locale,
            // where rules such as Turkish dotted i would change letters.
            levelText = UiScene.createText(8, Messages.get(RunResultScene.class, "level", summary.score, summary.heroName)
                .toUpperCase(Locale.ENGLISH));
            levelText.setColor(0xFFFF44);
            add(levelText);

            String title;
            // A victory without a record, or one whose recorded cause is GateCrystal, shows the
            // cleared text; every other case uses the record's description, and any exception,
            // including a NullPointerException from a missing record, falls back to a generic
            // message.
            if (summary.victory && (summary.record == null || summary.record.cause == GateCrystal.class)) {
                title = Messages.get(RunResultScene.class, "cleared");
            } else {
                try {
                    title = summary.record.desc();
                } catch (Exception e) {
                    title = Messages.get(Rankings.Record.class, "something");
                }
            }
            titleText = UiScene.createText(7, title);
            // A plain death uses a neutral title colour; victories and hard-mode runs reuse the
            // badge colour.
            titleText.setColor(!summary.victory && !summary.hardMode ? 0xDDDDDD : colorTile);
            add(titleText);

            String where;
            // The location line grows with what is known: floor only without a mode, floor and
            // mode without a theme, and floor, mode and the spill-over title otherwise.
            if (summary.mode == null) {
                where = Messages.get(RankingsScene.class, "floor", summary.healthLeft);
            } else if (summary.theme == null) {
                where = Messages.get(RunResultScene.class, "where_no_theme", summary.healthLeft, summary.mode.toString());
            } else {
                where = Messages.get(RunResultScene.class, "where", summary.healthLeft, summary.mode.toString(),
                    SpillOver.buildTitle(summary.theme, summary.spillTheme));
            }
            whereText = UiScene.createText(6, where);
            whereText.setColor(0x999999);
            add(whereText);

            modeIcon = summary.mode == null ? null : Icons.get(summary.mode.icon);
            if (modeIcon != null) {
                add(modeIcon);
            }
        }

        @Override
        public final float contentHeight(float x, float top, float width) {
            float indent = x + 16 + 3;
            // Text width leaves room for the mode icon plus 3 pixels at the right edge, when there
            // is one.
            int space = (int)(width - (modeIcon == null ? 0 : modeIcon.getScaledWidth() + 3) - indent);

            Interpolator.wrapAt(levelText, space, top, 1.0F, indent);
            UiScene.align(levelText);

            titleText.setMaxWidth(space);
            titleText.setPosition(indent, levelText.getBottom() + 3);
            UiScene.align(titleText);

            whereText.setMaxWidth(space);
            whereText.setPosition(indent, titleText.getBottom() + 2);
            UiScene.align(whereText);
            float bottom = whereText.getBottom();

            heroSprite.posX = Interpolator.centeredX(heroSprite, 16, 2.0F, x);
            // The hero sprite is centred in the 16-pixel column and vertically over the whole text
            // block.
            heroSprite.posY = Interpolator.centeredY(heroSprite, bottom - top, 2.0F, top);
            UiScene.alignVisual(heroSprite);

            if (modeIcon != null) {
                // The mode icon sits flush with the right edge, centred over the same height as
                // the hero sprite.
                modeIcon.posX = width - modeIcon.getScaledWidth();
                modeIcon.posY = Interpolator.centeredY(modeIcon, bottom - top, 2.0F, top);
                UiScene.alignVisual(modeIcon);
            }

            return bottom;
        }
    }

    /** The score figure; a tap opens the breakdown behind it. */
    public static class ScoreCard extends PageCard {

        public final WrappedText scoreLabel;
        public final WrappedText scoreValue;
        public WrappedText newBestLabel;
        public Sprite infoIcon;

        /**
         * Fixed at construction: daily runs are not tappable, which also hides the info icon and
         * makes isRanking() return false.
         */
        public final boolean tappable;

        @Override
        public final void onTap() {
            if (tappable) {
                Game.currentStage.layer.addToFront(new WndScoreBreakdown());
            }
        }

        @Override
        public final boolean isRanking() {
            return tappable;
        }

        public ScoreCard(RunSummary summary) {
            // Relaxed runs show "-" for the score, get no info icon and ignore taps.
            this.tappable = !summary.daily;

            scoreLabel = UiScene.createText(7, Messages.get(RunResultScene.class, "score"));
            scoreLabel.setColor(0xBBBBBB);
            add(scoreLabel);

            // Daily runs show "-"; otherwise a missing record shows a score of 0.
            String value = summary.daily
                ? "-"
                : Numbers.format(summary.record == null ? 0L : summary.record.score);
            scoreValue = UiScene.createText(9, value);
            scoreValue.setColor(summary.daily ? 0x888888 : 0xFFFFFF);
            add(scoreValue);

            // The new-best line needs a non-custom, non-daily record that now heads a list of at
            // least two. A sole record never shows it.
            if (summary.record != null
                && !summary.record.isCustom()
                && !summary.relaxedRun
                && Rankings.INSTANCE.records != null
                && Rankings.INSTANCE.records.size() > 1
                && Rankings.INSTANCE.records.get(0) == summary.record) {

                newBestLabel = UiScene.createText(6, Messages.get(RunResultScene.class, "new_best"));
                newBestLabel.setColor( 0x8FE07A);
                add(newBestLabel);
            }

            if (tappable) {
                infoIcon = Icons.get(Icons.INFO);
                add(infoIcon);
            }
        }

        @Override
        public final float contentHeight(float x, float top, float width) {
            // The right edge starts at width; the info icon, when present, moves the score 4
            // pixels left of the icon.
            float start = width;
            // The label block is the score label plus, when shown, a 2-pixel gap and the new-best
            // line; the row is at least 14 high.
            float labels = scoreLabel.height + (newBestLabel == null ? 0 : newBestLabel.height + 2);
            float height = Math.max(14, Math.max(labels, scoreValue.height));

            if (infoIcon != null) {
                infoIcon.posX = start - infoIcon.getScaledWidth();
                infoIcon.posY = Interpolator.centeredY(infoIcon, height, 2.0F, top);
                UiScene.alignVisual(infoIcon);
                start = infoIcon.posX - 4;
            }

            PageCard.placeText(scoreValue, start - scoreValue.width, top, height);
            // The label block is centred vertically: a row 14 high with labels 10 high puts the
            // label at top + 2.
            scoreLabel.setPosition(x, (height - labels) / 2f + top);
            UiScene.align(scoreLabel);

            if (newBestLabel != null) {
                newBestLabel.setPosition(x, scoreLabel.getBottom() + 2);
                UiScene.align(newBestLabel);
            }

            // The returned bottom is one pixel above top + height.
            return top + height - 1;
        }
    }

    /** Earned badges in rows of equal cells, each row centred. */
    public static class BadgeGrid extends Widget {

        public final ArrayList<Pressable> cells = new ArrayList<>();

        /**
         * Each badge gets one pressable cell whose icon is created in init(); layout() positions
         * that icon, so it depends on init() having run first.
         */
        public BadgeGrid(int gridWidth, List<Badge> badges) {
            for (final Badge badge : badges) {
                Pressable cell = new Pressable() {

                    private Sprite icon;

                    @Override
                    public final void layout() {
                        super.layout();
                        icon.posX = Interpolator.centeredX(icon, width, 2.0F, posX);
                        icon.posY = Interpolator.centeredY(icon, height, 2.0F, posY);
                        UiScene.alignVisual(icon);
                    }

                    @Override
                    public final void onTap() {
                        // Tapping a cell opens that badge's window in front of the current stage.
                        Game.currentStage.layer.addToFront(new WndBadge(badge, true));
                    }

                    @Override
                    public final void init() {
                        super.init();
                        add(icon = BadgeBanner.createIcon(badge.id));
                    }
                };
                cells.add(cell);
                add(cell);
            }

            this.width = gridWidth;
            // The initial height estimates rows of 18-pixel cells: a width of 120 fits 6 per row,
            // so 13 badges need 3 rows and 54 pixels.
            int perRow = Math.max(1, gridWidth / 18);
            height = (badges.size() + perRow - 1) / perRow * 18;
        }

        @Override
        public final void layout() {
            // Cells per row are recomputed from the current width, at least one, so the grid
            // adapts if its width changed after construction.
            int perRow = Math.max(1, (int)(width / 18.0F));
            int rows = (cells.size() + perRow - 1) / perRow;

            for (int i = 0; i < cells.size(); i++) {
                int row = i / perRow;
                // Full rows hold perRow cells, the last row holds the remainder; each row is
                // centred on its own count, so 13 cells at 6 per row leave a single centred cell
                // on row three.
                int inRow = row == rows - 1 ? cells.size() - row * perRow : perRow;
                float start = Interpolator.centered(width, inRow * 18, 2.0F, posX);

                cells.get(i).setBounds(start + i % perRow * 18, posY + row * 18, 18, 18);
            }

            // Height is reset to the actual number of rows after laying out.
            height = rows * 18;
        }
    }

    // ---- constants

    private static final int RESTART = 11;
    /**
     * Action codes for the bottom rows, with RESTART above: RESTART is handed to an ActionTask
     * together with the summary, the other three to DeferredAction3.
     */
    private static final int BACK_TO_MENU = 28;
    private static final int GO_TO_RANKINGS = 27;
    private static final int GO_TO_ALLY_SCENE = 26;

    /**
     * Ranks below WORLD index the six rank icons by ordinal and WORLD uses the badges icon; a null
     * rank fails the WORLD test and then throws a NullPointerException at rank.ordinal().
     */
    public static Sprite rankSprite(HunterProfile.Rank rank) {
        // indexed by rank order, the world rank has its own icon
        Icons[] byRank = {
            Icons.ERANK,
            Icons.DRANK,
            Icons.CRANK,
            Icons.BRANK,
            Icons.ARANK,
            Icons.SRANK
        };
        return Icons.get(rank != HunterProfile.Rank.WORLD ? byRank[rank.ordinal()] : Icons.BADGES);
    }

}
