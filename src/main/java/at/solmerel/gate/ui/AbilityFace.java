package at.solmerel.gate.ui;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.SlotAbility;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.GlyphText;

/**
 * The shared widget for rendering a slot ability's face: its icon, with the charge count
 * in the bottom-right corner.
 */
class AbilityFace extends Widget {

	public HeroIcon icon;
	public GlyphText countText;

	/** The currently bound ability — null when the slot is empty. Used to rebuild the icon on change. */
	public SlotAbility ability;

	/** Cached charge value — set to {@code MIN_VALUE} when the count is hidden so any real value
	 * differs and forces a text refresh. */
	public int shownValue = Integer.MIN_VALUE;

	public AbilityFace() {}

	@Override
	public final void init() {
		countText = new GlyphText("", UiScene.font);
		countText.outline = true;
		add(countText);
	}

	@Override
	public final void layout() {
		// layout() can run before init() has built the count text; until then there is nothing to
		// place.
		if (countText == null) return;
		if (icon != null) {
			icon.posX = posX + (width - icon.getScaledWidth()) / 2f;
			icon.posY = posY + (height - icon.getScaledHeight()) / 2f;
			UiScene.align(icon);
		}
		// Bottom-right corner
		countText.posX = posX + width - countText.getScaledWidth() - 2;
		countText.posY = posY + height - countText.font.lineHeight - 3;
		UiScene.align(countText);
	}

	/**
	 * Bind the face to a slot state: rebuild the icon if the ability changed, refresh the charge
	 * count, and apply a uniform alpha.
	 */
	public final void bind( SlotAbility ability, Hero hero, float alpha ) {
		// Icon swap (or initial build/teardown)
		if (ability != this.ability) {
			// Drop and destroy the old icon before building its replacement, so at most one icon
			// is ever a child.
			if (icon != null) {
				removeNode(icon);
				icon.destroy();
				icon = null;
			}
			this.ability = ability;
			if (ability != null) {
				icon = new HeroIcon(ability.getCost());
				// Added at the back so the charge count draws over the icon.
				addToBack(icon);
			}
			layout();
		}

		// Charge count
		int value = (ability != null && hero != null && ability.isUnlocked(hero))
				? ability.getCharges( hero )
				: Integer.MIN_VALUE;
		// Text is only rebuilt when the value changes. MIN_VALUE stands for "hidden", which covers
		// an empty slot, no hero, or a locked ability.
		if (value != shownValue) {
			shownValue = value;
			countText.setText(value == Integer.MIN_VALUE ? "" : Integer.toString(value));
			layout();
		}
		countText.drawable = value != Integer.MIN_VALUE;

		if (icon != null) icon.alpha = alpha;
		countText.alpha = alpha;
	}
}
