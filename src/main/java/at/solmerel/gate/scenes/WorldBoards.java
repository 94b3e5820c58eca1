/*
 * Fills a page column with the world boards: a heading, the daily, gate break, echo and first gate
 * cards, a second heading, then the points and firsts cards. Each card reads saved state once when
 * built and shows it as status, progress and info text. Tapping a card that has a board resets the
 * ranking scene's selection and switches to that scene. Only the break card changes later: its
 * refresh task is registered with GateBreak before a throttled request is sent, so that a saved
 * break result redraws it.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndPage;

import unnamed.BundleWriter;
import unnamed.Interpolator;

// The boards column of the world page: the running boards (daily, gate break, echo, first gate)
// and the always boards (points, firsts). Each card that has a board opens WorldRankingScene on it.
final class WorldBoards {

    // refreshes the break card; registered as GateBreak's callback
    public final ExamineTask breakTask;

    /**
     * Cards appear in the column in the order that addWidget is called here.
     */
    public WorldBoards(WndPage.Column column) {
        column.addPlainText(6, 0xAAAAAA, Messages.get(WorldBoards.class, "head_running"));
        column.advance(1f);

        // DAILY: open once a day has passed since the last daily; otherwise shows today's score
        GateSettings.Stamp ds = GateSettings.lastDaily;
        // The daily is open when the stamp plus one day of milliseconds is at or before the last
        // frame time; for example, a stamp 90,000,000 ms old gives 86,400,000 − 90,000,000 < 0, so
        // it is open.
        boolean openDaily = ds.get() + 86400000L - Game.lastFrameTime <= 0L;
        // Today's score is looked up by the same stamp; a missing entry leaves only the generic
        // info text.
        Integer dailyBest = Rankings.INSTANCE.dailyScores.get(ds.get());
        Card daily = new Card(WorldRankingScene.Board.DAILY, Icons.get(Icons.CALENDAR), Messages.get(WorldBoards.class, "daily"), 0x80A0FF);
        daily.setStatus(openDaily ? 0x8FE07A : 0xBBBBBB, Messages.get(WorldBoards.class, openDaily ? "daily_open" : "daily_done"));
        // The score replaces the info only when the daily is done and a score exists.
        daily.setInfo(openDaily || dailyBest == null ? Messages.get(WorldBoards.class, "daily_info") : Messages.get(WorldBoards.class, "daily_score", Numbers.format(dailyBest.intValue())));
        column.addWidget(daily, 0f);

        BreakCard breakCard = new BreakCard(true);
        column.addWidget(breakCard, 0f);

        // ECHO: the locked condition, or this week's standing against the echo with the time left
        int week = GateBreak.weekIndexAt(Game.lastFrameTime);
        BundleWriter e = WorldbreakerEcho.loadEchoes(week);
        // A missing or unreadable entry counts as zero tries, which shows the 'new' text if the
        // sovereign is unlocked.
        int etries; try { etries = e.getInt("tries"); } catch (Exception x) { etries = 0; }
        String emsg;
        // The locked check comes first, so a locked sovereign hides any tries that were recorded.
        if (!WorldbreakerEcho.sovereignFor(week).isUnlocked())
            emsg = Messages.get(WorldBoards.class, "echo_locked", WorldbreakerEcho.sovereignFor(week).getName());
        else if (etries == 0)
            emsg = Messages.get(WndGateRank.class, "echo_new", breakTimeLeft());
        else {
            BundleWriter e2 = WorldbreakerEcho.loadEchoes(week);
            // felled and best default to false and zero when absent.
            boolean felled; try { felled = e2.getBoolean("felled"); } catch (Exception x) { felled = false; }
            BundleWriter e3 = WorldbreakerEcho.loadEchoes(week);
            int best; try { best = e3.getInt("best"); } catch (Exception x) { best = 0; }
            // felled chooses the text; best, tries and time left fill it either way.
            emsg = Messages.get(WndGateRank.class, felled ? "echo_felled" : "echo_best", best, etries, breakTimeLeft());
        }
        Card echo = new Card(WorldRankingScene.Board.ECHO, Icons.get(Icons.SKULL), Messages.get(WndGateRank.class, "echo_name",
                WorldbreakerEcho.sovereignFor(week).getName()), 0xB06AE0);
        echo.setInfo(emsg);
        column.addWidget(echo, 0f);

        // FIRST GATE: the best depth over all classes and the tries summed over them;
        // a best of 22 counts as cleared
        int fgBest = 0, fgTries = 0;
        // Each class adds its tries, while the best keeps only the deepest; for example, bests 12
        // and 18 with 3 and 5 tries show best 18 over 8 tries.
        for (HeroClass hc : FirstGate.heroClasses) {
            fgBest = Math.max(fgBest, GameSettings.getInt(0, FirstGate.keyFor(hc, "best")));
            fgTries += GameSettings.getInt(0, FirstGate.keyFor(hc, "tries"));
        }
        Card firstGate = new Card(WorldRankingScene.Board.FIRST_GATE, new ItemSprite(44, null),
                Messages.get(WorldBoards.class, "first_gate"), 0x8FE07A);
        firstGate.setStatus(0xBBBBBB, Messages.get(FirstGate.class, "season", 1));
        // Zero tries takes precedence over both the cleared text and the best text.
        firstGate.setInfo(fgTries == 0 ? Messages.get(WorldBoards.class, "first_gate_new")
                : fgBest >= 22
                    ? Messages.get(WorldBoards.class, "first_gate_cleared", fgTries)
                    : Messages.get(WorldBoards.class, "first_gate_best", fgBest, fgTries));
        column.addWidget(firstGate, 0f);

        // ALWAYS: the boards that never reset
        column.advance(3f);
        column.addPlainText(6, 0xAAAAAA, Messages.get(WorldBoards.class, "head_always"));
        column.advance(1f);
        Card points = new Card(WorldRankingScene.Board.POINTS, Icons.get(Icons.RANKINGS), Messages.get(WorldBoards.class, "points"), 0xFFD84A);
        points.setInfo(Messages.get(WorldBoards.class, "points_info"));
        column.addWidget(points, 0f);
        Card firsts = new Card(WorldRankingScene.Board.FIRSTS, new ItemSprite(43, null),
                Messages.get(WorldBoards.class, "firsts"), 0xFFD84A);
        firsts.setInfo(Messages.get(WorldBoards.class, "firsts_info"));
        column.addWidget(firsts, 0f);

        // Registering breakTask before the request is sent means that whatever GateBreak runs as
        // onBreakSaved refreshes this column's break card.
        breakTask = new ExamineTask(6, breakCard);
        GateBreak.onBreakSaved = breakTask;
        GateBreak.sendThrottledRequest();
    }

    // the time left until the current weekly break ends
    public static String breakTimeLeft() {
        // The end is the week index plus one, times a week of milliseconds, plus four days of
        // milliseconds, minus now; at week 10 that end is 11 × 604800000 + 345600000.
        return WndGateRank.breakTimeText((GateBreak.weekIndexAt(Game.lastFrameTime) + 1) * 604800000L + 345600000L - Game.lastFrameTime);
    }

    // a world-page card; opens its board when it has one
    public static class Card extends PageCard {
        /**
         * A null board makes the card display-only: isRanking is false and onTap returns at once.
         */
        public final WorldRankingScene.Board board;
        public final Sprite icon;
        public final WrappedText titleText;
        @Override public final boolean isRanking() { return board != null; }
        public WrappedText topText;                // the status line above the bar
        public WrappedText infoText;
        public Swatch barBackground, barFill;
        public float progress;                     // 0..1 of the goal

        /**
         * Only the icon and title are added here; the status line, bar and info text are created
         * on first use, so a card shows only what was set on it.
         */
        public Card(WorldRankingScene.Board board, Sprite icon, String title, int badgeColor) {
            this.board = board;
            this.icon = icon;
            setBadge(badgeColor);
            add(icon);
            add(titleText = UiScene.createText(7, title));
        }

        public final void setStatus(int color, String text) {
            // Later calls reuse the same text object, so the status can change without adding more
            // children.
            if (topText == null) add(topText = UiScene.createText(7, ""));
            topText.setText(text);
            topText.setColor(color);
        }

        public final void setProgress(float fraction, int color) {
            // The two swatches are created together once, and barFill also serves as the sign that
            // a bar exists.
            if (barFill == null) {
                barBackground = new Swatch(1, 1, 0xFF3A3A3A);
                add(barBackground);
                barFill = new Swatch(1, 1, 0xFFFFFFFF);
                add(barFill);
            }
            barFill.setColorHex(color);
            // The fraction is clamped, so 1.5 draws a full bar and -0.2 an empty one.
            progress = Math.max(0f, Math.min(1f, fraction));
        }

        public final void setInfo(String text) {
            // Info text is always grey with white highlights, whatever the caller passes.
            if (infoText == null) add(infoText = UiScene.createText(6, ""));
            infoText.setText(text);
            infoText.setColor(0xBBBBBB);
            infoText.setHighlight(0xFFFFFF, true);
        }

        /**
         * Places the children from left and top and returns the card's bottom edge, which is never
         * less than top plus the 16-pixel icon.
         */
        @Override public final float contentHeight(float left, float top, float width) {
            // Text starts to the right of a 16-pixel icon column and a 4-pixel gap.
            float textLeft = left + 16f + 4f;
            // with nothing below the title lines they take the full icon height
            float bottom = PageCard.layoutTwoColumns(titleText, topText,
                    textLeft, top, width, infoText == null && barFill == null ? 16f : 9f);
            if (barFill != null) {   // the goal bar under the title lines
                for (Visual row : new Visual[]{barBackground, barFill}) { row.posX = textLeft; row.posY = bottom + 2; UiScene.align(row); }
                // The bar runs from textLeft to width, and the fill is that length times progress;
                // with width 200, textLeft 20 and progress 0.25 the fill is 45 pixels.
                barBackground.width = width - textLeft;
                barBackground.height = 3;
                barFill.width = barBackground.width * progress;
                barFill.height = 3;
                barFill.drawable = progress > 0;    // an unstarted goal draws no fill sliver
                // The bar and its gap take 5 pixels below the title lines.
                bottom += 5;
            }
            if (infoText != null) {
                infoText.setMaxWidth((int) (width - textLeft));
                infoText.setPosition(textLeft, bottom + 2);
                UiScene.align(infoText);
                // bottom follows the wrapped info text, so longer text makes the card taller.
                bottom = infoText.getBottom();
            }
            float h = Math.max(bottom, top + 16f);
            icon.posX = Interpolator.centerX(icon, 16f, 2f, left);
            // The icon is centred in the final height, so it moves down as the text grows.
            icon.posY = Interpolator.centerY(icon, h - top, 2f, top);
            UiScene.align(icon);
            return h;
        }

        @Override public final void onTap() {
            if (board == null) return;
            // The ranking scene state is reset before the switch, so the board opens on today,
            // the current week and season 2.
            WorldRankingScene.dayKey = null;
            WorldRankingScene.selectedWeek = 0;
            WorldRankingScene.season = 2;
            WorldRankingScene.board = board;
            // The board travels through WorldRankingScene's static field rather than through the
            // switch call, which passes null, so it must be set before the switch.
            GateDelver.switchScene(WorldRankingScene.class, null);
        }
    }

    // The gate break card: the week's shared goal progress and your own contribution.
    public static class BreakCard extends Card {
        /**
         * With gate true the card opens the gate break board under its own title; with false it
         * has no board and takes the week's biome theme as its title. The icon is the week's mode
         * icon either way.
         */
        public BreakCard(boolean gate) {
            super(gate ? WorldRankingScene.Board.GATE_BREAK : null,
                    Icons.get(GateBreak.getModeForWeek(GateBreak.weekIndexAt(Game.lastFrameTime)).icon),
                    gate ? Messages.get(WorldBoards.class, "gate_break") : GateBreak.getBiomeForWeek(GateBreak.weekIndexAt(Game.lastFrameTime)).themeName(),
                    0xF0B04A);
            // refresh runs once here and again whenever ExamineTask kind 6 runs on this card.
            refresh();
        }

        public final void refresh() {
            // The week, the saved state and the own clears are read again on every refresh, so a
            // refresh after a save shows the new figures.
            int week = GateBreak.weekIndexAt(Game.lastFrameTime);
            BundleWriter local = GateBreak.getStateForWeek(week);
            int mine = GateBreak.getClears(week);
            if (local == null) {    // no progress loaded yet
                // Without state the bar is empty, and no status line is set.
                setProgress(0, 0xF0B04A);
                setInfo(Messages.get(WorldBoards.class, "break_silent", mine, breakTimeLeft()));
                return;
            }
            int clears; try { clears = local.getInt("clears"); } catch (Exception e) { clears = 0; }
            int goal; try { goal = local.getInt("goal"); } catch (Exception e) { goal = 0; }
            // The goal is at least 1, so a missing or zero goal never divides by zero.
            goal = Math.max(1, goal);
            boolean reached; try { reached = local.getBoolean("reached"); } catch (Exception e) { reached = false; }
            // Reaching the goal switches both the status text and the bar to the other colour.
            int color = reached ? 0x8FE07A : 0xF0B04A;
            setStatus(color, Messages.get(WorldBoards.class, "break_goal", clears, goal));
            // For example, 30 clears of a goal of 120 fill a quarter of the bar.
            setProgress((float) clears / goal, color);
            setInfo(Messages.get(WorldBoards.class, "break_own", mine, breakTimeLeft()));
        }
    }

}
