/*
 * Implements a stationary NPC that takes no damage and accepts no buffs, and whose sprite and
 * description switch to a sleeping variant when the level is a DeveloperRoom with sleeping set.
 * Interacting as the hero schedules a GameTask on the game thread, and the titled-message window
 * schedules an NpcTask once when it is hidden. findItemForSale finds a nearby FOR_SALE heap, and
 * SaleEntry wraps one item, its price and its heap as a purchasable list entry for a WndGuildList.
 * isMorningHour reads the clock, with an optional property override.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.SolmerelAsleep;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.windows.WndTitledMessage;

import java.util.Calendar;
import java.util.concurrent.ThreadLocalRandom;

import unnamed.GameTask;
import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public class Solmerel extends NPC implements SheetMob {

	public Solmerel() {
		spriteSupplier = new SpawnSupplier(24);
		properties.add(Property.IMMOVABLE);
	}

	@Override
	public final void damage(int damage, Object src) {
		// Damage is discarded; the NPC only speaks, and only when its cell is visible.
		if (Run.instance.level.visible[pos]) {
			say(Messages.get(this, "harmed"));
		}
	}

	@Override
	public final CharSprite createBasicSprite() {
		// Outside the sleeping developer room the normal sprite is used; otherwise a chair sprite
		// is built and bound to this NPC.
		if (!inDeveloperRoom()) {
			return super.createBasicSprite();
		}

		final CharSprite ret = new SolmerelAsleep.Chair();
		ret.ch = this;

		return ret;
	}

	@Override
	public final String description() {
		return inDeveloperRoom() ? Messages.get(this, "desc_asleep") : super.description();
	}

	@Override
	public final float getScale() {
		return 1.4375f;
	}

	@Override
	public final String getTextureName() {
		return "mobs/solmerel";
	}

	@Override
	public final boolean act() {
		// Spends a full turn before the inherited act so the NPC does not act again on the same
		// turn.
		spend(1.0F);

		return super.act();
	}

	@Override
	public final boolean canAddBuff(Buff buff) {
		return false;
	}

	@Override
	public final boolean interact(Char ch) {
		// Characters other than the hero get no response, but true is still returned.
		if (ch != Run.instance.hero) {
			return true;
		}

		Game.runOnGameThread(new GameTask(9, this));
		return true;
	}

	public static boolean inDeveloperRoom() {
		return Run.instance.level instanceof DeveloperRoom && (
			(DeveloperRoom) Run.instance.level
		).sleeping;
	}

	public static boolean isMorningHour() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// When fallbackActive is set, the integer system property "gate.hour" replaces the real
		// hour, if present.
		if (DeviceCompat.fallbackActive) {
			final Integer mockHour = Integer.getInteger("gate.hour");

			if (mockHour != null) {
				hour = mockHour;
			}
		}

		// The window runs from 4 inclusive to 10 exclusive, e.g. hour 9 is morning but hour 10 is
		// not.
		return hour >= 4 && hour < 10;
	}

	public final void showAsleepMessage() {
		// Combines a random index from 0 to 2 with "asleep_" to choose one of three message keys.
		GameScene.show(new WndTitledMessage(
			Icons.get(Icons.SLEEP),
			Messages.titleCase(
				name()
			), Messages.get(
				this,
				Interpolator.concat(
					ThreadLocalRandom.current()
						.nextInt(3),
					"asleep_"
				)
			)
		));
	}

	public final void showTitledMessage(Sprite ic, String stats, String desc) {
		GameScene.show(new WndTitledMessage(ic, Messages.titleCase(stats), desc) {

			public boolean dismissed;

			@Override
			public final void hide() {
				super.hide();

				// hide() may be called more than once; this flag makes sure the follow-up NpcTask
				// is queued only once.
				if (dismissed) return;
				dismissed = true;

				Game.runOnGameThread(new NpcTask(1, Solmerel.this));
			}

		});
	}

	public final Heap findItemForSale() {
		Heap item = null;
		// Returns the first FOR_SALE heap with items within distance 2, in the order valueList
		// yields them, or null if there is none.
		for (Heap potentialTarget : Run.instance.level.heaps.valueList()) {
			if (
				potentialTarget.type == Heap.Type.FOR_SALE
					&& !potentialTarget.items.isEmpty()
					&& Run.instance.level.distance(pos, potentialTarget.pos) <= 2
			) {
				item = potentialTarget;
				break;
			}
		}

		return item;
	}

	@Override
	public final int getFrameCount() {
		return 0;
	}

	public static class SaleEntry implements WndGuildList.Entry {

		public final Item item;
		public final int price;
		public final Heap heap;

		public SaleEntry(final Item item, final int price, final Heap heap) {
			this.item = item;
			this.price = price;
			this.heap = heap;
		}

		@Override
		public final String name() {
			return Messages.titleCase(item.trueName());
		}

		@Override
		public final String description() {
			return item.description();
		}

		@Override
		public final int iconIndex() {
			return item.image();
		}

		@Override
		public final boolean isEnabled() {
			// Only the gold is checked here; apply() checks it again along with the heap.
			return Run.instance.gold >= price;
		}

		@Override
		public final void apply() {
			// Buys only if gold is still enough and the same heap still sits at its cell, e.g. 50
			// gold with a price of 30 leaves 20.
			if (
				Run.instance.gold >= price
					&& Run.instance.level.heaps.get(heap.pos) == heap
			) {
				final Item bought = heap.pickUp();
				Run.instance.gold -= price;
				GameSettings.putBoolean("salt_grain_bought", true);

				// If the hero cannot take the item, it is dropped on the hero's cell.
				if (!bought.doPickUp(
					Run.instance.hero.pos,
					Run.instance.hero
				)) {
					Run.instance.level.drop(
						Run.instance.hero.pos,
						bought
					).drop();
				}

				GLog.info(Messages.forClass(
					Shopkeeper.class,
					"bought",
					bought.name()
				));
			}
		}

		@Override
		public final String subtitle() {
			return priceText();
		}

		@Override
		public final String label() {
			return Messages.forClass(Shopkeeper.class, "buy");
		}

		public final String priceText() {
			return Messages.forClass(Shopkeeper.class, "price", price);
		}
	}
}
