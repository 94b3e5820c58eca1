/*
 * Builds the rankings screen as one page: a pair of view tabs (own records or world boards) and,
 * in the own view, four sub-tabs listing best runs, one run per hero class, favorites, and
 * daily-challenge history. Tab choice lives in the static fields, and every tab change writes them
 * and reloads this scene through GateDelver.switchScene, so the Page constructor rebuilds the
 * whole layout from that state and from Rankings.INSTANCE. Each listed run is a RecordCard tinted
 * by recordColor and laid out in contentHeight. Tapping a card opens its detail window.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.weapon.melee.Sword;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndError;
import at.solmerel.gate.windows.WndGateMarks;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndRanking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.Interpolator;

public class RankingsScene extends UiScene {
	/**
	 * Own-view sub-tab index: 1 is per hero, 2 favorites, 3 daily, and any other value shows the
	 * best list. It is static so the choice survives the scene reload that each tab click
	 * triggers.
	 */
	public static int selectedTab = 0;
	/**
	 * Static for the same reason; leaving to the title screen resets it to false, while
	 * selectedTab is kept.
	 */
	public static boolean showWorld = false;

	@Override
	public void create() {
		super.create();

		Soundtrack.startMusic();
		overlay.enabled = false;

		// Rankings must be loaded before the Page constructor below reads its records, counts and
		// daily data.
		Rankings.INSTANCE.load();
		// a record's awards open in badge windows, which read the earned badges
		BadgeStore.load();
		// While Gate.freeze is set, the screen always opens on the daily sub-tab of the own view.
		if (Gate.freeze) {
			selectedTab = 3;
			showWorld = false;
		}
		Gate.resetFlags();

		// The page is built only after loading, and afterCreate runs last, once content holds the
		// page.
		Page page = new Page();
		content.add(page);

		afterCreate();
	}

	@Override
	public void destroy(){
		super.destroy();

		Gate.resetFlags();
	}

	@Override
	public void onBackPressed() {
		showWorld = false;
		GateDelver.switchScene(TitleScene.class, null);
	}

	/**
	 * Checks run in order, so an unranked record stays grey even if it is a win. Wins whose cause
	 * is Sword get red, other wins gold, then highlighted losses blue, else dark red. Example: a
	 * ranked win caused by a staff gives 0xF2C94C.
	 */
	public static int recordColor(Rankings.Record rec) {
		if (rec.isUnranked()) return 0x777777;
		else if (rec.win) return rec.cause == Sword.class ? 0xFF4444 : 0xF2C94C;
		else if (rec.isHighlighted()) return 0x7FA7C9;
		else return 0xB24C4C;
	}

	public static class Page extends WndPage {
		public WorldBoards worldBoards;

		public Page() {
			super(Messages.get(RankingsScene.class, "title"));

			String[] viewTabs = { Messages.get(RankingsScene.class, "tab_own"), Messages.get(RankingsScene.class, "tab_world") };
			// Index 1 means world and any other index means own. Tapping the already active view
			// returns early, so no reload happens; example: showWorld false, idx 0 gives next 0,
			// which equals the current 0.
			PageTabs vtabs = new PageTabs(viewTabs, showWorld ? 1 : 0, idx -> {
				int next = idx == 1 ? 1 : 0;
				if (next == (showWorld ? 1 : 0)) return;
				showWorld = next == 1;
				GateDelver.switchScene(RankingsScene.class, null);
			});
			vtabs.setBounds(contentX, 24, contentWidth, 18);
			add(vtabs);

			Column col = new Column(contentWidth);

			// The world view gets no sub-tabs; WorldBoards fills the column, and its cursor sets
			// the scroll height.
			if (showWorld) {
				worldBoards = new WorldBoards(col);
				col.height = col.cursorY;
				setContent(col, vtabs.getBottom() + 4);
				return;
			}

			String[] labels = {Messages.get(RankingsScene.class, "tab_best"),
							   Messages.get(RankingsScene.class, "tab_heroes"),
							   Messages.get(RankingsScene.class, "tab_favorites"),
							   Messages.get(RankingsScene.class, "tab_daily")};
			// Unlike the view tabs, this always reloads, even when the same tab is tapped again.
			PageTabs btabs = new PageTabs(labels, selectedTab, idx -> {
				selectedTab = idx;
				GateDelver.switchScene(RankingsScene.class, null);
			});
			btabs.kind = Chrome.Kind.TAB_DARK;
			btabs.setBounds(contentX, vtabs.getBottom() + 2, contentWidth, 16);
			add(btabs);

			// Top of the scroll area; the best, per-hero and favorites tabs move it down further
			// when they add the summary line.
			float y = btabs.getBottom() + 4;

			if (selectedTab == 3) {
				DailyRecords.stackCard(col, new DailyRecords.TodayCard());

				Sprite flameIco = Icons.get(Icons.RANKINGS);
				DailyRecords.stackCard(col, new WorldBoards.Card(WorldRankingScene.Board.DAILY, flameIco, Messages.get(DailyRecords.class, "ranking"), 0xF2C94C));

				ArrayList<Long> days = new ArrayList<>();
				// Inserting each key at index 0 lists the days in reverse of the map's iteration
				// order.
				for (Long day : Rankings.INSTANCE.dailyScores.keySet()) days.add(0, day);

				long totalScore = 0;
				int maxScore = 0;
				for (Long day : days) {
					int s = Rankings.INSTANCE.dailyScores.get(day);
					maxScore = Math.max(maxScore, s);
					totalScore += s;
				}

				Rankings rk = Rankings.INSTANCE;
				Rankings.Record latest = rk.latestDaily;
				Rankings.Record prevDay = rk.replayDaily;

				// The placeholder shows only when there is no history, no latest daily and no
				// replayed daily at all.
				if (days.isEmpty() && latest == null && prevDay == null) {
					col.advance(16);

					Sprite calIco = Icons.get(Icons.CALENDAR);
					calIco.setBrightness(0.5f);
					calIco.posX = (col.columnWidth - calIco.getScaledWidth()) / 2f;
					calIco.posY = col.cursorY;
					UiScene.alignVisual(calIco);
					col.add(calIco);
					col.advance(calIco.getScaledHeight() + 6);

					col.addWrappedText(7, 0xDDDDDD, Messages.get(DailyRecords.class, "empty"));
					col.advance(2);
					col.addWrappedText(6, 0x999999, Messages.get(DailyRecords.class, "empty_hint"));
				} else {
					col.addHeading(Messages.get(DailyRecords.class, "head_stats"));
					// The average uses integer division and is guarded because days can be empty
					// while a latest record exists. Example: scores 120, 80, 95 give total 295 and
					// average 98.
					DailyRecords.stackCard(col, new DailyRecords.StatsCard(days.size(), maxScore, days.isEmpty() ? 0 : (int)(totalScore / days.size())));

					if (latest != null) {
						col.addHeading(Messages.get(DailyRecords.class, "head_latest"));
						DailyRecords.stackCard(col, new RecordCard(latest, false, -1));
					}
					if (prevDay != null) {
						col.addHeading(Messages.get(DailyRecords.class, "head_replay"));
						col.addPlainText(6, 0x999999, Messages.get(DailyRecords.class, "replay_note"));
						DailyRecords.stackCard(col, new RecordCard(prevDay, false, -1));
					}

					if (!days.isEmpty()) {
						col.addHeading(Messages.get(DailyRecords.class, "head_history"));
						// Day keys are read as epoch milliseconds and formatted in UTC with a
						// fixed locale, so the label does not depend on the device's zone or
						// language.
						SimpleDateFormat dayFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
						dayFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
						boolean topPicked = false;
						for (Long day : days) {
							int s = Rankings.INSTANCE.dailyScores.get(day);
							// Only the first listed day holding the maximum is marked, and none is
							// marked when every score is 0. Example: scores 50, 90, 90 mark only
							// the first 90.
							boolean isTop = !topPicked && s == maxScore && maxScore > 0;
							topPicked |= isTop;
							DailyRecords.stackCard(col, new DailyRecords.DayCard(dayFmt.format(new Date(day)), s, maxScore, isTop));
						}
					}
					col.advance(4);
				}

				col.height = col.cursorY;
				setContent(col, y);
				return;
			}

			Rankings rk = Rankings.INSTANCE;
			// The summary line appears only after at least one run; otherwise the list starts 1px
			// lower than the tabs' gap.
			if (rk.totalNumber > 0) {
				WrappedText totalRuns = UiScene.createText(6, Messages.get(RankingsScene.class, "summary", rk.totalNumber, rk.wonNumber));
				totalRuns.setColor(0xAAAAAA);
				totalRuns.setMaxWidth(contentWidth);
				totalRuns.setPosition(Interpolator.center(contentWidth, totalRuns.width, 2, contentX), y);
				UiScene.align(totalRuns);
				add(totalRuns);
				y = totalRuns.getBottom() + 4;
			} else {
				y += 1;
			}

			ArrayList<Rankings.Record> recs;
			// Keeps the first eligible record of each hero class in records order, then sorts
			// those by score.
			if (selectedTab == 1) {
				recs = new ArrayList<>();
				ArrayList<HeroClass> seen = new ArrayList<>();
				for (Rankings.Record r : rk.records)
					if (rk.isEligible(r) && !seen.contains(r.heroClass)) {
						seen.add(r.heroClass);
						recs.add(r);
					}

				recs.sort(Rankings.scoreComparator);
			} else if (selectedTab == 2) {
				recs = new ArrayList<>();
				// Favorites keep the order of rk.records and are not re-sorted.
				for (Rankings.Record r : rk.records)
					if (r.favorite) recs.add(r);
			} else {
				// Copies at most the first 11 records, fewer when the list is shorter.
				recs = new ArrayList<>(rk.records.subList(0, Math.min(11, rk.records.size())));
			}

			// Empty state: the favorites tab uses a dimmed talent icon and shows no hint line.
			if (recs.isEmpty()) {
				boolean isFavTab = selectedTab == 2;
				col.advance(20);

				Sprite noneIco = isFavTab ? Icons.get(Icons.TALENT) : Icons.get(Icons.RANKINGS);
				if (isFavTab) noneIco.setBrightness(0.5f);

				noneIco.posX = (col.columnWidth - noneIco.getScaledWidth()) / 2f;
				noneIco.posY = col.cursorY;
				UiScene.alignVisual(noneIco);
				col.add(noneIco);
				col.advance(noneIco.getScaledHeight() + 6);

				String msgKey = isFavTab ? "no_favorites" : "no_games";
				col.addWrappedText(7, 0xDDDDDD, Messages.get(RankingsScene.class, msgKey));

				if (!isFavTab) {
					col.advance(2);
					col.addWrappedText(6, 0x999999, Messages.get(RankingsScene.class, "no_games_hint"));
				}
			} else {
				int latestIdx = -1;
				Rankings rankings = Rankings.INSTANCE;
				// lastRecord is used only when it indexes a real record; otherwise no card is
				// marked latest.
				if (rankings.lastRecord >= 0 && rankings.lastRecord < rankings.records.size())
					latestIdx = rankings.lastRecord;

				Rankings.Record last = latestIdx == -1 ? null : rankings.records.get(latestIdx);

				int row = 0;
				for (Rankings.Record rec : recs) {
					// The latest hint compares by identity, so only the exact stored record gets
					// it. row is zero-based here and shown as row+1.
					RecordCard card = new RecordCard(rec, rec == last, row++);
					card.setBounds(0, col.cursorY, contentWidth, 0);
					col.add(card);
					col.cursorY = card.getBottom() + 2;
				}
			}

			col.height = col.cursorY;
			setContent(col, y);
		}

		@Override
		public void detach() {
			// The break callback is cleared only if it still belongs to this page's world boards,
			// so one installed elsewhere survives; then the normal detach runs.
			if (worldBoards != null && GateBreak.onBreakSaved == worldBoards.breakTask)
				GateBreak.onBreakSaved = null;
			super.detach();
		}

		@Override
		public void onCancel() {
			// Cancel behaves like the scene's back press.
			showWorld = false;
			GateDelver.switchScene(TitleScene.class, null);
		}

	}

	public static class RecordCard extends PageCard {
		public final Rankings.Record record;
		public final Sprite portrait;
		public final WrappedText rankText, classText, scoreText;
		public Sprite modeIcon;
		public final WrappedText titleText, detailText;
		public WrappedText latestText;

		/**
		 * A negative row, as the daily cards pass, hides the rank number.
		 */
		public RecordCard(Rankings.Record rec, boolean showsLatestHint, int row) {
			record = rec;

			int acc = recordColor(rec);
			setBadge(acc);

			HeroClass cls = rec.heroClass;
			portrait = HeroSprite.createClassIcon(rec.subClass, cls);
			add(portrait);

			String pos = rec.isUnranked() || row < 0 ? " " : Integer.toString(row+1);
			rankText = UiScene.createText(6, pos);
			rankText.setColor(0x777777);
			add(rankText);

			// subClass is a 1-based index into the class's subclasses; 0 or an out-of-range value
			// falls back to the class title. Example: subClass 2 reads _subClasses[1].
			HeroSubClass[] _subClasses = rec.heroClass.subClasses.clone();
			String subText = rec.subClass > 0 && rec.subClass <= _subClasses.length ? _subClasses[rec.subClass-1].description() : rec.heroClass.title();
			classText = UiScene.createText(7, subText);
			add(classText);

			// Relaxed runs show "-" instead of a score.
			scoreText = UiScene.createText(7, rec.relaxed ? "-" : Numbers.format(rec.score));
			scoreText.setColor(rec.isUnranked() ? 0xAAAAAA : rec.win ? acc: 0xFFFFFF);
			add(scoreText);

			if (rec.mode != null) {
				modeIcon = Icons.get(rec.mode.icon);
				add(modeIcon);
			}

			String displayText;
			// If building the description throws, a generic text is used so the card still builds.
			try {
				displayText = rec.desc();
			} catch (Exception e) {
				displayText = Messages.get(Rankings.Record.class, "something");
			}
			titleText = UiScene.createText(6, displayText);
			titleText.setColor(rec.win || rec.isHighlighted() ? acc : 0xCCCCCC);
			add(titleText);

			// Second line: relaxed > custom seed > floor.
			String modeTag, version;
			int modeColor;
			if (rec.relaxed) {
				modeTag = Messages.get(WndGateMarks.class, "relaxed");
				modeColor = 0xFFFF44;
			} else if (rec.customSeed != null && !rec.customSeed.isEmpty()) {
				modeTag = Messages.get(RankingsScene.class, "custom_seed");
				modeColor = 0xAAD47A;
			} else {
				modeTag = Messages.get(RankingsScene.class, "floor", rec.depth);
				modeColor = 0xBBBBBB;
			}
			// A null version becomes empty, leaving the text ending in " - ". The underscores mark
			// the span that setHighlight tints with modeColor.
			version = rec.version != null ? rec.version : "";
			detailText = UiScene.createText(6, "_" + modeTag + "_ - " + version);
			detailText.setColor(0x888888);
			detailText.setHighlight(modeColor, true);
			add(detailText);

			if (showsLatestHint) {
				latestText = UiScene.createText(6, Messages.get(RankingsScene.class, "latest"));
				latestText.setColor(0x8FE07A);
				add(latestText);
			}
		}

		@Override
		public void onTap() {
			// Records without game data cannot be shown in detail, so an error window opens
			// instead.
			if (record.gameData != null) {
				Game.currentStage.layer.addToFront(new WndRanking(record));
			} else {
				Game.currentStage.layer.addToFront(new WndError(Messages.get(RankingsScene.class, "no_info")));
			}
		}

		@Override
		public float contentHeight(float cw, float top, float rgt) {
			float x = 12, sp = 4, lineSp = 2;

			// portrait and rank are centered in a 12px column at the left edge
			portrait.posX = Interpolator.centerX(portrait, x, 2, cw);
			portrait.posY = top + 1;
			UiScene.alignVisual(portrait);

			rankText.setPosition(Interpolator.center(x, rankText.width, 2, cw), portrait.posY + portrait.getScaledHeight() + 2);
			UiScene.align(rankText);

			x = cw + sp * 4;

			scoreText.setPosition(rgt - scoreText.width, top);
			UiScene.align(scoreText);

			// Class text shrinks to leave room for the score and the latest label, but never below
			// 10. Example: score at x 150, text x 40, label width 27 gives 150-40-4-30 = 76.
			float classTextSpace = latestText == null ? 0 : latestText.width + 3;
			float classTextW = Math.max(10, scoreText.posX - x - sp - classTextSpace);
			classText.setMaxWidth((int) classTextW);
			classText.setPosition(x, top);
			UiScene.align(classText);

			if (latestText != null) {
				// The latest label sits 3px right of the class text, with its bottom aligned to
				// the class text's bottom.
				latestText.setPosition(classText.getRight() + 3, classText.getBottom() - latestText.height);
				UiScene.align(latestText);
			}

			// The title starts below whichever is taller of the class line and the score.
			float nameY = Math.max(classText.getBottom(), scoreText.getBottom()) + lineSp;
			// When a mode icon exists, its width plus 3px is kept free at the right for it.
			float textW = rgt - (modeIcon != null ? modeIcon.getScaledWidth() + 3 : 0) - x;

			titleText.setMaxWidth((int) textW);
			titleText.setPosition(x, nameY);
			UiScene.align(titleText);

			detailText.setMaxWidth((int) textW);
			detailText.setPosition(x, titleText.getBottom() + lineSp);
			UiScene.align(detailText);

			// The card is as tall as the text block or the portrait-and-rank column, whichever
			// ends lower.
			float height = Math.max(detailText.getBottom(), rankText.getBottom());

			if (modeIcon != null) {
				modeIcon.posX = rgt - modeIcon.getScaledWidth();
				// The icon is centered vertically in the title and detail block, and a taller icon
				// can grow the height.
				modeIcon.posY = Interpolator.centerY(modeIcon, height - nameY, lineSp, nameY);
				UiScene.alignVisual(modeIcon);
				height = Math.max(height, modeIcon.posY + modeIcon.getScaledHeight());
			}

			return height;
		}
	}

}
