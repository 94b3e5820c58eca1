/*
 * Builds one TierRow per non-empty tier map and numbers each tier from its list position plus one,
 * so an empty tier leaves a gap in the numbers. layout stacks the rows 4 apart from the top and
 * sets the content height to where the stack ends. The scroll pane's own layout runs after that.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The skills of a hero by tier, one row per tier with a button per skill, in a scroll pane. */
public class SkillsPane extends ScrollPane {

	public static final int MAX_POINTS = 3;

	public final ArrayList<TierRow> rows = new ArrayList<>();

	public SkillsPane(TalentButton.Mode mode, ArrayList<LinkedHashMap<Skill, Integer>> tiers) {
		super(new Widget());
		for (int i = 0; i < tiers.size(); i++) {
			if (tiers.get(i).isEmpty()) continue;
			TierRow row = new TierRow(i + 1, tiers.get(i), mode);
			rows.add(row);
			content.add(row);
		}
	}

	@Override
	public void layout() {
		float y = 0;
		for (TierRow row : rows) {
			// The height passed here is 0; the row's height comes from its own layout, and
			// getBottom reads that height.
			row.setBounds(0, y, width, 0);
			y = row.getBottom() + 4;
		}
		content.setSize(width, y);
		super.layout();
	}

	/** A tier's title and its skills' buttons. */
	public static class TierRow extends Widget {
		public final int tier;
		public final WrappedText title;
		public final ArrayList<TalentButton> buttons = new ArrayList<>();

		public TierRow(int tier, LinkedHashMap<Skill, Integer> skills, TalentButton.Mode mode) {
			super();
			this.tier = tier;
			title = UiScene.createText(8, Messages.get(SkillsPane.class, "tier", tier));
			title.setHighlight(0xFFFF44, true);
			add(title);
			for (Map.Entry<Skill, Integer> e : skills.entrySet()) {
				TalentButton b = new TierRowTalentButton(this, tier, e.getKey(), MAX_POINTS, mode);
				buttons.add(b);
				add(b);
			}
		}

		public final void refresh() {
			for (TalentButton b : buttons) b.refresh();
		}

		@Override
		public void layout() {
			if (title == null) return;
			title.setPosition(posX, posY);
			// Gaps are equal at both ends and between buttons: width 100 and three buttons 20 wide
			// give (100 - 60) / 4 = 10.
			float gap = buttons.isEmpty() ? 0 : (width - buttons.size() * TalentButton.WIDTH) / (buttons.size() + 1);
			float x = posX + gap;
			for (TalentButton b : buttons) {
				b.setPosition(x, title.getBottom() + 2);
				x += TalentButton.WIDTH + gap;
			}
			// A row with no buttons is only as tall as its title plus 2.
			height = title.height + 2 + (buttons.isEmpty() ? 0 : TalentButton.HEIGHT);
		}
	}
}
