package at.solmerel.gate.scenes;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.ItemSlot;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The crafting table of a run: the hero's items that go into a recipe, to tap into or out of the
 * crafting row, and a button that crafts what the chosen items make. Back returns to the run.
 * A tap on a stack puts one more of its units into the row, up to its count (a seed recipe takes
 * three entries, one seed from each); once all are in, a tap takes them back out.
 */
public class CraftingScene extends UiScene {

	public static final int SLOT = 20;

	public final ArrayList<Item> chosen = new ArrayList<>();
	public final ArrayList<ItemSlot> slots = new ArrayList<>();
	public WrappedText result;
	public RedButton craft;

	@Override
	public void create() {
		super.create();
		WrappedText title = createText(9, Messages.get(CraftingScene.class, "title"));
		title.setPosition((uiView.viewWidth - title.width) / 2f, 4);
		add(title);
		result = createText(7, "");
		add(result);
		craft = new RedButton(Messages.get(CraftingScene.class, "craft")) {
			@Override
			public void onClick() {
				craft();
			}
		};
		add(craft);
		RedButton back = new RedButton(Messages.get(CraftingScene.class, "back")) {
			@Override
			public void onClick() {
				goBack();
			}
		};
		back.setBounds(4, uiView.viewHeight - 24, 60, 20);
		add(back);
		refresh();
		fadeIn();
	}

	/** The hero's carried items that some recipe takes. */
	public static ArrayList<Item> ingredients() {
		ArrayList<Item> list = new ArrayList<>();
		Hero hero = Run.instance.hero;
		if (hero == null) return list;
		for (Item item : hero.belongings.backpack.items) {
			if (Recipe.isIngredient(item)) list.add(item);
		}
		return list;
	}

	public final void refresh() {
		for (ItemSlot s : slots) s.detach();
		slots.clear();
		int perRow = Math.max(1, (uiView.viewWidth - 8) / SLOT);
		int i = 0;
		for (final Item item : ingredients()) {
			ItemSlot slot = new ItemSlot(item) {
				@Override
				public void onClick() {
					if (Collections.frequency(chosen, item) < item.quantity) chosen.add(item);
					else chosen.removeAll(Collections.singleton(item));
					refresh();
				}
			};
			slot.setHighlighted(chosen.contains(item));
			slot.setBounds(4 + (i % perRow) * SLOT, 24 + (i / perRow) * SLOT, SLOT, SLOT);
			slots.add(slot);
			add(slot);
			i++;
		}
		chosen.retainAll(ingredients());
		ArrayList recipes = Recipe.findRecipes(chosen);
		float y = 28 + ((i + perRow - 1) / perRow) * SLOT;
		if (recipes.isEmpty()) {
			result.setText(Messages.get(CraftingScene.class, "none"));
			craft.setEnabled(false);
		} else {
			Item made = ((Recipe) recipes.get(0)).createResult(chosen);
			result.setText(made == null ? "" : Messages.titleCase(made.title()));
			craft.setEnabled(made != null);
		}
		result.setPosition(4, y);
		craft.setBounds(uiView.viewWidth - 64, uiView.viewHeight - 24, 60, 20);
	}

	/** Crafts the first recipe the chosen items match and gives the result to the hero. */
	public final void craft() {
		ArrayList recipes = Recipe.findRecipes(chosen);
		if (recipes.isEmpty()) return;
		Item made = ((Recipe) recipes.get(0)).craft(chosen);
		if (made != null) {
			Hero hero = Run.instance.hero;
			for (Item item : new ArrayList<>(chosen)) {
				if (item.quantity <= 0) item.detachAll(hero.belongings.backpack);
			}
			if (!made.collect()) made.doDrop(hero);
			GLog.p(Messages.get(CraftingScene.class, "crafted", Messages.titleCase(made.title())));
		}
		chosen.clear();
		refresh();
	}

	@Override
	public void goBack() {
		Game.requestScene(GameScene.class, null);
	}
}
