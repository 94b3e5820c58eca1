/*
 * The sprite and status text are created in init, and setItem, layout and the colour setters all
 * use them. layout returns early while the sprite is still null. setItem hides the sprite for a
 * null item, sets the status text again and re-lays out the slot.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;

/**
 * A button showing an item: its sprite centred and, when showStatus is set, its quantity or
 * level in the corner. A tap calls onClick while the slot is interactive.
 */
public class ItemSlot extends Pressable {

	public Item item;
	public ItemSprite sprite;
	public WrappedText status;
	public boolean showStatus = true;
	public boolean interactive = true;
	public boolean highlighted;

	public ItemSlot() {
		super();
	}

	public ItemSlot(Item item) {
		this();
		setItem(item);
	}

	@Override
	public void init() {
		super.init();
		sprite = new ItemSprite();
		add(sprite);
		status = UiScene.createText(6, "");
		add(status);
	}

	public void setItem(Item item) {
		this.item = item;
		if (item == null) {
			sprite.visible = false;
			status.setText("");
		} else {
			sprite.visible = true;
			sprite.setImage(item.image(), item.glowing());
			// showStatus is read only here, so a change to it shows on the next setItem.
			status.setText(showStatus ? statusOf(item) : "");
		}
		layout();
	}

	public static String statusOf(Item item) {
		// Quantity beats level: a stack of 3 shows 3, a single identified item at level 2 shows
		// +2, and anything else shows nothing.
		if (item.quantity > 1) return Integer.toString(item.quantity);
		if (item.level() > 0 && item.isIdentified()) return "+" + item.level();
		return "";
	}

	@Override
	public void layout() {
		super.layout();
		if (sprite == null) return;
		sprite.posX = posX + (width - sprite.getScaledWidth()) / 2f;
		sprite.posY = posY + (height - sprite.getScaledHeight()) / 2f;
		UiScene.align(sprite);
		status.setPosition(posX + 1, posY + 1);
	}

	@Override
	public void onTap() {
		if (interactive) onClick();
	}

	public void onClick() {
	}

	public final void setEnabled(boolean value) {
		active = value;
		// A disabled slot is dimmed along with its status text; enabling restores full alpha.
		setAlpha(value ? 1f : 0.3f);
	}

	public final void setAlpha(float value) {
		sprite.alpha = value;
		status.setAlpha(value);
	}

	public final void setRgb(float r, float g, float b) {
		sprite.setColor(r, g, b);
	}

	public final void setHighlighted(boolean value) {
		highlighted = value;
		sprite.setBrightness(value ? 1.3f : 1f);
	}
}
