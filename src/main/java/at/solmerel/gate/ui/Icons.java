/*
 * get builds a new Sprite on each call from one lazily created sheet, cropping the cell at the
 * constant's ordinal. iconFor is the same call, and forClass takes class icons from the hero
 * sprites instead.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/**
 * The interface icons. Each sits in a 16x16 cell of the icons image, in declaration order, row by
 * row.
 */
public enum Icons {

	/**
	 * The declaration order is the image layout: adding, removing or reordering a constant moves
	 * every later icon onto another cell.
	 */
	ALERT, ARANK, ARROW, AUDIO, BACKPACK, BACKPACK_LRG, BADGES, BRANK,
	BUFFS, CALENDAR, CHALLENGE_OFF, CHALLENGE_ON, CHANGES, CHECKED, CLOSE, COIN_SML,
	COMPASS, CONTROLLER, COPY, CRANK, DAGGER, DISPLAY, DRANK, ENERGY_SML,
	ENTER, ERANK, EXIT, GOLD, INFO, KEYBOARD, LANGS, LOST,
	MAGNIFY, MONARCH, PASTE, PLUS, POTION_BANDOLIER, PREFS, RANKINGS, REDO,
	RENAME_OFF, RENAME_ON, SALTRANK, SCROLL_HOLDER, SEED, SEED_POUCH, SKULL, SLEEP,
	SRANK, STAIRS, TALENT, TARGET, UNCHECKED, WARNING;

	public static final int SIZE = 16;
	public static SpriteSheet sheet;

	public static Sprite get(Icons icon) {
		if (sheet == null) sheet = new SpriteSheet(SIZE, SIZE, Assets.Hud.iconsImage);
		Sprite sprite = new Sprite(sheet.texture);
		sprite.setRegionSize(sheet.getRect(icon.ordinal()), SIZE, SIZE);
		return sprite;
	}

	public static Sprite iconFor(Icons icon) {
		return get(icon);
	}

	public static Sprite forClass(HeroClass cls) {
		return HeroSprite.createClassIcon(0, cls);
	}
}
