/*
 * Loads two sprite sheets for items: the 16x16 item sheet and an 8x8 sheet of small icons. Icons
 * gives the icons names as cell numbers of the small sheet.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Assets;
import at.solmerel.gate.visuals.SpriteSheet;

/** The item sprites sheet (16x16 cells) and the small item icons sheet (8x8 cells). */
public class ItemSheet {

	/**
	 * Pixel size of a square cell in the item sheet.
	 */
	public static final int SIZE = 16;

	public static final SpriteSheet sheet = new SpriteSheet(SIZE, SIZE, Assets.Sprites.itemsSheet);

	/** Small marks drawn on items of a kind; values are cells of the icons sheet. */
	public static class Icons {
		/**
		 * The 8x8 icon sheet; the constants below index its cells.
		 */
		public static final SpriteSheet film = new SpriteSheet(8, 8, Assets.Sprites.itemIconsSheet);

		/**
		 * The values run from 0 to 42 with no gaps, one for each of the 43 icons, so the order of
		 * these constants must match the cells of the icon sheet.
		 */
		public static final int ANTI_MAGIC = 0;
		public static final int BLOODBOUND = 1;
		public static final int DOMINION = 2;
		public static final int DREAD = 3;
		public static final int DUELISTS_BRACELET = 4;
		public static final int ENCHANTMENT = 5;
		public static final int FORESIGHT = 6;
		public static final int GALESTEP = 7;
		public static final int GATEBREAKER = 8;
		public static final int GATE_PULSE = 9;
		public static final int HUNTERS_TALLY = 10;
		public static final int IDENTIFY = 11;
		public static final int IRONPULSE = 12;
		public static final int LAST_BREATH = 13;
		public static final int MAGIC_MAPPING = 14;
		public static final int MANA_CONDUIT = 15;
		public static final int MIRROR_IMAGE = 16;
		public static final int MYSTICAL_ENERGY = 17;
		public static final int PASSAGE = 18;
		public static final int POTION_AWAKENING = 19;
		public static final int POTION_EXPERIENCE = 20;
		public static final int POTION_FROST = 21;
		public static final int POTION_HASTE = 22;
		public static final int POTION_HEALING = 23;
		public static final int POTION_INVISIBILITY = 24;
		public static final int POTION_LEVITATION = 25;
		public static final int POTION_LIQUID_FLAME = 26;
		public static final int POTION_PARALYTIC_GAS = 27;
		public static final int POTION_PURITY = 28;
		public static final int POTION_STRENGTH = 29;
		public static final int POTION_TOXIC_GAS = 30;
		public static final int RAGE = 31;
		public static final int RECHARGING = 32;
		public static final int REMOVE_CURSE = 33;
		public static final int SHADOWSTEP = 34;
		public static final int SHADOW_VEIL = 35;
		public static final int TELEPORTATION = 36;
		public static final int TERROR = 37;
		public static final int TITANS_BRACELET = 38;
		public static final int TRANSMUTATION = 39;
		public static final int UPGRADE = 40;
		public static final int WARDENS_BOND = 41;
		public static final int WARDING = 42;
	}
}
