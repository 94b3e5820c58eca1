/*
 * A row of square tools built in a fixed order: rest, inventory, QUICK_SLOTS quick slots and one
 * ability slot, each kept in tools and added as a child. layout makes every tool a square as tall
 * as the bar, or smaller when they would not fit, and packs the row against the right edge.
 * activeSlot starts as the first quick slot. pickup launches an item's flight toward it, adding
 * the flight to the toolbar's parent.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndBag;

import java.util.ArrayList;

/**
 * The toolbar at the bottom of the game scene: rest, inventory, the quick slots and the ability
 * slot. Picked up items fly to the active slot.
 */
public class Toolbar extends Widget {

	public static final int QUICK_SLOTS = 4;
	public static int selectedSlot;

	public final ArrayList<Tool> tools = new ArrayList<>();
	public Tool activeSlot;

	/** A square button of the toolbar on a tab panel. */
	public static class Tool extends Pressable {
		public final int style;
		public Panel9 frame;
		public Visual icon;

		public Tool(int style) {
			super();
			this.style = style;
			// Style 2 takes the dark tab panel; any other style takes the plain tab.
			frame = Chrome.getPanel(style == 2 ? Chrome.Kind.TAB_DARK : Chrome.Kind.TAB);
			addToBack(frame);
		}

		@Override
		public void layout() {
			super.layout();
			if (frame != null) {
				frame.posX = posX;
				frame.posY = posY;
				frame.setSize(width, height);
			}
			if (icon != null) {
				icon.posX = posX + (width - icon.getScaledWidth()) / 2f;
				icon.posY = posY + (height - icon.getScaledHeight()) / 2f;
			}
		}

		public final void icon(Visual value) {
			icon = value;
			add(value);
			layout();
		}

		@Override
		public void onTap() {
			onClick();
		}

		public void onClick() {
		}

		/**
		 * Returning true marks the long press as handled. isHoldTriggered calls this as well, so
		 * an override runs its long-press action inside that check.
		 */
		public boolean onLongClick() {
			return false;
		}

		public void onHold() {
			onLongClick();
		}

		@Override
		public boolean isHoldTriggered() {
			return onLongClick();
		}

		@Override
		public void onPressed() {
			if (frame != null) frame.setBrightness(1.3f);
		}

		@Override
		public void onReleased() {
			if (frame != null) frame.reset();
		}
	}

	public Toolbar() {
		super();
		Tool rest = new Tool(1) {
			@Override
			public void onClick() {
				Hero hero = Run.instance.hero;
				// Rests only while the hero is acting; a tap passes false and a long press passes
				// true.
				if (hero != null && hero.acting) hero.rest(false);
			}

			@Override
			public boolean onLongClick() {
				Hero hero = Run.instance.hero;
				if (hero != null && hero.acting) hero.rest(true);
				return true;
			}
		};
		rest.icon(Icons.get(Icons.SLEEP));
		addTool(rest);

		Tool inventory = new Tool(1) {
			@Override
			public void onClick() {
				GameScene.show(WndBag.windowFor(null));
			}

			@Override
			public boolean onLongClick() {
				ToolbarMenus.openQuickslotMenu(true);
				return true;
			}
		};
		inventory.icon(Icons.get(Icons.BACKPACK));
		addTool(inventory);

		for (int i = 0; i < QUICK_SLOTS; i++) {
			addTool(new QuickSlotButton(i));
		}
		addTool(new AbilitySlot());
		// Index 2 is the first quick slot, after rest and inventory.
		activeSlot = tools.get(2);
	}

	public final void addTool(Tool tool) {
		tools.add(tool);
		add(tool);
	}

	@Override
	public void layout() {
		// The side of each square is the bar height unless the tools would overflow the width.
		// Height 24, width 120 and 7 tools give min(24, 17.14) = 17.14.
		float size = Math.min(height, tools.isEmpty() ? height : width / tools.size());
		// Starts the row so that it ends at the right edge, leaving any spare width empty on the
		// left.
		float x = posX + width - size * tools.size();
		for (Tool t : tools) {
			t.setBounds(x, posY, size, size);
			x += size;
		}
	}

	/** An item picked up from a cell flies from there to the active slot. */
	public final void pickup(Item item, int cell) {
		// No flight without a parent to hold it, a slot to aim at or an item.
		if (parent == null || activeSlot == null || item == null) return;
		// The flight aims at the centre of the active slot.
		PointF target = new PointF(activeSlot.posX + activeSlot.width / 2f, activeSlot.posY + activeSlot.height / 2f);
		ItemFlight flight = new ItemFlight(item, cell, target.x, target.y);
		flight.view = view;
		parent.add(flight);
	}
}
