/*
 * Builds a summary card of the hunter's license and records for the guild page. The constructor
 * reads the profile once and creates every text and bar it needs, leaving an optional line's field
 * null when there is nothing to show. contentHeight then positions those pieces from top to bottom
 * and returns the bottom edge, so it depends on the constructor having run. Tapping the card opens
 * the promotion window.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.GateBreak;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.guild.Defiance;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.HunterProfile.Rank;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.guild.Reawakening.Passive;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.guild.Titles.Title;
import at.solmerel.gate.items.artifacts.SystemWindow;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndPromotion;

import java.util.ArrayList;

import unnamed.Interpolator;

public class LicenseCard extends PageCard {
	/**
	 * One row is built for each playable class, and the five-slot arrays below are indexed in the
	 * same order as this array.
	 */
	public final HeroClass[] heroClasses = HeroClass.playable();
	public final WrappedText[] classNameTexts = new WrappedText[5];
	public final WrappedText[] classStatusTexts = new WrappedText[5];
	public final Swatch[] barTracks = new Swatch[5];
	public final Swatch[] barFills = new Swatch[5];
	/**
	 * The share of each class bar to fill, from 0 to 1, stored here so that contentHeight can size
	 * the fill bars.
	 */
	public final float[] barFractions = new float[5];
	public final Sprite badgeSprite;
	public final WrappedText rankText, runsText, hurdleText;
	public final Sprite coinIcon;
	public final WrappedText marksText, seasonMarksText;
	public final WrappedText examText, titleText, systemRecordText, awakenedText;

	public LicenseCard() {
		// hunter license summary: overall rank, per-class progress, the
		// highest license rank still missing, marks and the latest records
		Rank rank = HunterProfile.highestRank();
		// The same rank colour tints the badge and the rank line.
		int rc = GuildScene.rankColor(rank);
		setBadge(rc);
		// The top rank uses the general badges icon; any other rank looks up the icon named after
		// the rank plus "RANK", e.g. S gives SRANK.
		badgeSprite = Icons.get(rank == Rank.WORLD ? Icons.BADGES : Icons.valueOf(rank.name() + "RANK"));
		add(badgeSprite);

		rankText = UiScene.createText(9, rank == Rank.WORLD ? Messages.get(GuildScene.class, "rank_world") : Messages.get(GuildScene.class, "rank", rank.name()));
		rankText.setColor(rc);
		add(rankText);

		runsText = UiScene.createText(6, Messages.get(GuildScene.class, "runs", HunterProfile.totalRuns()));
		runsText.setColor(0x999999);
		add(runsText);

		for ( int i = 0; i < heroClasses.length; i++ ) {
			HeroClass hc = heroClasses[i];
			Rank cr = HunterProfile.getClassRank(hc);
			boolean unlocked = hc.isUnlocked();
			// Locked classes are drawn in grey, and their bar fill uses that grey as well.
			int classColor = unlocked ? GuildScene.rankColor(cr) : 0x707070;
			// The rank is shown as W for the top rank and by its enum name otherwise, and a
			// mentored tag is added when the class's license multiplier is above 1.
			String className = Interpolator.join(hc.displayName(), "  ", cr == Rank.WORLD ? "W" : cr.name());
			if (unlocked && HunterProfile.getLicenseMultiplier(hc) > 1)
				className = Interpolator.join(className, "  ", Messages.get(GuildScene.class, "class_mentored"));
			classNameTexts[i] = UiScene.createText(6, className);
			classNameTexts[i].setColor(classColor);
			add(classNameTexts[i]);

			String status;
			float frac;
			int statusColor = 0x999999;
			if (!unlocked) {
				status = Messages.get(GuildScene.class, "class_locked");
				frac = 0f;
			} else if (cr == Rank.WORLD) {
				status = Messages.get(GuildScene.class, "class_top");
				frac = 1f;
			} else if (cr == Rank.S) {
				// Progress past S is counted in slain sovereigns, capped at 3, so 2 slain gives a
				// fill of 2/3 ≈ 0.67. The text shows that count only when the class has access to
				// its rank; otherwise it names the license rank it still needs.
				int slain = Math.min(3, Sovereign.countSlain());
				status = HunterProfile.hasRankAccess(cr)
						? Messages.get(GuildScene.class, "class_world", slain, 3)
						: Messages.get(GuildScene.class, "class_held", HunterProfile.requiredLicenseRank(cr).name());
				frac = slain / 3f;
			} else {
				Rank cls = HunterProfile.getClassRank(hc);
				// Ranks at ordinal 5 and above have no next threshold, so nextPoints is 0, and the
				// Math.max(1, …) below stops a division by zero. For example, 150 points toward a
				// 300 threshold gives a fill of 0.5, and a score above the threshold is capped at
				// 1.
				int nextPoints = cls.ordinal() >= 5 ? 0 : cls.next().threshold;
				int cur = HunterProfile.getClassPoints(hc);
				frac = Math.min(1f, cur / (float) Math.max(1, nextPoints));

				// The status text is chosen in priority order: an exam that can be taken (gold), a
				// rank that is held back, a waiting period, and otherwise plain points such as
				// "150/300".
				if (Exam.canTakeExam(hc)) {
					status = Messages.get(GuildScene.class, "class_exam");
					statusColor = 0xFFD060;
				} else if (Exam.getPendingRank(hc) != null) {
					status = Messages.get(GuildScene.class, "class_held", Exam.getPendingRank(hc).name());
				} else if (Exam.hasEnoughPoints(hc) && Exam.getWaitRemaining(hc) > 0) {
					status = Messages.get(GuildScene.class, "class_wait", Exam.getWaitRemaining(hc));
				} else {
					status = Interpolator.join(Numbers.format(cur), "/", Numbers.format(nextPoints));
				}
			}
			classStatusTexts[i] = UiScene.createText(6, status);
			classStatusTexts[i].setColor(statusColor);
			add(classStatusTexts[i]);

			barFractions[i] = frac;
			barTracks[i] = new Swatch( 1f, 2f, 0xFF1A1A1A);
			add(barTracks[i]);

			// The fill reuses the class colour at full alpha, and the track behind it is a fixed
			// dark grey.
			barFills[i] = new Swatch( 1f, 2f, 0xFF000000 | classColor);
			add(barFills[i]);
		}

		// The highest license rank that some class still lacks access to;
		// the line is omitted when there is none.
		Rank hurdle = null;
		// This scan covers every HeroClass value, not only the playable list used above, and keeps
		// the required license rank with the highest ordinal that the profile cannot access yet.
		for (HeroClass hc : HeroClass.values()) {
			Rank cr = HunterProfile.getClassRank(hc);
			Rank req = HunterProfile.requiredLicenseRank(cr);
			if (req != null && !HunterProfile.hasRankAccess(cr)
					&& (hurdle == null || req.ordinal() > hurdle.ordinal()))
				hurdle = req;
		}
		String hurdleMsg = hurdle == null ? null
				: Messages.get(GuildScene.class, "hurdle_line", hurdle.name(), HunterProfile.missingLicenses(hurdle));
		if (hurdleMsg != null) {
			hurdleText = UiScene.createText(6, hurdleMsg);
			hurdleText.setColor(0xE0C060);
			add(hurdleText);
		} else {
			hurdleText = null;
		}

		coinIcon = Icons.get( Icons.COIN_SML );
		add( coinIcon );
		boolean graduated = RogueHunter.isDefeated();
		// A title is appended to the marks line once the rogue hunter has been defeated.
		String marksMsg = Messages.get(GuildScene.class, "marks", HunterProfile.guildMarks()) + (graduated ? Interpolator.concat("  ", Messages.get(GuildScene.class, "title_kael")) : "");
		marksText = UiScene.createText(7, marksMsg);
		marksText.setColor(0xFFD060);
		add(marksText);

		int trialMarks = GateBreak.countMarks();
		if (trialMarks > 0) {
			// The singular key is used for exactly one mark and the plural key for any higher
			// count.
			seasonMarksText = UiScene.createText(6, Messages.get(GuildScene.class,
					trialMarks == 1 ? "season_mark" : "season_marks", trialMarks));
			seasonMarksText.setColor(0x80C0FF);
			add(seasonMarksText);
		} else {
			seasonMarksText = null;
		}

		ArrayList<int[]> history = Exam.getHistory();
		// The first element of the history is taken as the latest exam. The record's slots are
		// read as follows: [0] is the rank, [1] is 1 for a pass, [2..5] are four rank letters and
		// [6] is a class index.
		int[] last = history.isEmpty() ? null : history.get(0);
		if (last != null) {
			StringBuilder sb = new StringBuilder();
			for ( int i = 0; i < 4; i++ ) sb.append(i == 0 ? "" : " ").append(Exam.rankLetter(last[i + 2]));
			String msg = Messages.get(GuildScene.class, last[1] == 1 ? "exam_last_passed" : "exam_last_failed",
					Rank.values()[Math.max(0, Math.min(last[0], 5))].name(), sb.toString());
			// A class index outside the enum's range, including a negative one, leaves the line
			// without a class name instead of throwing.
			HeroClass ec = last[6] < 0 || last[6] >= HeroClass.values().length ? null : HeroClass.values()[last[6]];
			if (ec != null)
				msg = Messages.get(GuildScene.class, "exam_last_class", msg, ec.displayName());
			examText = UiScene.createText(6, msg);
			examText.setColor(0xA8C8A0);
			add(examText);
		} else {
			examText = null;
		}

		Title carried = Titles.current();
		if (carried != null) {
			titleText = UiScene.createText(6, Messages.get(Titles.class, "carried", carried.displayName(), carried.description()));
			titleText.setColor(0xB0B0B0);
			add(titleText);
		} else {
			titleText = null;
		}

		// The line appears only once at least one obey or refuse has been recorded. The voice
		// label comes from the key "voice_" plus the tier for the current standing.
		if (Defiance.getObeyed() + Defiance.getRefused() > 0) {
			systemRecordText = UiScene.createText(6, Messages.get(GuildScene.class, "system_record", Defiance.getObeyed(), Defiance.getRefused(),
					Messages.get(SystemWindow.class, Interpolator.withPrefix(Defiance.tierFor(Defiance.getStanding()), "voice_"))));
			systemRecordText.setColor(0x8FB8E8);
			add(systemRecordText);
		} else {
			systemRecordText = null;
		}

		StringBuilder aw = new StringBuilder();
		ArrayList<Passive> banked = new ArrayList<>();
		// Passives are gathered from ranks 1 to 5 in order, and ranks with nothing stored are
		// skipped.
		for ( int r = 1; r <= 5; r++ ) {
			Passive gift = Reawakening.loadPassive(r);
			if (gift != null) banked.add(gift);
		}
		for (Passive g : banked) aw.append(aw.length() == 0 ? "" : ", ").append(g.getTitle());
		int freeRank = Reawakening.firstFreeSlot();
		String line = aw.length() == 0 ? "" : Messages.get(GuildScene.class, "awakened", aw.toString());
		// When a free slot exists, its message is appended after a space, or it stands alone if no
		// passive was listed. The line turns a brighter blue in that case.
		if (freeRank > 0) line = Interpolator.join(line, line.isEmpty() ? "" : " ", Messages.get(GuildScene.class, "awaken_waits", Reawakening.rankName(freeRank)));
		if (!line.isEmpty()) {
			awakenedText = UiScene.createText( 6, line);
			awakenedText.setColor( freeRank > 0 ? 0x9FEAFF : 0x8FB8E8);
			add(awakenedText);
		} else {
			awakenedText = null;
		}
	}

	@Override
	public final void onTap() {
		WndPage.showDialog(new WndPromotion());
	}

	@Override
	public final boolean isRanking() {
		return true;
	}

	@Override
	public final float contentHeight(float left, float top, float width) {
		// top row: badge at the left, rank line to its
		// right, guild-run count flush to the right edge
		badgeSprite.posX = Interpolator.offsetX(badgeSprite, 16, 2, left);
		badgeSprite.posY = top + 1;
		UiScene.alignVisual( badgeSprite );

		// runsText is placed before rankText because the rank line's maximum width is measured to
		// the run count's left edge. For example, with left 0, width 120 and runs 30 wide, runs
		// start at 90 and the rank text may take 90 - 4 - 20 = 66.
		runsText.setPosition(width - runsText.width, badgeSprite.posY);
		UiScene.align( runsText );
		rankText.setMaxWidth((int) (runsText.posX - 4 - (20 + left)));
		PageCard.placeText( rankText, 20 + left, top, 16);

		// The class rows start 4 below whichever is lower, the wrapped rank text or the badge.
		float y = Math.max(rankText.getBottom(), badgeSprite.getScaledHeight() + badgeSprite.posY) + 4;

		for ( int i = 0; i < heroClasses.length; i++ ) {
			classNameTexts[i].setPosition(left, y);
			UiScene.align( classNameTexts[i] );

			classStatusTexts[i].setPosition(width - classStatusTexts[i].width, y);
			UiScene.align( classStatusTexts[i] );

			float barY = Math.max(classNameTexts[i].getBottom(), classStatusTexts[i].getBottom()) + 1;
			barTracks[i].posX = left;
			barTracks[i].posY = barY;
			barTracks[i].width = width - left;
			barTracks[i].height = 2;
			barFills[i].posX = left;
			barFills[i].posY = barY;
			// The fill width is the track width times the stored fraction, e.g. 100 × 0.5 = 50.
			barFills[i].width = (width - left) * barFractions[i];
			barFills[i].height = 2;
			// Each row advances by at least 11, or further if wrapped text pushed the bar down,
			// leaving 3 below the 2-high bar.
			y = Math.max(y + 11, barY + 2 + 3);
		}

		if (hurdleText != null) {
			hurdleText.setMaxWidth((int) (width - left));
			hurdleText.setPosition( left, y );
			UiScene.align( hurdleText );
			y = hurdleText.getBottom() + 4;
		}

		coinIcon.posX = left;
		coinIcon.posY = y + 1 - 1;
		UiScene.alignVisual( coinIcon );

		// The marks text wraps within the width left after the coin icon and a gap of 3.
		marksText.setMaxWidth((int) ((width - left) - coinIcon.getScaledWidth() - 3));
		marksText.setPosition(left + coinIcon.getScaledWidth() + 3, y + 1);
		UiScene.align( marksText );
		// The next line starts below whichever is lower, the marks text or the coin icon.
		y = Math.max(marksText.getBottom(), coinIcon.posY + coinIcon.getScaledHeight());

		// Each optional line that exists is stacked 3 below the previous one, and a missing line
		// takes no space.
		if (seasonMarksText != null) {
			Interpolator.placeBelow(seasonMarksText, (int) (width - left), y, 3, left);
			UiScene.align( seasonMarksText );
			y = seasonMarksText.getBottom();
		}

		if (examText != null) {
			Interpolator.placeBelow(examText, (int) (width - left), y, 3, left);
			UiScene.align( examText );
			y = examText.getBottom();
		}
		if (titleText != null) {
			Interpolator.placeBelow(titleText, (int) (width - left), y, 3, left);
			UiScene.align( titleText );
			y = titleText.getBottom();
		}
		if (systemRecordText != null) {
			Interpolator.placeBelow(systemRecordText, (int) (width - left), y, 3, left);
			UiScene.align( systemRecordText );
			y = systemRecordText.getBottom();
		}
		if (awakenedText != null) {
			Interpolator.placeBelow(awakenedText, (int) (width - left), y, 3, left);
			UiScene.align( awakenedText );
			// When the awakened line exists, its bottom is the card's height; otherwise the last y
			// reached is returned.
			return awakenedText.getBottom();
		}
		return y;
	}
}
