package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/** A 16x16 icon of the hero icons sheet: a subclass, an armor feat or a slot ability cost. */
public class HeroIcon extends Sprite {

	public static final int SIZE = 16;
	public static SpriteSheet sheet;

	public HeroIcon(int index) {
		super(sheet().texture);
		setRegionSize(sheet.getRect(Math.max(0, index)), SIZE, SIZE);
	}

	public HeroIcon(HeroSubClass subClass) {
		this(subClass.code);
	}

	public HeroIcon(ArmorFeat feat) {
		this(feat.iconId());
	}

	public static SpriteSheet sheet() {
		if (sheet == null) sheet = new SpriteSheet(SIZE, SIZE, Assets.Hud.heroIconsImage);
		return sheet;
	}
}
