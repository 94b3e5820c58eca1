/*
 * Builds a scrolling rules page in one constructor pass: intro text, a Ladder card of ranks, the
 * rules paragraphs, one reawakening row per awakening from 1 to 5, and any exam history are
 * appended to a Column. After each addition an advance call moves cursorY down, and the final
 * cursorY becomes the column height before setContent. Ladder creates one icon, one threshold text
 * and two bar swatches per rank in its constructor. contentHeight later places them top to bottom,
 * so every array must stay index-aligned with ranks. A rank counts as reached when its ordinal is
 * at or below the highest rank's ordinal.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

import unnamed.AwakenAction;
import unnamed.Interpolator;

/**
 * Rules page: the rank ladder, the rules text, the reawakening choices and
 * the exam history.
 */
public class WndPromotion extends WndPage {

	public WndPromotion() {
		super(Messages.get(GuildScene.class, "how"));

		WndPage.Column content = new WndPage.Column(this.contentWidth);

		content.addPlainText(6, 0xBBBBBB, Messages.text(this, "intro"));
		content.advance(4f);

		Ladder ladder = new Ladder();
		ladder.setBounds(0, content.cursorY, contentWidth, 0);
		content.add(ladder);
		// The cursor moves to the ladder's bottom instead of advancing by a fixed amount, because
		// the ladder's height depends on how many rank rows and exam-label lines it lays out.
		content.cursorY = ladder.getBottom() + 2f;
		content.advance(4f);

		// Blank lines are skipped so that only the 4-unit advance separates paragraphs; for
		// example "a\n\nb" gives two text entries, each followed by one gap.
		for (String line : Messages.text(this, "rules").split("\n")) {
			if (!line.trim().isEmpty()) {
				content.addPlainText(6, 0xBBBBBB, line);
				content.advance(4f);
			}
		}

		// Reawakenings already taken show their passive; ranks reached but not
		// yet spent offer a choice.
		content.addPlainText(6, 0x9FEAFF, Messages.text(this, "awaken_head"));
		content.advance(2f);
		int highest = HunterProfile.highestRank().ordinal();
		// A saved passive always wins; otherwise awakening n can be chosen once the highest rank
		// ordinal is at least n. For example, with highest ordinal 2 and nothing saved, awakenings
		// 1 and 2 offer a choice and 3 to 5 are greyed out.
		for (int awakening = 1; awakening <= 5; awakening++) {
			Reawakening.Passive taken = Reawakening.loadPassive(awakening);
			String grade = Reawakening.rankName(awakening);
			if (taken != null) {
				content.addPlainText(6, 0xBBBBBB, Messages.text(this, "awaken_line",
						grade, taken.getTitle(), taken.getDescription()));
			} else if (awakening <= highest) {
				content.addRow(Messages.text(this, "awaken_choose", grade),
						Icons.get(Icons.TALENT),
						new AwakenAction(awakening, 1, this));
			} else {
				content.addPlainText(6, 0x777777,
						Messages.text(this, "awaken_later", grade));
			}
			content.advance(2f);
		}

		// Each exam record: [0] rank, [1] passed flag, [2..5] scores, [6] hero class.
		content.advance(2f);
		ArrayList<int[]> exams = Exam.getHistory();
		if (!exams.isEmpty()) {
			content.addPlainText(6, 0xFFD060, Messages.text(this, "history"));
			content.advance(2f);
			for (int[] past : exams) {
				// An out-of-range class index, such as -1, yields null and falls back to the
				// generic hunter label.
				HeroClass c = past[6] >= 0 && past[6] < HeroClass.values().length
						? HeroClass.values()[past[6]] : null;
				String line = Messages.text(this, past[1] == 1 ? "past_passed" : "past_failed",
						HunterProfile.Rank.values()[Math.max(0, Math.min(past[0], 5))].name(),
						c == null ? Messages.text(this, "past_hunter") : c.title());
				StringBuilder table = new StringBuilder(line);
				// Appends the four scores past[2..5], each followed by Exam.rankLetter(f), giving
				// "line: _s0_ L0, _s1_ L1, _s2_ L2, _s3_ L3".
				for (int f = 0; f < 4; f++) {
					table.append(f == 0 ? ": " : ", ");
					table.append('_').append(Numbers.format(past[f + 2])).append("_ ").append(Exam.rankLetter(f));
				}
				content.addPlainText(6, 0xBBBBBB, table.toString());
				content.advance(2f);
			}
		}

		// The height is taken from the cursor only after every entry is added, so setContent sees
		// the full extent.
		content.height = content.cursorY;

		setContent(content, 24);
	}

	/**
	 * Card showing one row per rank: icon, progress bar and threshold. The highest reached row
	 * gets a translucent highlight, and the next rank gets an exam label beneath it.
	 */
	public static class Ladder extends PageCard {

		public final HunterProfile.Rank[] ranks = HunterProfile.Rank.values();

