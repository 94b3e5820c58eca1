package at.solmerel.gate.items;

import static at.solmerel.gate.android.NewRunFromTitleTest.find;
import static at.solmerel.gate.android.NewRunFromTitleTest.gl;
import static at.solmerel.gate.android.NewRunFromTitleTest.newRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.android.ModesJobTest;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.PotionOfHaste;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.weapon.melee.Longsword;
import at.solmerel.gate.items.weapon.missiles.ThrowingStone;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.plants.Fadeleaf;
import at.solmerel.gate.plants.Icecap;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.plants.Swiftthistle;
import at.solmerel.gate.scenes.CraftingScene;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.ItemSlot;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.ScrollPane;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4 from the start: items are picked up, used from the bag, thrown, dropped, identified, crafted and bought. */
@RunWith(RobolectricTestRunner.class)
public class ItemsFromStartTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void itemsArePickedUpUsedCraftedAndBought() throws Exception {
		start();
		Hero hero = Run.instance.hero;
		Level level = Run.instance.level;
		// on a plain floor cell beside another, so the steps below are plain steps
		Transit.teleportTo(ModesJobTest.besideFreeFloor(level), hero);
		int from = hero.pos, next = -1;
		for (int d : new int[]{1, -1, level.width, -level.width, level.width + 1, level.width - 1, 1 - level.width, -1 - level.width}) {
			if (ModesJobTest.freeFloor(level, hero.pos + d)) next = hero.pos + d;
		}

		// a tap on a heap walks the hero there and picks its item up
		PotionOfHealing potion = new PotionOfHealing();
		level.drop(next, potion);
		tap(next);
		waitFor(() -> hero.belongings.backpack.contains(potion));
		assertEquals(next, hero.pos);

		// the bag button, the item's slot, its action
		hero.hp = 1;
		use(potion, "DRINK");
		waitFor(() -> hero.hp == hero.maxHp);
		assertFalse(hero.belongings.backpack.contains(potion));

		Longsword sword = new Longsword();
		pickUp(sword);
		use(sword, "EQUIP");
		waitFor(() -> hero.belongings.getMainWeapon() == sword);

		// one stone of the stack flies to the chosen cell, the rest is dropped at the hero's feet
		int back = from;
		ThrowingStone stones = new ThrowingStone();
		stones.quantity = 3;
		pickUp(stones);
		use(stones, "THROW");
		GameScene.cellSelector.select(back, false, true);
		waitFor(() -> level.heaps.get(back) != null);
		assertEquals(1, level.heaps.get(back).peek().quantity);
		use(stones, "DROP");
		waitFor(() -> level.heaps.get(hero.pos) != null);
		assertSame(stones, level.heaps.get(hero.pos).pickUp());

		// reading an unknown scroll of identify names it, then identifies the potion picked
		PotionOfHaste haste = new PotionOfHaste();
		pickUp(haste);
		ScrollOfIdentify scroll = new ScrollOfIdentify();
		pickUp(scroll);
		assertFalse(haste.isIdentified());
		use(scroll, "READ");
		slotOf(haste).onTap();
		assertTrue(haste.isIdentified());

		// held in the bag, the potion goes to the selected quick slot, whose button drinks it
		openBag();
		slotOf(haste).isHoldTriggered();
		waitFor(ItemsFromStartTest::ready);
		GameScene.scene.hud.toolbar.tools.get(2 + QuickSlotButton.selectedIndex).onClick();
		waitFor(() -> !hero.belongings.backpack.contains(haste));

