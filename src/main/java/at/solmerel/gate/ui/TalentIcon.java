package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/** The 16x16 icon of a skill, from the talent icons sheet by the skill's code. */
public class TalentIcon extends Sprite {

	public static final int SIZE = 16;
	public static SpriteSheet sheet;

	public TalentIcon(Skill skill) {
		super(sheet().texture);
		setRegionSize(sheet.getRect(Math.max(0, skill.code)), SIZE, SIZE);
	}

	public static SpriteSheet sheet() {
		if (sheet == null) sheet = new SpriteSheet(SIZE, SIZE, Assets.Hud.talentIconsImage);
		return sheet;
	}
}
