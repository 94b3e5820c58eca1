/*
 * Draws a card for each inscription recipe: a 3x3 dot grid, plus, when the recipe is known, the
 * code traced as 1 pixel trail dots with a marker on its first cell, the name and the spaced code.
 * Unknown recipes get a dim grid and "???". The constructor stores trail offsets relative to the
 * grid; contentHeight positions everything once the card bounds are known.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

import unnamed.Interpolator;

public class PatternsTab extends Widget {

	@Override
	public final void layout() {
		float contentY = posY;
		if (pane != null) {
			pane.setBounds(posX, contentY, width + 3,
					height);
		}
	}

	public PagePane pane;

	public static class PatternCard extends PageCard {

		public PatternCard(Inscriptions.Recipe recipe) {
			this.fixedHeight = true;
			this.recipe = recipe;
			boolean known = recipe.isKnown();
			String pattern = recipe.code;
			unlocked = known;
			if (known) {
				setBadge(14727256);
			}
			for (int i = 0; i < 9; ++i) {
				dots[i] = new Swatch(2, 2, unlocked ? -7697770
						: -12698042);
				add(dots[i]);
			}
			if (unlocked) {
				// trace each stroke of the pattern on the 3x3 grid, digits '1'..'9'
				for (int i = 0; i + 1 < pattern.length(); ++i) {
					// Digits '1' to '9' map to cells 0 to 8, at column index%3 and row index/3, 6
					// pixels apart. Example: "15" runs from (0,0) to (6,6).
					int from = pattern.charAt(i) - '1';
					int to = pattern.charAt(i + 1) - '1';
					float fx = (from % 3) * 6;
					float fy = (from / 3) * 6;
					float tx = (to % 3) * 6;
					float ty = (to / 3) * 6;
					// The longer axis sets the step count, so dots fall 1 pixel apart; for "15"
					// that is 6 steps and 7 dots. Math.max(1, steps) handles a repeated digit,
					// where steps is 0, by placing one dot.
					int steps = (int) Math.max(
							Math.abs(tx - fx), Math.abs(ty - fy));
					for (int s = 0; s <= steps; ++s) {
						Swatch trail = new Swatch(2, 2, -2049960);
						add(trail);
						trailDots.add(trail);
						trailPos.add(new float[] {
							Math.round(fx + (tx - fx) * s / Math.max(1, steps)),
							Math.round(fy + (ty - fy) * s / Math.max(1, steps))
						});
					}
				}
				marker = new Swatch(2, 2, -3920);
				add(marker);
			}
			nameText = UiScene.createText(7,
					unlocked ? Messages.capitalize(recipe.displayName()) : "???");
			nameText.setColor(
					unlocked ? 16777215 : 6974058);
			add(nameText);
			if (unlocked) {
				patternText = UiScene.createText(6,
						pattern.replace("", " ").trim());
				patternText.setColor(14727256);
				add(patternText);
			}
		}

		@Override
		public final float contentHeight(float left, float top,
				float buttonLimit) {
			// The 14 pixel grid (two 6 pixel gaps plus a 2 pixel dot) is centred in the card
			// height.
			float py = Interpolator.center(this.height, 14, 2, this.posY);
			float px = UiScene.align(left + 1);
			py = UiScene.align(py);
			for (int i = 0; i < 9; ++i) {
				dots[i].posX = (px + (i % 3) * 6);
				dots[i].posY = (py + (i / 3) * 6);
			}
			for (int i = 0; i < trailDots.size(); ++i) {
				trailDots.get(i).posX = (px + trailPos.get(i)[0]);
				trailDots.get(i).posY = (py + trailPos.get(i)[1]);
			}
			if (marker != null) {
				int first = recipe.code.charAt(0) - '1';
				marker.posX = (px + (first % 3) * 6);
				marker.posY = (py + (first / 3) * 6);
			}
			float limit = buttonLimit;
			if (patternText != null) {
				patternText.setPosition(buttonLimit - patternText.width, Interpolator.center(
						this.height, patternText.height, 2,
						this.posY));
				UiScene.align(patternText);
				limit = patternText.posX - 4;
			}
			// The name starts 20 pixels right of the grid and ends at buttonLimit, or 4 pixels
			// before the code text. Example: limit 120, code width 20, px 5 give a width of 71.
			int nameWidth = (int) (limit - px - 14
					- 6);
			nameText.setMaxWidth(nameWidth);
			nameText.setPosition(px + 14 + 6, Interpolator.center(
					this.height, nameText.height, 2,
					this.posY));
			UiScene.align(nameText);
			// Returns the card's bottom edge whatever the arguments are.
			return this.posY + this.height;
		}

		public final Inscriptions.Recipe recipe;
		public final boolean unlocked;
		public final Swatch[] dots = new Swatch[9];
		public Swatch marker;
		public final ArrayList<Swatch> trailDots = new ArrayList<Swatch>();
		/**
		 * Parallel to trailDots, index for index, holding x and y offsets from the grid origin.
		 */
		public final ArrayList<float[]> trailPos = new ArrayList<float[]>();
		public final WrappedText nameText;
		public WrappedText patternText;
	}

}
