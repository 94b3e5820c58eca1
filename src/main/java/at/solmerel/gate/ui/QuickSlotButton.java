package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.windows.WndAbilitySlot;

/**
 * A quick slot of the toolbar, and the shared state of quick use: the hero, the last target an
 * item was aimed at, the slot that is aiming and the slot chosen for assigning.
 */
public class QuickSlotButton extends Toolbar.Tool {

	public static Hero hero;
	public static Char lastTarget;
	public static int targetingSlot = -1;
	public static int selectedIndex;

	public final int slot;
	public ItemSprite sprite;
	public Item shown;

	public QuickSlotButton(int slot) {
		super(1);
		this.slot = slot;
	}

	public static void reset() {
		lastTarget = null;
		targetingSlot = -1;
		selectedIndex = 0;
		hero = Run.instance.hero;
	}

	/** Remembers a char as the target of aimed items, when it is not the hero's friend. */
	public static void target(Char ch) {
		if (ch != null && ch.alignment != Char.Alignment.FRIEND) {
			lastTarget = ch;
		}
	}

	/** The cell to aim at a target with, or -1 when the hero cannot see it. */
	public static int autoAim(Char target, Item item) {
		if (target == null || Run.instance.level == null) return -1;
		if (!target.isAlive() || !Run.instance.level.visible[target.pos]) return -1;
		return target.pos;
	}

	/** The cell a quick use of the item aims at: the last target, or -1. */
	public static int indexOf(Hero hero, Item item) {
		return lastTarget == null ? -1 : autoAim(lastTarget, item);
	}

	/** Puts the item into the selected quick slot. */
	public static void assign(Item item, Runnable then) {
		Run.instance.quickSlot.setItem(selectedIndex, item);
		GameScene.refreshQuickSlots();
		if (then != null) then.run();
	}

	/** Uses the item's default action at once. */
	public static void onQuickUse(Item item, Runnable then) {
		Hero h = Run.instance.hero;
		if (h != null && item.defaultAction() != null) {
			item.execute(h, item.defaultAction());
		}
		if (then != null) then.run();
	}

	/** Uses the item in a slot; false when there is none the hero can use. */
	public static boolean selectSlot(int slot) {
		Hero h = Run.instance.hero;
		Item item = Run.instance.quickSlot.item(slot);
		if (h == null || item == null || !h.belongings.contains(item) || item.defaultAction() == null) {
			return false;
		}
		if (item.usesTargeting) targetingSlot = slot;
		item.execute(h, item.defaultAction());
		return true;
	}

	@Override
	public void onClick() {
		Hero h = Run.instance.hero;
		if (h != null && h.isAlive() && h.acting) {
			if (!selectSlot(slot)) {
				selectedIndex = slot;
				WndAbilitySlot.show(slot);
			}
		}
	}

	@Override
	public void layout() {
		super.layout();
		if (sprite != null) {
			sprite.posX = posX + (width - sprite.width) / 2f;
			sprite.posY = posY + (height - sprite.height) / 2f;
		}
	}

	@Override
	public void update() {
		super.update();
		Item item = Run.instance.quickSlot.item(slot);
		if (item != shown) {
			shown = item;
			if (sprite != null) {
				removeNode(sprite);
				sprite = null;
			}
			if (item != null) {
				sprite = new ItemSprite(item);
				add(sprite);
			}
			layout();
		}
	}
}