		/**
		 * Parallel arrays; index i in each belongs to ranks[i].
		 */
		public final Sprite[] sprites = new Sprite[ranks.length];
		public final WrappedText[] texts = new WrappedText[ranks.length];
		public final Swatch[] barBgs = new Swatch[ranks.length];
		public final Swatch[] bars = new Swatch[ranks.length];
		public final float[] fill = new float[ranks.length];
		public final Swatch highlight;

		// Row under which the exam label is shown, or -1 if there is none.
		public int examIndex = -1;
		public WrappedText examLabel;

		public final int rankIndex;

		public Ladder() {
			HunterProfile.Rank rank = HunterProfile.highestRank();
			rankIndex = rank.ordinal();

			setBadge(GuildScene.rankColor(rank));

			int points = HunterProfile.getClassPoints(null);
			// Capped at 3 so the WORLD bar's fill of slain/3 never exceeds a full bar.
			int worldDamage = Math.min(Sovereign.countSlain(), 3);

			highlight = new Swatch(1, 1, 0x1CFFFFFF);
			add(highlight);

			for (int i = 0; i < ranks.length; i++) {
				HunterProfile.Rank r = ranks[i];
				boolean worldGrade = r == HunterProfile.Rank.WORLD;
				boolean reached = i <= rankIndex;

				// WORLD uses the badges icon; every other rank looks up the icon constant named
				// after the rank plus "RANK".
				sprites[i] = worldGrade ? Icons.get(Icons.BADGES)
						: Icons.get(Icons.valueOf(r.name() + "RANK"));
				if (!reached) sprites[i].setColorHex(0x555560);
				add(sprites[i]);

				texts[i] = UiScene.createText(6, worldGrade ? Messages.get(WndPromotion.class, "need_world", 3)
						: Numbers.format(r.threshold));
				texts[i].setColor(reached ? 0xDDDDDD : 0x999999);
				add(texts[i]);

				barBgs[i] = new Swatch(1, 5, 0xFF2A2430);
				add(barBgs[i]);

				// WORLD's bar shows the slain count out of three rather than points.
				fill[i] = worldGrade ? worldDamage / 3f
						: r.threshold == 0 ? 1f
						: Math.min(1f, (float) points / r.threshold);

				// ORing in 0xFF000000 forces full alpha; unreached ranks all share one fixed
				// colour instead of their rank colour.
				bars[i] = new Swatch(1, 5, (reached ? GuildScene.rankColor(r) : 0x8A7040) | 0xFF000000);
				add(bars[i]);

				// The exam label belongs to the first rank not yet reached.
				if (i == rankIndex + 1) {
					// Only the row at rankIndex + 1 gets a label. If the highest rank is the last
					// one, no label exists and examIndex stays -1.
					examLabel = UiScene.createText(6, worldGrade
							? Messages.get(WndPromotion.class, "exam_world", 3)
							: Messages.get(WndPromotion.class, "exam"));
					examLabel.setColor(0xFFD060);
					add(examLabel);
					examIndex = i;
				}
			}
		}

		@Override
		public final float contentHeight(float x, float y, float right) {
			// The bar starts 20 to the right of the row, past the 16-wide icon.
			float barX = x + 20;

			for (int i = 0; i < ranks.length; i++) {
				// The highlight spans from 2 above the row to 2 below its 16-unit height (18 in
				// all) and 2 past each side.
				if (i == rankIndex) {
					highlight.posX = x - 2;
					highlight.posY = y - 2;
					highlight.width = right - x + 4;
					highlight.height = 18;
				}

				sprites[i].posX = Interpolator.spriteX(sprites[i], 16, 2, x);
				sprites[i].posY = Interpolator.spriteY(sprites[i], 16, 2, y);
				UiScene.alignSprite(sprites[i]);

				texts[i].setPosition(right - texts[i].width - 1, Interpolator.rowY(16, texts[i].height, 2, y));
				UiScene.align(texts[i]);

				// The bar fills the gap between barX and 4 units before the threshold text, so the
				// text must be placed first.
				float width = texts[i].posX - 4 - barX;
				float left = barX, top = y + 5.5f;
				barBgs[i].posX = left;
				barBgs[i].posY = top;
				barBgs[i].width = width;
				barBgs[i].height = 5;
				bars[i].posX = left;
				bars[i].posY = top;
				// The fill is scaled by the ratio, e.g. 500 points against a threshold of 1000
				// draws half the width.
				bars[i].width = width * fill[i];
				bars[i].height = 5;

				y += 16;

				// The exam label goes under its row, starting at the bar.
				// It wraps at its own width, so must build its layout before
				// the rows below it are placed.
				if (i == examIndex) {
					examLabel.setMaxWidth((int) (right - barX));
					examLabel.setPosition(barX, y - 2);
					UiScene.align(examLabel);
					y = examLabel.getBottom() + 2;
				}

				y += 3;
			}

			// Each row adds 16 plus a 3-unit gap, and the trailing gap is dropped; with 3 rows and
			// no exam label the result is y + 54.
			return y - 3;
		}
	}
}
