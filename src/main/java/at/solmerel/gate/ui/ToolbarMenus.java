/*
 * Builds the toolbar's radial menus. The quickslot menu makes one spoke, a label and a sprite, for
 * each slot. It then picks a hint for touch, or for mouse or controller keys. showRadialMenu
 * copies the spokes into parallel arrays for a RadialMenu. Each pick on that menu is passed to a
 * Pick callback with its token and whether the press was long.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.SlotAbility;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndKeyBindings;

import java.util.ArrayList;

final class ToolbarMenus {

	public static final class Spoke {
		public final String label;
		public final Sprite sprite;

		public Spoke(Sprite sprite, String label) {
			this.label = label;
			this.sprite = sprite;
		}

		/**
		 * The label is the item's title in title case, and the sprite shows the item.
		 */
		public static Spoke fromItem(Item item) {
			String label = Messages.titleCase(item.title());
			ItemSprite sprite = new ItemSprite(item);
			return new Spoke(sprite, label);
		}

	}

	public interface Pick {
		void select(final int token, final boolean longPress);
	}

	private ToolbarMenus() {
	}

	public static void openQuickslotMenu(final boolean touch) {
		ArrayList<Spoke> menu = new ArrayList<>();
		// Slots 0 to 12 inclusive give 13 spokes, added in slot order.
		for (int i = 0; i <= 12; i++) {
			final Hero hero = Run.instance.hero;
			final SlotAbility sa = Run.instance.quickSlot.ability(i);
			final Item item = Run.instance.quickSlot.item(i);
			final Spoke spoke;
			// An unlocked ability takes precedence over any item in the same slot, and its icon is
			// built from the ability's cost.
			if (sa != null && sa.isUnlocked(hero)) {
				String label = sa.getTitle(hero);
				spoke = new Spoke(new HeroIcon(sa.getCost()), label);
			} else if (item == null || Run.instance.quickSlot.isDepleted(i) || !hero.belongings.contains(item)) {
				// the last slot offers choosing an ability
				if (i == 12) {
					String label = Messages.get(AbilitySlot.class, "choose");
					ItemSprite sprite = new ItemSprite(0, null);
					spoke = new Spoke(sprite, label);
				} else {
					// Any other slot whose item is missing, depleted or no longer in the hero's
					// belongings offers assigning instead. It uses an ItemSprite built from 0 and
					// null.
					String label = Messages.get(Toolbar.class, "quickslot_assign");
					ItemSprite sprite = new ItemSprite(0, null);
					spoke = new Spoke(sprite, label);
				}
			} else {
				spoke = Spoke.fromItem(item);
			}
			menu.add(spoke);
		}
		// Touch gets one fixed hint; otherwise the hint names the keys for selecting, assigning
		// and cancelling.
		final String hint = touch
				? Messages.get(Toolbar.class, "quickslot_touch")
				: describeKeys("quickslot_select", "quickslot_assign", "quickslot_cancel");
		showRadialMenu("quickslot_prompt", hint, menu, new QuickslotPick());
	}

	/**
	 * Builds one "key: text" line per action, with each text looked up in Toolbar messages. For
	 * example, three keys give three lines, and a null rightKey drops the middle one. With a
	 * controller connected, the first two names come from the controller's click bindings.
	 * Otherwise they are the primary and secondary click names.
	 */
	public static String describeKeys(String leftKey, String rightKey, String backKey) {
		boolean pad = ControllerHandler.controllerConnected;
		String left = pad
				? KeyBindings.getKeyName(KeyBindings.getKeyCode(GameAction.leftClick, true))
				: Messages.get(WndKeyBindings.class, GateAction.primaryClick.name);
		String right = pad
				? KeyBindings.getKeyName(KeyBindings.getKeyCode(GameAction.rightClick, true))
				: Messages.get(WndKeyBindings.class, GateAction.secondaryClick.name);
		// The back key always comes from the bindings, with the connected-controller flag passed
		// through.
		String back = KeyBindings.getKeyName(KeyBindings.getKeyCode(GameAction.back, pad));
		StringBuilder sb = new StringBuilder()
				.append(left).append(": ").append(Messages.get(Toolbar.class, leftKey)).append('\n');
		if (rightKey != null) {
			sb.append(right).append(": ").append(Messages.get(Toolbar.class, rightKey)).append('\n');
		}
		sb.append(back).append(": ").append(Messages.get(Toolbar.class, backKey));
		return sb.toString();
	}

	/**
	 * title is a Toolbar message key that is looked up here, while message is shown as given.
	 */
	public static void showRadialMenu(
			String title, String message, ArrayList<Spoke> spokes, Pick callback) {
		// Labels and sprites stay index-aligned, so position i in either array belongs to spoke i.
		final String[] labels = new String[spokes.size()];
		final Sprite[] sprites = new Sprite[spokes.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = spokes.get(i).label;
			sprites[i] = spokes.get(i).sprite;
		}
		Stage stage = Game.currentStage;
		// The anonymous RadialMenu forwards each pick unchanged to callback and is added in front
		// on the current stage's layer.
		stage.layer.addToFront(
				new RadialMenu(
						Messages.get(Toolbar.class, title), message, labels, sprites) {
					@Override
					protected void pick(int token, boolean longPress) {
						callback.select(token, longPress);
					}
				});
	}
}
