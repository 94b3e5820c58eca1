/*
 * Shows the online leaderboards: the points, S-rank and world gate boards, firsts, daily, First
 * Gate, gate break and echo. Which board, day, season, week and hero class are viewed is kept in
 * static fields. Navigation controls update those fields and then reopen or reload the scene, and
 * onEnter builds a fresh Page that shows a loading column and sends the request for that board. A
 * reply becomes a column of cards through showTop, Page.showFirstGate or Page.showBreakBoard, and
 * each replaces the previous column through Page.showColumn. A missing reply is shown as an
 * offline or error card with a retry button.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.CloudIdentity;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPlayerName;
import at.solmerel.gate.windows.WndSettings;
import at.solmerel.gate.windows.journal.CatalogGrid;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.BundleArray;
import unnamed.BundleWriter;
import unnamed.FloorComparator;
import unnamed.IntActionRunnable;
import unnamed.Interpolator;
import unnamed.RecordState;
import unnamed.StepAction;
import unnamed.TaskRunner;
import unnamed.IntActionRunnable;

/**
 * The scene lifecycle is short: onEnter builds the page and sends the request, and onExit opens
 * RankingsScene.
 */
public class WorldRankingScene extends UiScene {

    /**
     * The board shown on the next onEnter. The Page constructor, valueText and the card classes
     * also read it while they build, so it must be set before the scene is opened or reloaded.
     */
    public static Board board = Board.POINTS;
    /**
     * The day of the daily board as a yyyy-MM-dd key, with null meaning the live day. shiftDay
     * sets it back to null once a shift reaches today and keeps it from going before the earliest
     * allowed day.
     */
    public static String dayKey = null;
    /**
     * The Page and FallsCard treat 2 as the current season. The season switcher offers back only
     * above 1 and forward only below 2, so its arrows keep the value at 1 or 2.
     */
    public static int season = 2;  // the season being viewed
    /**
     * Read only through currentWeek, which clamps it into the valid range.
     */
    public static int selectedWeek = 0; // week number being viewed; 0 = the current week
    /**
     * An index into FirstGate.heroClasses. onEnter clamps it into the array's range before it
     * builds the request.
     */
    public static int selectedClassIndex = 0;

    /**
     * EntryCard indexes this with rank - 1 for ranks 1 to 3. The colour is used for the badge and
     * for the rank and value texts.
     */
    public static final int[] RANK_COLORS = {
            0xFFD84A, // gold
            0xD8DCE6, // silver
            0xE09A5A, // bronze
    };

    /**
     * Created in onEnter. The static reply handlers draw into it after this scene's reply arrives.
     */
    public Page page;

    public WorldRankingScene() {
    }

    /**
     * Uses the localized unknown label when WorldApi.nameOf returns an empty string, so a card
     * never shows a blank name.
     */
    public static String playerLabel(BundleWriter data) {
        String name = WorldApi.nameOf(data);
        return name.isEmpty() ? Messages.get(WorldRankingScene.class, "unknown") : name;
    }

    /**
     * Builds the value column text for the current board. Most boards read the long value and
     * format it with Numbers.format. The S-rank and world gate boards show the raw number instead.
     * The First Gate board reads depth and shows floor text. A depth of 22 or more counts as
     * cleared, and any exception while reading depth leaves it at 0, which shows as floor 0.
     */
    public static String valueText(BundleWriter data) {
        if (board != Board.FIRST_GATE) {
            long value = data.getLong("value");
            if (board != Board.S_GATES && board != Board.WORLD_GATES) {
                return Numbers.format(value);
            }
            return Long.toString(value);
        }
        int depth = 0;
        try {
            depth = data.getInt("depth");
        } catch (Exception ignored) {
        }
        String text;
        if (depth >= 22) {
            text = Messages.get(WorldRankingScene.class, "fg_cleared");
        } else {
            text = Messages.get(WorldRankingScene.class, "fg_floor", depth);
        }
        return text;
    }

    /**
     * Resolves which echo week to show. A selectedWeek of 0, a negative one or one beyond the
     * current week gives the current week. Any other value is raised to at least the earliest
     * week. For example, with a current week of 3000, a selectedWeek of 2900 gives 2967 and 3005
     * gives 3000.
     */
    public static int currentWeek() {
        int current = GateBreak.weekIndexAt(Game.lastFrameTime);
        int week = selectedWeek;
        // 2967 is the earliest week on the board
        return week > 0 && week <= current ? Math.max(2967, week) : current;
    }

    /**
     * Turns a top-list reply into the page content. A reply for a scene that is no longer the
     * current stage is dropped. The column holds the player's own card, then any upload notices,
     * then an empty-state card when there are no entries, then one EntryCard per entry, with the
     * player's own entries highlighted.
     */
    public static void showTop(WorldRankingScene scene, BundleWriter result) {
        if (Game.currentStage == scene) {
            Page page = scene.page;
            // When the result is null or has no entries key, showErrorIfMissing has already drawn
            // the error column, so nothing more is added.
            if (!page.showErrorIfMissing(result, "entries")) {
                BundleArray entries = result.getArray("entries");
                ArrayList<?> list = entries.list;
                String localName = WorldApi.localName();
                WndPage.Column column = new WndPage.Column(page.contentWidth);
                // The me object is optional. MeCard shows a not-ranked message when it is null.
                BundleWriter me = result.optObject("me");
                column.addWidget(new MeCard(me), 0);
                column.advance(4);
                Page.addUploadNotices(column);
                if (list.size() == 0) {
                    Sprite icon = Icons.get(Icons.RANKINGS);
                    // The echo and daily boards have their own empty message. Every other board
                    // uses the generic one.
                    String emptyKey = board == Board.ECHO ? "empty_echo" : board == Board.DAILY ? "empty_daily" : "empty";
                    String emptyText = Messages.get(WorldRankingScene.class, emptyKey);
                    column.addWidget(new StateCard(icon, emptyText, null, -1), 0);
                }
                for (int i = 0; i < list.size(); i++) {
                    BundleWriter entry = entries.getObject(i);
                    boolean mine = isMine(entry, localName);
                    column.addWidget(new EntryCard(entry, mine), 20);
                }
                page.showColumn(column);
            }
        }
    }

    /**
     * An entry counts as the player's when the server sets its me flag, or when its name matches
     * the local name ignoring case. A missing flag, or any exception while reading it, counts as
     * false. An empty local name never matches by name, so entries with blank names are not
     * claimed.
     */
    public static boolean isMine(BundleWriter entry, String localName) {
        boolean flagged = false;
        try {
            flagged = entry.getBoolean("me");
        } catch (Exception ignored) {
        }
        return flagged || !localName.isEmpty() && WorldApi.nameOf(entry).equalsIgnoreCase(localName);
    }

