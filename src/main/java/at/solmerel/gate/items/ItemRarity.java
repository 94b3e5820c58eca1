package at.solmerel.gate.items;

/**
 * How rare an item is, by its rarity number; shown with a colour in the item's window. Items of
 * rarity 0 show none.
 */
public enum ItemRarity {
	COMMON("common", 0xFFFFFF, 0xFFFFFF, 0xFFFFFF),
	UNCOMMON("uncommon", 0x44FF44, 0x66AAFF, 0x44FFFF),
	RARE("rare", 0x4488FF, 0x4466FF, 0x4488FF),
	EPIC("epic", 0xCC44FF, 0xFF66CC, 0xCC44FF),
	LEGENDARY("legendary", 0xFF8800, 0xFFCC00, 0xFF8800),
	UNIQUE("unique", 0xFF3333, 0xFFEE44, 0xFFFFFF);

	public final String key;
	public final int color;
	/** The colours for the colour vision settings. */
	public final int visionColor;
	public final int visionAltColor;

	ItemRarity(String key, int color, int visionColor, int visionAltColor) {
		this.key = key;
		this.color = color;
		this.visionColor = visionColor;
		this.visionAltColor = visionAltColor;
	}

	/**
	 * The rarity for the item's number, 1 common up to 5 legendary; a unique item with a number is
	 * unique. Null for rarity 0.
	 */
	public static ItemRarity of(Item item) {
		if (item.rarity <= 0) return null;
		if (item.unique) return UNIQUE;
		return values()[Math.min(item.rarity, LEGENDARY.ordinal() + 1) - 1];
	}
}
