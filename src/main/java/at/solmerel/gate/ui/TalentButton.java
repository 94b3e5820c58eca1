package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.windows.WndInfoSkill;

import java.util.LinkedHashMap;

/**
 * A skill's button in the skills pane: its icon and rank. A tap opens the skill's window; in
 * UPGRADE mode that window offers to spend a point of the skill's tier on it, and target is set
 * once a point was spent through this button.
 */
public class TalentButton extends Pressable {

	public enum Mode {
		INFO, UPGRADE
	}

	public static final int WIDTH = 20;
	public static final int HEIGHT = 26;

	public final int tier;
	public final Skill skill;
	public final int maxPoints;
	public final Mode mode;
	public Skill target;

	public TalentIcon icon;
	public WrappedText rank;

	public TalentButton(int tier, Skill skill, int maxPoints, Mode mode) {
		super();
		this.tier = tier;
		this.skill = skill;
		this.maxPoints = maxPoints;
		this.mode = mode;
		icon = new TalentIcon(skill);
		add(icon);
		rank = UiScene.createText(6, "");
		add(rank);
		setSize(WIDTH, HEIGHT);
		refresh();
	}

	public final int points() {
		Hero hero = Run.instance.hero;
		return hero == null ? 0 : hero.skillRank(skill);
	}

	public final boolean canUpgrade() {
		Hero hero = Run.instance.hero;
		return mode == Mode.UPGRADE && hero != null && points() < maxPoints
				&& hero.skillCostFor(tier) > 0;
	}

	public final void refresh() {
		rank.setText(points() + "/" + maxPoints);
		icon.alpha = points() > 0 || mode == Mode.INFO ? 1f : 0.5f;
		layout();
	}

	@Override
	public void layout() {
		super.layout();
		if (icon == null || rank == null) return;
		icon.posX = posX + (width - icon.width) / 2f;
		icon.posY = posY;
		rank.setPosition(posX + (width - rank.width) / 2f, icon.posY + icon.height + 1);
		UiScene.align(rank);
	}

	@Override
	public void onTap() {
		onClick();
	}

	public void onClick() {
		WndInfoSkill.SkillAction action = null;
		if (canUpgrade()) {
			action = new WndInfoSkill.SkillAction() {
				@Override
				public String getLabel() {
					return Messages.get(TalentButton.class, "upgrade");
				}

				@Override
				public void call() {
					upgrade();
				}
			};
		}
		GameScene.show(new WndInfoSkill(skill, points(), action));
	}

	/** Spends a point of the skill's tier on it. */
	public final void upgrade() {
		Hero hero = Run.instance.hero;
		if (!canUpgrade()) return;
		LinkedHashMap<Skill, Integer> ranks = hero.skillRanks.get(tier - 1);
		ranks.put(skill, points() + 1);
		target = skill;
		refresh();
	}
}