		// three seeds at a crafting table brew a potion
		pickUp(new Swiftthistle.Seed());
		pickUp(new Icecap.Seed());
		pickUp(new Fadeleaf.Seed());
		level.map[back] = 9;
		level.heaps.get(back).destroy();
		tap(back);
		waitFor(() -> Game.currentStage instanceof CraftingScene);
		CraftingScene crafting = (CraftingScene) Game.currentStage;
		for (ItemSlot slot : new ArrayList<>(crafting.slots)) {
			if (slot.item instanceof Plant.Seed) ((ItemSlot) find(crafting.layer, n -> n instanceof ItemSlot && ((ItemSlot) n).item == slot.item)).onClick();
		}
		int potions = potions();
		crafting.craft.onClick();
		assertEquals(potions + 1, potions());
		assertTrue(hero.belongings.getAllItems(Plant.Seed.class).isEmpty());
		crafting.goBack();
		waitFor(() -> Game.currentStage instanceof GameScene);

		// gold picked up goes to the run's purse and buys a ware on the hero's cell in its sale window
		Run.instance.gold = 960;
		level.drop(hero.pos, new Gold(40));
		tap(hero.pos);
		waitFor(() -> Run.instance.gold == 1000);
		PotionOfHealing ware = new PotionOfHealing();
		level.drop(hero.pos, ware).type = Heap.Type.FOR_SALE;
		tap(hero.pos);
		waitFor(() -> top() instanceof WndGuildList);
		StyledButton buy = button("Buy");
		((ScrollPane) find((Layer) top(), n -> n instanceof ScrollPane)).onTap(buy.posX + 1, buy.posY + 1);
		waitFor(() -> hero.belongings.backpack.contains(ware));
		assertEquals(1000 - ware.buyPrice(), Run.instance.gold);
	}

	/** A new run from the title; the floor's mobs are sent off, so nothing interrupts the hero. */
	static void start() throws Exception {
		newRun();
		Level level = Run.instance.level;
		// the mobs are taken while the hero's turn waits, none mid-turn
		waitFor(() -> Run.instance.hero.acting);
		for (Mob mob : level.mobs.toArray(new Mob[0])) {
			Actor.removeFromTurns(mob);
			level.mobs.remove(mob);
		}
		// the floor's climate would hurt the hero now and then, which stops a walk
		for (Buff b : Run.instance.hero.buffs()) if (b instanceof GateClimate) b.detach();
	}

	static int potions() {
		int n = 0;
		for (Draught d : Run.instance.hero.belongings.getAllItems(Draught.class)) n += d.quantity;
		return n;
	}

	/** Drops the item on the hero's cell and taps the cell. */
	static void pickUp(Item item) throws Exception {
		Hero hero = Run.instance.hero;
		Run.instance.level.drop(hero.pos, item);
		tap(hero.pos);
		waitFor(() -> hero.belongings.backpack.contains(item));
	}

	/** The hero waits for the player: acting, with no errand left to do. */
	static boolean ready() {
		return Run.instance.hero.acting && Run.instance.hero.errand == null;
	}

	/** Taps the cell once the hero is ready. */
	static void tap(int cell) throws Exception {
		waitFor(ItemsFromStartTest::ready);
		GameScene.cellSelector.select(cell, false, true);
	}

	/** Opens the bag by the toolbar's bag button once the hero is ready. */
	static void openBag() throws Exception {
		waitFor(ItemsFromStartTest::ready);
		GameScene.scene.hud.toolbar.tools.get(1).onClick();
	}

	/** Opens the bag, taps the item and presses the action's button. */
	static void use(Item item, String action) throws Exception {
		openBag();
		slotOf(item).onTap();
		button(action).onClick();
		gl.draw(1);
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			gl.draw(1);
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The window shown last. */
	static Node top() {
		ArrayList<Node> children = Game.currentStage.layer.children;
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i) instanceof Dialog) return children.get(i);
		}
		return null;
	}

	static ItemSlot slotOf(Item item) {
		return (ItemSlot) find((Layer) top(), n -> n instanceof ItemSlot && ((ItemSlot) n).item == item);
	}

	static StyledButton button(String label) {
		StyledButton b = (StyledButton) find((Layer) top(), n -> n instanceof StyledButton
				&& ((StyledButton) n).label != null && label.equals(((StyledButton) n).label.content));
		assertNotNull(label, b);
		return b;
	}
}
