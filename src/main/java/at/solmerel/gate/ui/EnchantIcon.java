package at.solmerel.gate.ui;

import at.solmerel.gate.Assets;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

/**
 * The icon of an enchantment or glyph class: its place among the catalog's enchantments, then
 * glyphs, on the enchant icons sheet.
 */
public class EnchantIcon extends Sprite {

	public static final int SIZE = 16;
	public static SpriteSheet sheet;

	public EnchantIcon(Class<?> cls) {
		super(sheet().texture);
		setRegionSize(sheet.getRect(indexOf(cls)), SIZE, SIZE);
	}

	public static int indexOf(Class<?> cls) {
		int i = Catalog.ENCHANTMENTS.items.indexOf(cls);
		if (i >= 0) return i;
		int j = Catalog.GLYPHS.items.indexOf(cls);
		return j >= 0 ? Catalog.ENCHANTMENTS.totalCount() + j : 0;
	}

	public static SpriteSheet sheet() {
		if (sheet == null) sheet = new SpriteSheet(SIZE, SIZE, Assets.Hud.enchantIconsImage);
		return sheet;
	}
}
