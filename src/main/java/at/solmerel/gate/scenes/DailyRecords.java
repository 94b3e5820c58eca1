package at.solmerel.gate.scenes;

import at.solmerel.gate.Rankings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndPage;

/** The cards of the daily tab of the rankings: today's daily, and the totals of all dailies. */
public final class DailyRecords {

	public static final long DAY = 86400000L;

	private DailyRecords() {}

	/** Puts a card at the column's cursor over its width, and moves the cursor under it. */
	public static void stackCard(WndPage.Column col, PageCard card) {
		card.setBounds(0, col.cursorY, col.columnWidth, 0);
		col.add(card);
		col.cursorY = card.getBottom() + 2;
	}

	/** Today's daily: its best score once played, else that it is still open. */
	public static class TodayCard extends PageCard {
		public final Sprite icon;
		public final WrappedText text;

		public TodayCard() {
			super();
			icon = Icons.get(Icons.CALENDAR);
			add(icon);
			long today = Game.lastFrameTime - Game.lastFrameTime % DAY;
			Integer score = Rankings.INSTANCE.dailyScores.get(today);
			text = UiScene.createText(7, score == null
					? Messages.get(DailyRecords.class, "today_open")
					: Messages.get(DailyRecords.class, "today_score", score));
			add(text);
			setBadge(score == null ? 0x999999 : 0xF2C94C);
		}

		@Override
		public float contentHeight(float left, float top, float right) {
			return layoutRow(icon, text, left, top, right);
		}
	}

	/** How many dailies were played, the best score and the average score. */
	public static class StatsCard extends PageCard {
		public final WrappedText played, best, average;

		public StatsCard(int days, int maxScore, int avgScore) {
			super();
			played = UiScene.createText(7, Messages.get(DailyRecords.class, "played", days));
			best = UiScene.createText(7, Messages.get(DailyRecords.class, "best", maxScore));
			average = UiScene.createText(7, Messages.get(DailyRecords.class, "average", avgScore));
			add(played);
			add(best);
			add(average);
			setBadge(-1);
		}

		@Override
		public float contentHeight(float left, float top, float right) {
			float y = top;
			for (WrappedText t : new WrappedText[]{played, best, average}) {
				t.setMaxWidth((int) (right - left));
				placeText(t, left, y, t.height);
				y = t.getBottom() + 1;
			}
			return y;
		}
	}

	/** One played daily: its date and score, with a bar against the best score; the best day is gold. */
	public static class DayCard extends PageCard {
		public final WrappedText date, score;
		public final Swatch track, fill;
		public final float fraction;

		public DayCard(String day, int points, int maxScore, boolean isTop) {
			super();
			date = UiScene.createText(7, day);
			date.setColor(isTop ? 0xFFFF44 : 0xFFFFFF);
			add(date);
			score = UiScene.createText(7, Integer.toString(points));
			score.setColor(isTop ? 0xF2C94C : 0xBBBBBB);
			add(score);
			fraction = maxScore > 0 ? Math.max(0f, Math.min(1f, points / (float) maxScore)) : 0f;
			track = new Swatch(1, 1, 0xFF3A3A3A);
			add(track);
			fill = new Swatch(1, 1, isTop ? 0xFFF2C94C : 0xFF8FE07A);
			add(fill);
			setBadge(isTop ? 0xF2C94C : -1);
		}

		@Override
		public float contentHeight(float left, float top, float right) {
			placeText(date, left, top, 9);
			score.setPosition(right - score.width, date.posY);
			UiScene.align(score);
			float barY = Math.max(date.getBottom(), score.getBottom()) + 2;
			float w = right - left;
			track.posX = fill.posX = left;
			track.posY = fill.posY = barY;
			track.width = w;
			track.height = fill.height = 2;
			fill.width = w * fraction;
			fill.drawable = fraction > 0;
			return barY + 2;
		}
	}
}