    /**
     * Moves the viewed daily day by the given number of days, starting from dayKey, or from today
     * when dayKey is null. Parsing and formatting both use UTC, so one step is exactly 86400000
     * ms. For example, a null dayKey and days = -1 give yesterday's key. Any parse failure also
     * resets the day to the live day.
     */
    public static void shiftDay(int days) {
        String day = "2024-01-01";
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String current = dayKey;
            // days * 86400000L is computed as a long, so large shifts do not overflow an int.
            String shifted = Achievements.formatUtcDate(days * 86400000L
                    + format.parse(current == null ? Achievements.formatUtcDate(Game.lastFrameTime) : current).getTime());
            // yyyy-MM-dd keys sort in the same order as the dates they name, so compareTo works as
            // a date comparison here. A result before the earliest day leaves day at its initial
            // value, which clamps it to that day.
            if (shifted.compareTo(Achievements.formatUtcDate(Game.lastFrameTime)) >= 0) {
                // today or later: back to the live day
                day = null;
            } else if (shifted.compareTo("2024-01-01") >= 0) {
                day = shifted;
            }
            dayKey = day;
        } catch (Exception e) {
            dayKey = null;
        }
    }

    /**
     * Builds a fresh Page, which starts with a loading column, and sends the request for the
     * current board. The reply later replaces the loading column.
     */
    @Override
    public final void onEnter() {
        super.onEnter();

        Soundtrack.startMusic();
        overlay.enabled = false;

        page = new Page();
        layer.add(page);

        WorldApi.setBoard(0);
        WndPlayerName.promptForName();

        switch (board) {
            // The firsts and First Gate requests report to a WorldRankingListener, each with its
            // own first argument. The other list boards pass this scene to a TaskRunner.
            case FIRSTS: {
                WorldRankingListener firsts = new WorldRankingListener(0, this);
                RecordState request = WorldApi.createRequest("firsts");
                WorldApi.authorize(request);
                WorldApi.send(request, new TaskRunner(16, firsts));
                break;
            }
            // The default label is grouped with POINTS, so any board not matched by a case sends
            // the points request.
            default:
            case POINTS:
            case S_GATES:
            case WORLD_GATES: {
                String boardName;
                // Maps the board to the server's board parameter. POINTS, and anything else that
                // reaches this switch, use score.
                switch (board) {
                    case S_GATES:
                        boardName = "s_rank";
                        break;
                    case WORLD_GATES:
                        boardName = "w_rank";
                        break;
                    default:
                        boardName = "score";
                        break;
                }

                TaskRunner runner = new TaskRunner(17, this);
                // Up to 50 entries are requested for the chosen board.
                RecordState top = WorldApi.createRequest("top?board=" + boardName + "&limit=50");
                WorldApi.authorize(top);
                WorldApi.send(top, runner);
                break;
            }
            case DAILY: {
                // A null or empty dayKey leaves out the day parameter, which asks for the live
                // day.
                String day = dayKey;
                boolean viewingToday = (day == null || day.isEmpty());
                String daySuffix = viewingToday ? "" : ("&day=" + day);

                TaskRunner runner = new TaskRunner(17, this);
                RecordState top = WorldApi.createRequest("daily/top?limit=50&rules=3" + daySuffix);
                WorldApi.authorize(top);
                WorldApi.send(top, runner);
                break;
            }
            case FIRST_GATE: {
                int viewedSeason = season;
                HeroClass[] classes = FirstGate.heroClasses;
                // The index is clamped into the class array, so an index out of range shows the
                // first or last class. The enum name is lowercased for the query.
                String heroClass = classes[Math.max(0, Math.min(classes.length - 1, selectedClassIndex))].name().toLowerCase(Locale.ROOT);
                WorldRankingListener firstGate = new WorldRankingListener(1, this);
                RecordState request = WorldApi.createRequest("first-gate/top?limit=50&season=" + viewedSeason + "&class=" + heroClass);
                WorldApi.authorize(request);
                WorldApi.send(request, firstGate);
                break;
            }
            case GATE_BREAK: {
                // the break board is rebuilt whenever the break state reports back
                Page breakPage = page;
                // The same PageTask is also stored on the page. That lets detach clear
                // GateBreak.onBreakSaved only while this task is still the registered one.
                GateBreak.onBreakSaved = breakPage.breakListener = new PageTask(7, breakPage);
                // The board is drawn at once from whatever state GateBreak already holds, and only
                // then is a request sent for newer state.
                breakPage.showBreakBoard();
                GateBreak.sendThrottledRequest();
                break;
            }
            case ECHO: {
                // Uses the same clamped week as the page title and the week switcher, so the list
                // matches the label above it.
                int week = currentWeek();
                TaskRunner runner = new TaskRunner(17, this);
                RecordState top = WorldApi.createRequest("echo/top?limit=50&week=" + week);
                WorldApi.authorize(top);
                WorldApi.send(top, runner);
                break;
            }
        }

        refreshView();
    }

    /**
     * Leaving the scene opens RankingsScene. Cancelling the Page does the same.
     */
    @Override
    public final void onExit() {
        GateDelver.openScene(RankingsScene.class, null);
    }

    /**
     * The order of the constants matters. The first three are the tab-row boards: the Page tests
     * them with ordinal() <= 2, and the tab callback maps a tab index straight to values()[i].
     */
    public enum Board {
        POINTS, S_GATES, WORLD_GATES, FIRSTS, DAILY, FIRST_GATE, GATE_BREAK, ECHO
    }

    /**
     * The page window for one board. The constructor lays out the fixed controls (refresh, tabs,
     * header, switchers) and records listTop. showColumn then places each content column below
     * listTop: first the loading column, later the results, an error or the break board.
     */
    public static class Page extends WndPage {

        /**
         * Set only for the gate break board. detach unregisters it from GateBreak.
         */
        public PageTask breakListener;
        /**
         * The y position where content columns start, below the tabs, the header and any
         * switchers.
         */
        public final float listTop;

        public Page() {
            super(pageTitle());

            Sprite redoIcon = Icons.get(Icons.REDO);
            Widget refresh = new RefreshButton(redoIcon);
            // The refresh button takes a 20 by 20 square at the top right of the page.
            refresh.setBounds(pageWidth - 20, 0, 20, 20);
            add(refresh);

            // The header starts at 24 when no tab row is shown.
            float tabsBottom = 24;

            // the three world boards share one tab row
            if (WorldRankingScene.board.ordinal() <= 2) {
                String[] tabLabels = {
                        Messages.get(WorldRankingScene.class, "tab_points"),
                        Messages.get(WorldRankingScene.class, "tab_srank"),
                        Messages.get(WorldRankingScene.class, "tab_world")
                };
                // A tab index i selects Board.values()[i]. This holds because the tabs list the
                // first three constants in enum order. Picking a tab stores the board and reloads
                // the scene.
                PageTabs tabs = new PageTabs(tabLabels, WorldRankingScene.board.ordinal(), i -> {
                    // another board: the scene is built again for it
                    WorldRankingScene.board = Board.values()[i];
                    Game.reloadScene();
                });

                tabs.setBounds(contentX, 24, contentWidth, 16);
                add(tabs);

                tabsBottom = tabs.getBottom() + 3;
            }

            // Picks the header text key for the board. POINTS uses the default.
            String boardKey;
            switch (WorldRankingScene.board) {
                case S_GATES:
                    boardKey = "board_srank";
                    break;
                case WORLD_GATES:
                    boardKey = "board_world";
                    break;
                case FIRSTS:
                    boardKey = "board_firsts";
                    break;
                case DAILY:
                    boardKey = "board_daily";
                    break;
                case FIRST_GATE:
                    boardKey = "board_first_gate";
                    break;
                case GATE_BREAK:
                    boardKey = "board_gate_break";
                    break;
                case ECHO:
                    boardKey = "board_echo";
                    break;
                default:
                    boardKey = "board_points";
                    break;
            }

            WrappedText header = UiScene.createText(6, Messages.get(WorldRankingScene.class, boardKey));
            header.setColor(0xAAAAAA);
            header.setAlignment(2);
            header.setMaxWidth(contentWidth);
            header.setPosition(Interpolator.center(contentWidth, header.width, 2, contentX), tabsBottom);
            UiScene.align(header);
            add(header);

            float headerBottom = header.getBottom() + 4;

            // The daily board gets a day switcher. Today's label carries a today suffix and has no
            // forward arrow. The back arrow is removed once the day is at the earliest allowed
            // day.
            if (WorldRankingScene.board == Board.DAILY) {
                String day = WorldRankingScene.dayKey;
                if (day == null) {
                    day = Achievements.formatUtcDate(Game.lastFrameTime);
                }
                // A null dayKey means today, and any key on or after today is also shown as today.
                boolean today = day.compareTo(Achievements.formatUtcDate(Game.lastFrameTime)) >= 0;
                headerBottom = addSwitcher(headerBottom,
                        today ? day + " (" + Messages.get(WorldRankingScene.class, "day_today") + ")" : day,
                        day.compareTo("2024-01-01") > 0 ? new StepAction(12) : null,
                        today ? null : new StepAction(13)) + 4;
            }

            // The First Gate board gets a season switcher with a row of class tabs under it.
            // Season 2 carries the now suffix. Back is offered above season 1 and forward below
            // season 2.
            if (WorldRankingScene.board == Board.FIRST_GATE) {
                // seasons are shown one lower than they are stored
                String seasonLabel = Messages.get(FirstGate.class, "season", WorldRankingScene.season - 1);
                String label = WorldRankingScene.season == 2
                        ? seasonLabel + " (" + Messages.get(WorldRankingScene.class, "season_now") + ")" : seasonLabel;
                int viewedSeason = WorldRankingScene.season;
                float switcherBottom = addSwitcher(headerBottom, label,
                        viewedSeason > 1 ? new StepAction(14) : null,
                        viewedSeason < 2 ? new StepAction(15) : null) + 4;

                int classCount = FirstGate.heroClasses.length;
                String[] classLabels = new String[classCount];
                for (int i = 0; i < classCount; i++) {
                    classLabels[i] = Messages.localize(FirstGate.heroClasses[i].nameKey());
                }
                // Picking a class stores its index and reloads the scene, which then requests that
                // class's list.
                PageTabs classTabs = new PageTabs(classLabels, WorldRankingScene.selectedClassIndex, i -> {
                    WorldRankingScene.selectedClassIndex = i;
                    Game.reloadScene();
                });
                classTabs.setBounds(contentX, switcherBottom, contentWidth, 16);
                add(classTabs);
                headerBottom = classTabs.getBottom() + 4;
            }

            // The echo board gets a week switcher over currentWeek(). There is no back arrow at
            // the earliest week and no forward arrow in the current week, whose label carries the
            // now suffix.
            if (WorldRankingScene.board == Board.ECHO) {
                int displayedWeek = WorldRankingScene.currentWeek();
                boolean currentWeek = displayedWeek >= GateBreak.weekIndexAt(Game.lastFrameTime);
                String weekLabel = GateBreak.formatWeekLabel(displayedWeek);
                headerBottom = addSwitcher(headerBottom,
                        currentWeek ? weekLabel + " (" + Messages.get(WorldRankingScene.class, "week_now") + ")" : weekLabel,
                        displayedWeek > 2967 ? new IntActionRunnable(displayedWeek, 2) : null,
                        currentWeek ? null : new IntActionRunnable(displayedWeek, 3)) + 4;
            }

            // listTop is final and set once here. Every column passed to showColumn is placed
            // below it.
            listTop = headerBottom;

            // The loading column, which stays until a reply, an error or the break board replaces
            // it.
            WndPage.Column column = new WndPage.Column(contentWidth);
            column.advance(30);
            column.addWrappedText(7, 0x999999, Messages.get(WorldRankingScene.class, "loading"));

            showColumn(column);
        }

        /**
         * The echo title names the sovereign for the viewed week. The three tab boards share the
         * points title. Any other board uses its lowercased enum name as the WorldBoards message
         * key, so GATE_BREAK looks up gate_break.
         */
        private static String pageTitle() {
            Board board = WorldRankingScene.board;
            if (board == Board.ECHO) {
                return Messages.get(WndGateRank.class, "echo_name",
                        WorldbreakerEcho.sovereignFor(WorldRankingScene.currentWeek()).getTitle());
            }
            String titleKey = board.ordinal() <= 2 ? "points" : WorldRankingScene.board.name().toLowerCase(Locale.ROOT);
            return Messages.get(WorldBoards.class, titleKey);
        }

        /**
         * Adds up to two warning cards to a column. The first counts uploads that are still
         * waiting. The second lists runs the server rejected, read from the stored
         * world_rejected_runs setting. Each card is followed by a 4 pixel gap.
         */
        public static void addUploadNotices(WndPage.Column column) {
            int pending = WorldApi.pendingUploads().list.size();
            Icons warning = Icons.WARNING;
            if (pending > 0) {
                Sprite icon = Icons.get(warning);
                String title = Messages.get(WorldRankingScene.class, "uploads_waiting", pending);
                String info = Messages.get(WorldRankingScene.class, "uploads_waiting_info");
                column.addWidget(new StateCard(icon, title, info, 0xF0B04A), 0);
                column.advance(4);
            }

            BundleArray rejected;
            try {
                // A stored value that cannot be parsed is treated as an empty list.
                String stored = GameSettings.getString("world_rejected_runs", "[]");
                rejected = new BundleArray(stored);
            } catch (Exception e) {
                rejected = new BundleArray();
            }
            ArrayList<?> rejectedList = rejected.list;
            // shown once, then cleared
            if (rejectedList.size() > 0) {
                // The stored list is emptied before the card is built. The rejected array read
                // above still holds the runs used for the text below.
                GameSettings.putString("world_rejected_runs", "[]");
            }
            if (rejectedList.size() > 0) {
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i < rejectedList.size(); i++) {
                    BundleWriter run = rejected.getObject(i);
                    if (lines.length() > 0) {
                        lines.append('\n');
                    }
                    // Each rejected run becomes one line with its score and a reason. invalid_day
                    // is tested before the general invalid_ prefix, so it keeps its own message.
                    // Unknown reasons are shown raw, and a run without a reason is shown with an
                    // empty one.
                    String reason = run.optString("reason", "");
                    Long score = run.getLong("score");
                    String why;
                    if ("queue_full".equals(reason)) {
                        why = Messages.get(WorldRankingScene.class, "uploads_queue_full");
                    } else if ("invalid_day".equals(reason)) {
                        why = Messages.get(WorldRankingScene.class, "uploads_too_old");
                    } else if ("run_id_conflict".equals(reason)) {
                        why = Messages.get(WorldRankingScene.class, "uploads_conflict");
                    } else if (reason.startsWith("invalid_")) {
                        why = Messages.get(WorldRankingScene.class, "uploads_invalid");
                    } else {
                        why = Messages.get(WorldRankingScene.class, "uploads_other", reason);
                    }
                    lines.append(Messages.get(WorldRankingScene.class, "uploads_rejected_run", score, why));
                }
                Sprite icon = Icons.get(warning);
                String title = Messages.get(WorldRankingScene.class, "uploads_rejected", rejectedList.size());
                String info = lines.toString();
                column.addWidget(new StateCard(icon, title, info, 0xE05A5A), 0);
                column.advance(4);
            }
        }

        /**
         * Cancelling the page goes back to RankingsScene, the same as leaving the scene.
         */
        @Override
        public final void onCancel() {
            GateDelver.openScene(RankingsScene.class, null);
        }

        /**
         * Returns false and draws nothing when the result holds the key. Otherwise it replaces the
         * content with an error column and returns true, and callers stop when they get true.
         */
        public final boolean showErrorIfMissing(BundleWriter result, String key) {
            if (result != null && result.map.containsKey(key)) {
                return false;
            }
            WndPage.Column column = new WndPage.Column(contentWidth);
            // no result at all means no connection; a result without the key is a server error
            boolean offline = result == null;
            String titleKey = offline ? "offline" : "error";
            String infoKey = offline ? "offline_info" : "error_info";
            column.addWidget(new StateCard(Icons.get(Icons.WARNING), Messages.get(WorldRankingScene.class, titleKey),
                    Messages.get(WorldRankingScene.class, infoKey), offline ? 0xF0B04A : 0xE05A5A), 0);
            column.advance(4);
            // The retry button reopens the scene, which sends the board's request again.
            StyledButton retry = new RetryButton(Messages.get(WorldRankingScene.class, "retry"));
            retry.setIcon(Icons.get(Icons.REDO));
            column.addWidget(retry, 20);
            showColumn(column);
            return true;
        }

        /**
         * Builds the gate break column for the current week from the state GateBreak holds. The
         * column has a break card, then hunter and run totals when a state exists, then upload
         * notices, then a card with the player's part this week, then a card with last week's
         * outcome. A null state still gives a full column, just without the server numbers.
         */
        public final void showBreakBoard() {
            WndPage.Column column = new WndPage.Column(contentWidth);
            int week = GateBreak.weekIndexAt(Game.lastFrameTime);
            BundleWriter state = GateBreak.getStateForWeek(week);
            BundleWriter mine;
            if (state == null) {
                mine = null;
            } else {
                mine = state.optObject("me");
            }
            column.addWidget(new WorldBoards.BreakCard(false), 0);
            if (state != null) {
                column.advance(1);
                // A missing count reads as 0.
                int hunters = 0;
                try {
                    hunters = state.getInt("hunters");
                } catch (Exception ignored) {
                }
                int runs = 0;
                try {
                    runs = state.getInt("runs");
                } catch (Exception ignored) {
                }
                column.addWrappedText(6, 0xAAAAAA, Messages.get(WorldRankingScene.class, "break_hunters", hunters, runs));
            }
            column.advance(4);
            addUploadNotices(column);

            // The larger of the local and the server try counts is shown. For example, local 3 and
            // server 5 show 5.
            int localTries = GateBreak.getOwnStat(week, "tries");
            int serverTries;
            if (mine != null) {
                try {
                    serverTries = mine.getInt("tries");
                } catch (Exception e) {
                    serverTries = 0;
                }
            } else {
                serverTries = 0;
            }
            int tries = Math.max(localTries, serverTries);

            // The mark line depends on the state. No clears this week gives none. Clears without
            // any server state give unknown. A reached state gives sure. Otherwise the line shows
            // the goal and the clears so far.
            String markLine;
            if (GateBreak.getClears(week) == 0) {
                markLine = Messages.get(WorldRankingScene.class, "break_mark_none");
            } else if (state == null) {
                markLine = Messages.get(WorldRankingScene.class, "break_mark_unknown");
            } else {
                boolean reached = false;
                try {
                    reached = state.getBoolean("reached");
                } catch (Exception ignored) {
                }
                if (reached) {
                    markLine = Messages.get(WorldRankingScene.class, "break_mark_sure");
                } else {
                    int goal = 0;
                    try {
                        goal = state.getInt("goal");
                    } catch (Exception ignored) {
                    }
                    int clears = 0;
                    try {
                        clears = state.getInt("clears");
                    } catch (Exception ignored) {
                    }
                    markLine = Messages.get(WorldRankingScene.class, "break_mark_open", goal, clears);
                }
            }

            ItemSprite partIcon = new ItemSprite(43, null);
            String partTitle = Messages.get(WorldRankingScene.class, "break_part");
            String ownLine = Messages.get(WorldRankingScene.class, "break_own", GateBreak.getClears(week), tries);
            String partInfo = ownLine + "\n" + markLine + "\n" + Messages.get(WorldRankingScene.class, "break_marks",
                    GateBreak.countMarks(), 3, Titles.Title.SEAL_KEEPER.displayName());
            column.addWidget(new StateCard(partIcon, partTitle, partInfo, 0x8FE07A), 0);

            // Last week's outcome: null means unknown, false means the gate broke and names last
            // week's biome, and true means sealed, with a mark variant when GateBreak.hasMark is
            // set for that week.
            int lastWeek = week - 1;
            Boolean sealed = GateBreak.getOutcome(lastWeek);
            String lastLine;
            if (sealed == null) {
                lastLine = Messages.get(WorldRankingScene.class, "break_last_unknown");
            } else if (!sealed) {
                lastLine = Messages.get(WndGateRank.class, "break_last_broke", GateBreak.getBiomeForWeek(lastWeek).themeName());
            } else {
                String sealedKey = GateBreak.hasMark(lastWeek) ? "break_last_mark" : "break_last_sealed";
                lastLine = Messages.get(WndGateRank.class, sealedKey);
            }
            Sprite lastIcon = Icons.get(GateBreak.getModeForWeek(lastWeek).icon);
            String lastTitle = Messages.get(WorldRankingScene.class, "break_last") + " (" + GateBreak.formatWeekLabel(lastWeek) + ")";
            // The colour follows the outcome: grey for unknown, blue for sealed and red for
            // broken.
            int lastColor = sealed == null ? 0x999999 : sealed.booleanValue() ? 0x80C0FF : 0xE05A5A;
            column.addWidget(new StateCard(lastIcon, lastTitle, lastLine, lastColor), 0);
            showColumn(column);
        }

        /**
         * Swaps in a new content column. The old pane is removed and detached first. The column's
         * height is then set to how far its cursor advanced, and the column becomes the content
         * starting at listTop.
         */
        public final void showColumn(WndPage.Column column) {
            PagePane current = pane;
            if (current != null) {
                removeNode(current);
                pane.detach();
            }
            column.height = column.cursorY;
            setContent(column, listTop);
        }

        /**
         * Turns a First Gate reply into the page content, the way showTop does, with an extra
         * falls card when the second object carries floors. That falls data is also passed to
         * FirstGate.storeFalls.
         */
        public final void showFirstGate(BundleWriter result, BundleWriter falls) {
            if (showErrorIfMissing(result, "entries")) {
                return;
            }
            BundleArray entries = result.getArray("entries");
            ArrayList<?> list = entries.list;
            String localName = WorldApi.localName();
            WndPage.Column column = new WndPage.Column(contentWidth);
            column.addWidget(new MeCard(result.optObject("me")), 0);
            column.advance(4);
            addUploadNotices(column);
            // When falls is null or has no floors key, the card is left out and nothing is stored.
            if (falls != null && falls.map.containsKey("floors")) {
                FirstGate.storeFalls(falls);
                column.addWidget(new FallsCard(falls), 0);
                column.advance(4);
            }
            if (list.size() == 0) {
                column.addWidget(new StateCard(Icons.get(Icons.ERANK),
                        Messages.get(WorldRankingScene.class, "empty_first_gate"), null, -1), 0);
            }
            for (int i = 0; i < list.size(); i++) {
                BundleWriter entry = entries.getObject(i);
                column.addWidget(new EntryCard(entry, WorldRankingScene.isMine(entry, localName)), 20);
            }
            showColumn(column);
        }

        // a label between a back and a forward arrow; a null action leaves its arrow disabled
        public final float addSwitcher(float y, String label, Runnable back, Runnable forward) {
            // Returns y + 16, the bottom of the 16 pixel row, so callers can stack the next
            // control under it. Both arrows use the same icon, with the back one mirrored.
            Icons arrow = Icons.ARROW;
            Sprite backIcon = Icons.get(arrow);
            backIcon.flipX = true;
            NavArrowButton backButton = new NavArrowButton(backIcon, back);
            backButton.setEnabled(back != null);
            float left = contentX;
            backButton.setBounds(left, y, 16, 16);
            add(backButton);

            Sprite forwardIcon = Icons.get(arrow);
            float width = contentWidth;
            float forwardX = left + width - 16;
            NavArrowButton forwardButton = new NavArrowButton(forwardIcon, forward);
            forwardButton.setEnabled(forward != null);
            forwardButton.setBounds(forwardX, y, 16, 16);
            add(forwardButton);

            WrappedText text = UiScene.createText(8, label);
            text.setColor(0xFFFFFF);
            // The label is centred across the content width and vertically within the 16 pixel
            // row.
            text.setPosition(Interpolator.center(width, text.width, 2, left), Interpolator.center(16, text.height, 2, y));
            UiScene.align(text);
            add(text);
            return y + 16;
        }

        /**
         * Clears GateBreak.onBreakSaved only while it still holds this page's task, so a listener
         * registered by a newer page is left in place.
         */
        @Override
        public final void detach() {
            PageTask listener = breakListener;
            if (listener != null && GateBreak.onBreakSaved == listener) {
                GateBreak.onBreakSaved = null;
            }
            super.detach();
        }

    }

    /**
     * Card for one entry of the firsts board. It shows an icon chosen from the feat, the feat's
     * title, the player's name, and the date part of achievedAt.
     */
    public static class FirstCard extends PageCard {

        public final Sprite icon;
        public final WrappedText titleText;
        public final WrappedText nameText;
        public final WrappedText dateText;

        public FirstCard(BundleWriter data, boolean mine) {
            int mineColor = 0x8FE07A;

            // The player's own cards get a green badge, and also set badgeIndex and reset their
            // frame. Other cards get a gold badge.
            setBadge(mine ? 0x8FE07A : 0xFFD84A);
            if (mine) {
                badgeIndex = 0xC8FFC8;
                resetFrame();
            }

            String feat = data.optString("feat", "");
            String title;
            Sprite visual = null;

            // A rank_opened feat stores a numeric rank. The first game mode whose
            // HunterProfile.modeLevel equals that rank supplies the name and icon. A rank with no
            // match shows the number and an item sprite.
            if ("rank_opened".equals(feat)) {
                int rank = -1;
                try {
                    rank = data.getInt("rank");
                } catch (Exception ignored) {
                }
                Gate.GameMode mode = null;
                for (Gate.GameMode candidate : Gate.GameMode.values()) {
                    if (HunterProfile.modeLevel(candidate) == rank) {
                        mode = candidate;
                        break;
                    }
                }
                title = Messages.get(WorldRankingScene.class, "rank_opened",
                        mode != null ? mode.toString() : Integer.toString(rank));
                visual = mode != null ? Icons.get(mode.icon) : new ItemSprite(43, null);
            } else if ("first_gate_season".equals(feat)) {
                HeroClass heroClass = null;
                try {
                    // An unknown or missing heroClass leaves heroClass null. The title then uses
                    // the raw string and the icon falls back to an item sprite.
                    heroClass = HeroClass.valueOf(data.optString("heroClass", "").toUpperCase(Locale.ROOT));
                } catch (Exception ignored) {
                }
                int featSeason = 0;
                try {
                    featSeason = data.getInt("season");
                } catch (Exception ignored) {
                }
                // seasons are shown one lower than they are stored
                title = Messages.get(WorldRankingScene.class, "first_gate_season", (featSeason - 1),
                        heroClass != null ? Messages.localize(heroClass.nameKey()) : data.optString("heroClass", ""));
                if (heroClass != null) {
                    visual = Icons.forClass(heroClass);
                    // The rogue's class icon is brightened, as it is in EntryCard.
                    if (heroClass == HeroClass.ROGUE) {
                        visual.setBrightness(2.0f);
                    }
                } else {
                    visual = new ItemSprite(44, null);
                }
            } else {
                // Any other feat uses its message when one exists, and the feat key itself
                // otherwise.
                title = Messages.findChecked(WorldRankingScene.class, feat);
                if (title == null || title.isEmpty()) {
                    title = feat;
                }
                if (feat.startsWith("first_clear_")) {
                    // a clear feat wears the icon of the cleared gate's rank
                    try {
                        // For example, first_clear_s becomes S + RANK, which is the SRANK mode. A
                        // suffix that matches no mode throws, and the exception is ignored, so the
                        // fallback icons below are used.
                        Gate.GameMode mode = Gate.GameMode.valueOf(
                                feat.substring("first_clear_".length()).toUpperCase(Locale.ROOT) + "RANK");
                        visual = Icons.get(mode.icon);
                    } catch (Exception ignored) {
                    }
                }
                // Fallback icons are chosen by matching the feat pattern, tested in this order.
                if (visual == null) {
                    if (feat.equals("first_gate_clear")) {
                        visual = new ItemSprite(44, null);
                    } else if (feat.startsWith("first_floor_")) {
                        visual = Icons.get(Icons.STAIRS);
                    } else if (feat.contains("worldbreaker")) {
                        visual = Icons.get(Icons.SKULL);
                    } else if (feat.startsWith("first_level_")) {
                        visual = Icons.get(Icons.TALENT);
                    } else if (feat.equals("first_all_seals")) {
                        visual = Icons.get(Icons.BADGES);
                    } else {
                        visual = new ItemSprite(43, null);
                    }
                }
            }
            this.icon = visual;
            add(this.icon);

            titleText = UiScene.createText(7, title);
            add(titleText);

            // Blank names are drawn grey to set the fallback label apart. The player's own name is
            // green and every other name is gold.
            boolean blankName = WorldApi.nameOf(data).isEmpty();
            String name = WorldRankingScene.playerLabel(data);

            WrappedText label = UiScene.createText(6, name);
            label.resetHighlight();
            nameText = label;
            nameText.setColor(mine ? mineColor
                    : (blankName ? 0x888888 : 0xFFD84A));
            add(nameText);

            // only the date part of the timestamp
            String achievedAt = data.optString("achievedAt", "");
            dateText = UiScene.createText(6,
                    achievedAt.length() >= 10 ? achievedAt.substring(0, 10) : achievedAt);
            dateText.setColor(0x888888);
            add(dateText);
        }

        /**
         * Lays out the card. The title runs across the width to the right of a 16 pixel icon
         * column. Below it is a row with the name on the left and the date flush right. The icon
         * is centred vertically against the whole text block, and the method returns that block's
         * bottom plus 1.
         */
        @Override
        public final float contentHeight(float x, float y, float right) {
            float centerX = x + 16 + 4;
            float cursorY = y + 1;

            titleText.setMaxWidth((int) (right - centerX));
            titleText.setPosition(centerX, cursorY);
            UiScene.align(titleText);
            float rowY = titleText.getBottom() + 3;

            // date and name share one row, the date flush right
            Widget date = dateText;
            date.setPosition(right - date.width, rowY);
            UiScene.align(date);

            // The name gets whatever width is left before the date, and never less than 10. For
            // example, with centerX 20 and the date at 100, the name may be 76 wide.
            int nameWidth = (int) Math.max(10, date.posX - centerX - 4);
            nameText.setMaxWidth(nameWidth);
            nameText.setPosition(centerX, rowY);
            UiScene.align(nameText);

            float bottom = Math.max(nameText.getBottom(), date.getBottom());
            icon.posX = Interpolator.spriteX(icon, 16, 2, x);
            icon.posY = Interpolator.spriteY(icon, bottom - cursorY, 2, cursorY);
            UiScene.align(icon);

            return bottom + 1;
        }

    }

    /**
     * Card summarising how First Gate runs ended. It shows runs and wins, bar rows for up to five
     * floors in FloorComparator order, the feared killers, and in season 2 the player's own falls.
     * The constructor fills parallel lists that contentHeight walks by index, so matching entries
     * must be added together.
     */
    public static class FallsCard extends PageCard {

        /**
         * One entry per floor row: the floor text, the share text, and a killer text that is null
         * when there is none.
         */
        public final ArrayList<WrappedText[]> rows = new ArrayList<>();
        /**
         * The track and fill swatches for each floor row, at the same index as rows.
         */
        public final ArrayList<Swatch[]> bars = new ArrayList<>();
        /**
         * Each row's deaths divided by all runs. It scales the width of that row's fill.
         */
        public final ArrayList<Float> shares = new ArrayList<>();
        /**
         * Text lines shown below the bars. gapsBefore and lineIcons hold their partners at the
         * same index, and addLine is what fills all three.
         */
        public final ArrayList<WrappedText> lines = new ArrayList<>();
        public final ArrayList<Boolean> gapsBefore = new ArrayList<>();
        public final ArrayList<Sprite> lineIcons = new ArrayList<>();
        public final WrappedText titleText;
        public final WrappedText summaryText;

        public FallsCard(BundleWriter falls) {
            setBadge(0xE05A5A);

            int runs = 0;
            try {
                runs = falls.getInt("runs");
            } catch (Exception ignored) {
            }
            int wins = 0;
            try {
                wins = falls.getInt("wins");
            } catch (Exception ignored) {
            }

            titleText = UiScene.createText(7, Messages.get(WorldRankingScene.class, "falls_title"));
            titleText.setColor(0xFFFFFF);
            add(titleText);

            summaryText = UiScene.createText(6, Messages.get(WorldRankingScene.class, "falls_summary", runs, wins));
            summaryText.setColor(0x999999);
            add(summaryText);

            BundleArray floors = falls.optArray("floors");
            ArrayList<BundleWriter> sorted = new ArrayList<>();
            for (int i = 0; floors != null && i < floors.list.size(); i++) {
                sorted.add(floors.getObject(i));
            }
            sorted.sort(new FloorComparator(15));

            // the deadliest floors, each with its share of all runs as a bar
            for (int i = 0; i < Math.min(5, sorted.size()) && runs > 0; i++) {
                BundleWriter floor = sorted.get(i);
                int deaths = 0;
                try {
                    deaths = floor.getInt("n");
                } catch (Exception ignored) {
                }
                // The loop condition stops at runs of 0, so this division never divides by zero.
                // For example, 12 deaths in 48 runs gives 0.25, which shows as 25%.
                float share = (float) deaths / runs;
                int depth = 0;
                try {
                    depth = floor.getInt("floor");
                } catch (Exception ignored) {
                }

                WrappedText floorText = UiScene.createText(6, Messages.get(WorldRankingScene.class, "fg_floor", depth));
                floorText.setColor(0xDDDDDD);
                WrappedText shareText = UiScene.createText(6, Math.round(100 * share) + "%");
                shareText.setColor(0xDDDDDD);

                // Only a floor's first killer is shown. When there is none, or its killer name is
                // empty, the row has no killer text.
                BundleArray floorKillers = floor.optArray("killers");
                BundleWriter topKiller;
                if (floorKillers != null && floorKillers.list.size() != 0) {
                    topKiller = floorKillers.optObject(0);
                } else {
                    topKiller = null;
                }
                WrappedText killerText;
                if (topKiller != null && !topKiller.optString("killer", "").isEmpty()) {
                    String killerName = FirstGate.killerName(topKiller.optString("killer", ""));
                    int kills = 0;
                    try {
                        kills = topKiller.getInt("n");
                    } catch (Exception ignored) {
                    }
                    killerText = UiScene.createText(6,
                            Messages.get(WorldRankingScene.class, "falls_floor_killer", killerName, kills));
                    killerText.setColor(0x999999);
                    add(killerText);
                } else {
                    killerText = null;
                }

                // Both swatches start at 1 by 1, and contentHeight gives them their size and
                // position.
                Swatch[] bar = new Swatch[2];
                Swatch track = bar[0] = new Swatch(1, 1, 0xFF3A3A3A);
                Swatch fill = bar[1] = new Swatch(1, 1, 0xFFE05A5A);
                add(floorText);
                add(shareText);
                add(track);
                add(fill);
                rows.add(new WrappedText[]{floorText, shareText, killerText});
                bars.add(bar);
                shares.add(share);
            }

            BundleArray killers = falls.optArray("killers");
            if (killers != null) {
                ArrayList<?> killerList = killers.list;
                if (killerList.size() > 0) {
                    addLine(Messages.get(WorldRankingScene.class, "falls_feared"), 0x999999, true, null);
                    int i = 0;
                    while (i < killerList.size()) {
                        BundleWriter killer = killers.getObject(i);
                        // i is raised before the message is built, so killers are numbered from 1.
                        i++;
                        String killerName = FirstGate.killerName(killer.optString("killer", ""));
                        int kills = 0;
                        try {
                            kills = killer.getInt("n");
                        } catch (Exception ignored) {
                        }
                        addLine(Messages.get(WorldRankingScene.class, "falls_killer", i, killerName, kills), 0xF0B04A, false,
                                CatalogGrid.mobSpriteOfClass(FirstGate.findClass(killer.optString("killer", ""))));
                    }
                }
            }

            // the player's own falls only belong to the current season
            if (WorldRankingScene.season == 2) {
                // At most three of the player's falls are listed, each showing fall.count and the
                // killer's name.
                ArrayList<?> ownFalls = FirstGate.getDeathCounts();
                if (!ownFalls.isEmpty()) {
                    addLine(Messages.get(WorldRankingScene.class, "falls_own"), 0x999999, true, null);
                    for (int i = 0; i < Math.min(3, ownFalls.size()); i++) {
                        FirstGate.Fall fall = (FirstGate.Fall) ownFalls.get(i);
                        int fallFloor = fall.count;
                        String killer = fall.key;
                        addLine(Messages.get(WorldRankingScene.class, "falls_own_killer", fallFloor, FirstGate.killerName(killer)),
                                0x8FE07A, false, CatalogGrid.mobSpriteOfClass(FirstGate.findClass(killer)));
                    }
                }
            }

            // With no runs the bar loop adds no rows, and this line says so.
            if (runs == 0) {
                addLine(Messages.get(WorldRankingScene.class, "falls_none"), 0x999999, false, null);
            }
        }

        /**
         * Stacks the title, the summary, the bar rows and the text lines, and returns the cursor
         * below the last one.
         */
        @Override
        public final float contentHeight(float x, float y, float right) {
            int width = (int) (right - x);

            WrappedText title = titleText;
            title.setMaxWidth(width);
            title.setPosition(x, y + 1);
            UiScene.align(title);

            WrappedText summary = summaryText;
            summary.setMaxWidth(width);
            summary.setPosition(x, title.getBottom() + 2);
            UiScene.align(summary);

            float cursorY = summary.getBottom() + 4;

            // The floor and share columns take the widest text of any row, so the bars line up
            // from row to row.
            float floorColumn = 0;
            float shareColumn = 0;
            for (int i = 0; i < rows.size(); i++) {
                WrappedText[] row = rows.get(i);
                floorColumn = Math.max(floorColumn, row[0].width);
                shareColumn = Math.max(shareColumn, row[1].width);
            }

            for (int i = 0; i < rows.size(); i++) {
                WrappedText[] row = rows.get(i);
                float rowHeight = Math.max(row[0].height, 6);
                PageCard.placeText(row[0], x, cursorY, rowHeight);
                WrappedText shareText = row[1];
                PageCard.placeText(shareText, right - shareText.width, cursorY, rowHeight);

                // Each bar runs from after the floor column to before the share column and is at
                // least 4 wide. For example, x 0, floor column 30, right 200 and share column 20
                // give barX 34 and a width of 142.
                float barX = x + floorColumn + 4;
                float barWidth = Math.max(4, right - shareColumn - 4 - barX);
                Swatch[] bar = bars.get(i);
                Visual track = bar[0];
                track.width = barWidth;
                track.height = 4;
                track.posX = barX;
                track.posY = Interpolator.center(rowHeight, 4, 2, cursorY);
                UiScene.align(track);
                Visual fill = bar[1];
                // The fill is the share times the bar width and never less than 1, so even a tiny
                // share shows. For example, 0.25 of 142 rounds to 36.
                fill.width = Math.max(1, Math.round(shares.get(i) * barWidth));
                fill.height = 4;
                fill.posX = track.posX;
                fill.posY = track.posY;

                cursorY = rowHeight + 3 + cursorY;

                WrappedText killerText = row[2];
                if (killerText != null) {
                    killerText.setMaxWidth((int) Math.max(10, right - barX));
                    // The killer line starts at the bar's x and is pulled up 2 into the row gap,
                    // just under the bar.
                    killerText.setPosition(barX, cursorY - 2);
                    UiScene.align(killerText);
                    cursorY = killerText.getBottom() + 2;
                }
            }

            for (int i = 0; i < lines.size(); i++) {
                WrappedText line = lines.get(i);
                if (gapsBefore.get(i)) {
                    cursorY += 2;
                }
                Sprite icon = lineIcons.get(i);
                // A line without an icon spans the full width. A line with an icon is indented 19
                // (a 16 pixel icon plus 3) and is at least 16 tall, so the icon fits.
                if (icon == null) {
                    line.setMaxWidth(width);
                    line.setPosition(x, cursorY);
                    UiScene.align(line);
                    cursorY = line.getBottom() + 2;
                } else {
                    line.setMaxWidth(width - 19);
                    float lineHeight = Math.max(16, line.height);
                    PageCard.placeText(line, x + 16 + 3, cursorY, lineHeight);
                    icon.posX = (16 - icon.getScaledWidth()) / 2 + x;
                    icon.posY = Interpolator.spriteY(icon, lineHeight, 2, cursorY);
                    UiScene.align(icon);
                    cursorY = lineHeight + 2 + cursorY;
                }
            }
            return cursorY;
        }

        /**
         * Adds the line and its optional icon to the card, and appends to lines, gapsBefore and
         * lineIcons together so their indexes stay in step.
         */
        public final void addLine(String text, int color, boolean gapBefore, Sprite icon) {
            WrappedText line = UiScene.createText(6, text);
            line.setColor(color);
            add(line);
            if (icon != null) {
                add(icon);
            }
            lines.add(line);
            gapsBefore.add(gapBefore);
            lineIcons.add(icon);
        }

    }

    /**
     * One row of a ranking list. It shows the rank, an optional class icon, a gate rank icon on
     * the daily board, the name, the value, and tries on the First Gate board.
     */
    public static class EntryCard extends PageCard {

        public final WrappedText rankText;
        public final Sprite classIcon;
        public final Sprite gateIcon;
        public final WrappedText nameText;
        public final WrappedText valueText;
        public final WrappedText triesText;

        // entries light up when pressed, like the local ranking cards
        @Override
        public boolean isRanking() {
            return true;
        }

        public EntryCard(BundleWriter data, boolean mine) {

            // A missing rank reads as 0, which then gets no medal colour.
            int rank = 0;
            try {
                rank = data.getInt("rank");
            } catch (Exception e) {
            }

            // top 3 only - nothing else wears a medal colour
            int color = (rank >= 1 && rank <= 3) ? RANK_COLORS[rank - 1] : -1;

            // The player's own card takes the green badge even in the top 3, though its rank text
            // still uses the medal colour.
            setBadge(mine ? 0x8FE07A : color);
            if (mine) {
                badgeIndex = 0xC8FFC8;
                resetFrame();
            }

            rankText = UiScene.createText(color != -1 ? 8 : 7, Integer.toString(rank));
            rankText.setColor(color != -1 ? color : 0x888888);
            add(rankText);

            HeroClass heroClass = null;
            try {
                heroClass = HeroClass.valueOf(data.optString("heroClass", "").toUpperCase(Locale.ROOT));
            } catch (Exception ignored) {
            }
            if (heroClass != null) {
                classIcon = Icons.forClass(heroClass);
                if (heroClass == HeroClass.ROGUE) {
                    classIcon.setBrightness(2.0f);
                }
                add(classIcon);
            } else {
                classIcon = null;
            }

            // daily entries show the rank of the gate that was played
            Sprite rankIcon;
            if (board == Board.DAILY) {
                int gateRank = -1;
                try {
                    gateRank = data.getInt("gateRank");
                } catch (Exception ignored) {
                }
                // A gateRank from 0 to 5 picks a letter from EDCBAS. For example, 4 gives A and so
                // the ARANK mode. Any other value, or a letter with no matching mode, gives no
                // icon.
                if (gateRank >= 0 && gateRank <= 5) {
                    try {
                        rankIcon = Icons.get(Gate.GameMode.valueOf("EDCBAS".charAt(gateRank) + "RANK").icon);
                    } catch (Exception e) {
                        rankIcon = null;
                    }
                } else {
                    rankIcon = null;
                }
            } else {
                rankIcon = null;
            }
            gateIcon = rankIcon;
            if (gateIcon != null) {
                add(gateIcon);
            }

            // The player's own name is green, blank names are grey and other names are white.
            boolean blankName = WorldApi.nameOf(data).isEmpty();
            WrappedText displayName = UiScene.createText(7, WorldRankingScene.playerLabel(data));
            displayName.resetHighlight();
            nameText = displayName;
            nameText.setColor(mine ? 0x8FE07A
                    : blankName ? 0x888888 : 0xFFFFFF);
            add(nameText);

            valueText = UiScene.createText(7, WorldRankingScene.valueText(data));
            // The value uses the medal colour in the top 3. Otherwise it is green for the player's
            // entry and light grey for the rest.
            if (color == -1) {
                color = mine ? 0x8FE07A : 0xDDDDDD;
            }
            valueText.setColor(color);
            add(valueText);

            // tries are only shown on the First Gate board
            if (board == Board.FIRST_GATE) {
                int tries = 0;
                try {
                    tries = data.getInt("tries");
                } catch (Exception ignored) {
                }
                triesText = UiScene.createText(6, Messages.get(WorldRankingScene.class, "fg_tries", tries));
            } else {
                triesText = null;
            }
            if (triesText != null) {
                triesText.setColor(0x888888);
                add(triesText);
            }
        }

        /**
         * Lays out one row from the card's own position and frame rather than the y it is given.
         * The rank is centred in a 12 pixel column and followed by the class icon. The value sits
         * flush right, with tries to its left. The gate icon and the name fill the space that
         * remains. Returns the bottom of the row.
         */
        @Override
        public final float contentHeight(float x, float y, float right) {
            float cardY = posY + frame.topBorder;
            float midHeight = height - frame.verticalBorder();

            PageCard.placeText(rankText, Interpolator.center(12, rankText.width, 2, x), cardY, midHeight);

            float classX = x + 14;
            if (classIcon != null) {
                classIcon.posX = Interpolator.spriteX(classIcon, 16, 2, classX);
                classIcon.posY = Interpolator.spriteY(classIcon, midHeight, 2, cardY);
                UiScene.align(classIcon);
            }

            PageCard.placeText(valueText, right - valueText.width, cardY, midHeight);
            float nameRight = valueText.posX;

            if (triesText != null) {
                PageCard.placeText(triesText, nameRight - 5 - triesText.width, cardY, midHeight);
                nameRight = triesText.posX;
            }

            float nameX = classX + 16 + 4;
            if (gateIcon != null) {
                gateIcon.posX = Interpolator.spriteX(gateIcon, 16, 2, nameX);
                gateIcon.posY = Interpolator.spriteY(gateIcon, midHeight, 2, cardY);
                UiScene.align(gateIcon);
                nameX += 18;
            }

            // the name takes whatever the fixed columns leave free
            int remainingWidth = (int) Math.max(10, nameRight - nameX - 4);
            nameText.setMaxWidth(remainingWidth);
            PageCard.placeText(nameText, nameX, cardY, midHeight);

            return cardY + midHeight;
        }

    }

    /**
     * The player's own summary at the top of each list. When opted out, the card shows no rank and
     * a tap opens the privacy settings. When opted in, it shows the player's rank, name and value,
     * plus tries on the First Gate board, or a not-ranked message for the board when the server
     * sent no me object.
     */
    public static class MeCard extends PageCard {

        public final boolean enabled;
        public final WrappedText heading;
        public final WrappedText hint;
        public final WrappedText rankText;
        public final WrappedText nameText;
        public final WrappedText valueText;
        public final WrappedText triesText;

        public MeCard(BundleWriter data) {
            // The data is dropped when world ranking is off, so the opted-out card never shows a
            // rank even if the server sent one.
            boolean optedIn = GateSettings.worldRanking.get();
            enabled = optedIn;
            if (!optedIn) {
                data = null;
            }

            setBadge(data != null ? 0x8FE07A : 0x999999);

            heading = UiScene.createText(6, Messages.get(WorldRankingScene.class, "you"));
            heading.setColor(0x999999);
            add(heading);

            String hintKey = optedIn ? "rename_hint" : "opted_out_hint";
            hint = UiScene.createText(6, Messages.get(WorldRankingScene.class, hintKey));
            hint.setColor(0x999999);
            add(hint);

            // Tries and the First Gate not-ranked message both depend on this board.
            Board displayBoard = Board.FIRST_GATE;

            if (data != null) {
                int rank = 0;
                try {
                    rank = data.getInt("rank");
                } catch (Exception ignored) {
                }

                // A missing rank shows as #0.
                rankText = UiScene.createText(9, "#" + rank);
                rankText.setColor(0x8FE07A);
                add(rankText);

                String name = WorldRankingScene.playerLabel(data);

                WrappedText displayName = UiScene.createText(7, name);
                displayName.resetHighlight();
                nameText = displayName;
                nameText.setColor(0x8FE07A);
                add(nameText);

                valueText = UiScene.createText(8, WorldRankingScene.valueText(data));
                add(valueText);

                if (WorldRankingScene.board == displayBoard) {
                    int tries = 0;
                    try {
                        tries = data.getInt("tries");
                    } catch (Exception ignored) {
                    }

                    triesText = UiScene.createText(6, Messages.get(WorldRankingScene.class, "fg_tries", tries));
                } else {
                    triesText = null;
                }
                if (triesText != null) {
                    triesText.setColor(0x999999);
                    add(triesText);
                }
            } else {
                rankText = null;
                valueText = null;
                triesText = null;

                String stateKey;
                if (!optedIn) {
                    stateKey = "opted_out";
                } else {
                    if (WorldRankingScene.board == Board.ECHO) {
                        stateKey = "not_ranked_echo";
                    } else if (WorldRankingScene.board == displayBoard) {
                        stateKey = "not_ranked_first_gate";
                    } else if (WorldRankingScene.board == Board.DAILY) {
                        stateKey = "not_ranked_daily";
                    } else {
                        stateKey = "not_ranked";
                    }
                }

                nameText = UiScene.createText(6, Messages.get(WorldRankingScene.class, stateKey));
                nameText.setColor(0xCCCCCC);
                add(nameText);
            }
        }

        /**
         * A tap does nothing while an identity check is running or when there is no current stage.
         * When the identity is not synced yet, the name prompt opens instead. Otherwise the name
         * window opens. It carries a name-taken note when a local name exists and renaming is
         * possible, and it is given whether renaming is unavailable.
         */
        @Override
        public final void onTap() {
            if (!enabled) {
                // opted out: the card leads to the privacy settings
                WndPage.showDialog(new WndSettings.Privacy());
                return;
            }
            // enabled was fixed when the card was built, so the setting is checked again here in
            // case it changed since.
            if (!GateSettings.worldRanking.get()) return;
            if (CloudIdentity.isAsking() || CloudIdentity.isChecking() || Game.currentStage == null) return;

            if (!CloudIdentity.isSynced()) {
                WndPlayerName.promptUnknownName(true);
                return;
            }

            boolean taken = !WorldApi.localName().isEmpty() && WorldApi.canRename();
            Stage stage = Game.currentStage;
            stage.layer.addToFront(new WndPlayerName(
                    taken ? Messages.get(TitleScene.class, "name_taken") : null,
                    !WorldApi.canRename()));
        }

        @Override
        public final float contentHeight(float x, float y, float right) {
            // the hint sits flush right beside the heading, or wraps below it
            heading.setPosition(x, y);
            UiScene.align(heading);
            // For example, a heading ending at 40 and a hint 50 wide with right at 200: 44 <= 150,
            // so the hint goes on the same line at 150.
            float hintX = heading.getRight() + 4;
            float hintRight = right - hint.width;
            if (hintX <= hintRight) {
                hint.setPosition(hintRight, y);
            } else {
                hint.setMaxWidth((int) (right - x));
                hint.setPosition(x, heading.getBottom() + 1);
            }
            UiScene.align(hint);
            float cursorY = Math.max(heading.getBottom(), hint.getBottom()) + 3;

            // Without rank data, only the state message is shown, wrapped across the full width.
            if (rankText == null) {
                nameText.setMaxWidth((int) (right - x));
                nameText.setPosition(x, cursorY);
                UiScene.align(nameText);
                return nameText.getBottom() + 1;
            }

            // The row is as tall as its tallest text. The name fills the space between the rank
            // and the value, or the tries when they are shown.
            float rowHeight = Math.max(rankText.height, Math.max(nameText.height, valueText.height));

            PageCard.placeText(rankText, x, cursorY, rowHeight);
            PageCard.placeText(valueText, right - valueText.width, cursorY, rowHeight);

            float nameRight = valueText.posX;

            if (triesText != null) {
                PageCard.placeText(triesText, nameRight - 5 - triesText.width, cursorY, rowHeight);
                nameRight = triesText.posX;
            }

            nameText.setMaxWidth((int) Math.max(10, nameRight - rankText.getRight() - 8));
            PageCard.placeText(nameText, rankText.getRight() + 5, cursorY, rowHeight);

            return cursorY + rowHeight + 1;
        }

    }

    /**
     * A card with an icon and text, used for empty, offline, error and notice states. A colour of
     * -1 is passed to setBadge unchanged and leaves the title in the default light grey.
     */
    public static class StateCard extends PageCard {

        public final Sprite icon;
        public final WrappedText titleText;
        public final WrappedText infoText;

        public StateCard(Sprite icon, String title, String info, int color) {
            setBadge(color);

            this.icon = icon;
            add(this.icon);

            titleText = UiScene.createText(7, title);
            titleText.setColor(color != -1 ? color : 0xDDDDDD);
            add(titleText);

            if (info != null) {
                infoText = UiScene.createText(6, info);
                infoText.setColor(0xBBBBBB);
                add(infoText);
            } else {
                infoText = null;
            }
        }

        /**
         * Places the title and the optional info text to the right of a 16 pixel icon column. The
         * icon is centred against the text, and the method returns the bottom plus 1.
         */
        @Override
        public final float contentHeight(float x, float y, float right) {
            float centerX = x + 16 + 4;
            float cursorY = y + 1;

            int textWidth = (int) (right - centerX);
            titleText.setMaxWidth(textWidth);
            titleText.setPosition(centerX, cursorY);
            UiScene.align(titleText);
            float bottom = titleText.getBottom();

            if (infoText != null) {
                infoText.setMaxWidth(textWidth);
                infoText.setPosition(centerX, bottom + 3);
                UiScene.align(infoText);
                bottom = infoText.getBottom();
            }

            // text shorter than the icon is centred against it
            float totalHeight = bottom - cursorY;
            // For example, text 10 tall beside an icon 16 tall moves both texts down by 3, and the
            // card is 16 tall.
            if (totalHeight < icon.getScaledHeight()) {
                float offset = (icon.getScaledHeight() - totalHeight) / 2;
                titleText.setPosition(centerX, titleText.posY + offset);
                UiScene.align(titleText);
                if (infoText != null) {
                    infoText.setPosition(centerX, infoText.posY + offset);
                    UiScene.align(infoText);
                }
                bottom = icon.getScaledHeight() + cursorY;
            }

            icon.posX = Interpolator.spriteX(icon, 16, 2, x);
            icon.posY = Interpolator.spriteY(icon, bottom - cursorY, 2, cursorY);
            UiScene.align(icon);

            return bottom + 1;
        }

    }

}
