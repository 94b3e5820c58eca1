package at.solmerel.gate.ui;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;

import java.util.ArrayList;

/**
 * One row of the crafting guide: the ingredients' sprites, an arrow and the result's sprite.
 * badge is the number of ingredient places the row's section lines up to.
 */
public class QuickRecipe extends Widget {

	public static final int SLOT = 16;

	public final ArrayList<Item> ingredients;
	public final Item output;
	public final Recipe recipe;
	public int badge;

	public final ArrayList<ItemSlot> slots = new ArrayList<>();
	public final ItemSlot result;
	public final WrappedText arrow;

	public QuickRecipe(ArrayList<Item> inputs, Item output, Recipe recipe) {
		super();
		this.ingredients = inputs;
		this.output = output;
		this.recipe = recipe;
		for (Item item : inputs) {
			ItemSlot slot = new ItemSlot(item);
			slot.interactive = false;
			slots.add(slot);
			add(slot);
		}
		arrow = UiScene.createText(7, "->");
		add(arrow);
		result = new ItemSlot(output);
		result.interactive = false;
		add(result);
		badge = inputs.size();
	}

	@Override
	public void layout() {
		if (result == null) return;
		float x = posX;
		for (ItemSlot slot : slots) {
			slot.setBounds(x, posY, SLOT, height);
			x += SLOT;
		}
		x = posX + Math.max(badge, slots.size()) * SLOT + 2;
		arrow.setPosition(x, posY + (height - arrow.height) / 2f);
		result.setBounds(arrow.getRight() + 2, posY, SLOT, height);
	}

	/** Drops the row's slots. */
	public final void erase() {
		for (ItemSlot slot : slots) slot.detach();
		slots.clear();
		result.detach();
	}
}
