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
import at.solmerel.gate.items.potions.PotionOfFrost;
import at.solmerel.gate.items.potions.PotionOfHaste;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfLiquidFlame;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.weapon.melee.Longsword;
import at.solmerel.gate.items.weapon.missiles.ThrowingStone;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.plants.Fadeleaf;
import at.solmerel.gate.plants.Firebloom;
import at.solmerel.gate.plants.Icecap;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.plants.Swiftthistle;
import at.solmerel.gate.scenes.CraftingScene;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.ItemSlot;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.View;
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
		// on a plain floor cell with two more in a line before a wall, so the steps below are plain steps
		int from = -1, step = 0;
		while (step == 0 && from < level.map.length - 1) step = throwStep(level, ++from);
		assertTrue("a line of three floor cells before a wall", step != 0);
		Transit.teleportTo(from, hero);
		int next = from + step, wall = from + 3 * step, behind = wall + step, before = wall - step;

		// a tap on a heap walks the hero there and picks its item up
		PotionOfHealing potion = new PotionOfHealing();
		level.drop(next, potion);
		tap(next);
		// a secret the hero notices on the way stops the errand there: the player taps again
		waitFor(() -> ready() && hero.pos == next);
		if (!has(potion)) tap(next);
		waitFor(() -> has(potion));
		assertEquals(next, hero.pos);

		// the bag button, the item's slot, its action
		hero.hp = 1;
		use(potion, "DRINK");
		waitFor(() -> ready() && hero.hp == hero.maxHp);
		assertFalse(has(potion));

		Longsword sword = new Longsword();
		pickUp(sword);
		use(sword, "EQUIP");
		waitFor(() -> hero.belongings.getMainWeapon() == sword);

		// one stone of the stack, thrown past the wall, stops on the last open cell before it; the
		// rest is dropped at the hero's feet
		ThrowingStone stones = new ThrowingStone();
		stones.quantity = 3;
		pickUp(stones);
		use(stones, "THROW");
		// the item's window is gone, so the next tap reaches the map
		gl.tapCell(behind);
		waitFor(() -> level.heaps.get(before) != null);
		assertEquals(1, level.heaps.get(before).peek().quantity);
		use(stones, "DROP");
		waitFor(() -> level.heaps.get(hero.pos) != null);
		assertSame(stones, level.heaps.get(hero.pos).pickUp());

		// reading an unknown scroll of identify names it, then identifies the potion picked
		PotionOfHaste haste = new PotionOfHaste();
		pickUp(haste);
		ScrollOfIdentify scroll = new ScrollOfIdentify();
		pickUp(scroll);
		// a second scroll of the kind stacks on the first
		level.drop(hero.pos, new ScrollOfIdentify());
		tap(hero.pos);
		waitFor(() -> scroll.quantity == 2);
		assertFalse(haste.isIdentified());
		use(scroll, "READ");
		gl.tap(slotOf(haste));
		assertTrue(haste.isIdentified());

		// held in the bag, the potion goes to the selected quick slot, whose button drinks it
		openBag();
		gl.hold(slotOf(haste));
		waitFor(ItemsFromStartTest::ready);
		gl.tap(GameScene.scene.hud.toolbar.tools.get(2 + QuickSlotButton.selectedIndex));
		waitFor(() -> ready() && !has(haste));

		// three seeds at a crafting table brew a potion
		pickUp(new Swiftthistle.Seed());
		pickUp(new Icecap.Seed());
		pickUp(new Fadeleaf.Seed());
		level.map[from] = 9;
		tap(from);
		waitFor(() -> Game.currentStage instanceof CraftingScene);
		CraftingScene crafting = (CraftingScene) Game.currentStage;
		for (ItemSlot slot : new ArrayList<>(crafting.slots)) {
			if (slot.item instanceof Plant.Seed) gl.tap((ItemSlot) find(crafting.layer, n -> n instanceof ItemSlot && ((ItemSlot) n).item == slot.item));
		}
		int potions = potions();
		gl.tap(crafting.craft);
		assertEquals(potions + 1, potions());
		assertTrue(hero.belongings.getAllItems(Plant.Seed.class).isEmpty());
		gl.tap(button(crafting.layer, "Back"));
		waitFor(() -> Game.currentStage instanceof GameScene);

		// gold picked up goes to the run's purse and buys a ware on the hero's cell in its sale window
		Run.instance.gold = 960;
		level.drop(hero.pos, new Gold(40));
		tap(hero.pos);
		waitFor(() -> ready() && Run.instance.gold == 1000);
		PotionOfHealing ware = new PotionOfHealing();
		level.drop(hero.pos, ware).type = Heap.Type.FOR_SALE;
		tap(hero.pos);
		waitFor(() -> top() instanceof WndGuildList);
		gl.tap(button("Buy"));
		waitFor(() -> has(ware));
		assertEquals(1000 - ware.buyPrice(), Run.instance.gold);
	}

	@Test
	public void oneStackOfSeedsFillsEachPlaceOfTheRecipe() throws Exception {
		start();
		Hero hero = Run.instance.hero;
		Level level = Run.instance.level;
		// a crafting table beside the hero, the seeds in the pack
		int table = 0;
		while (!ModesJobTest.freeFloor(level, table) || !ModesJobTest.freeFloor(level, table + 1)) table++;
		Transit.teleportTo(table + 1, hero);
		level.map[table] = 9;
		waitFor(ItemsFromStartTest::ready);
		Firebloom.Seed three = new Firebloom.Seed();
		three.quantity = 3;
		three.collect();
		Icecap.Seed five = new Icecap.Seed();
		five.quantity = 5;
		five.collect();
		tap(table);
		waitFor(() -> Game.currentStage instanceof CraftingScene);
		CraftingScene crafting = (CraftingScene) Game.currentStage;

		// three taps on one stack put three of its seeds in; they brew its own potion and the stack is gone
		for (int i = 0; i < 3; i++) gl.tap(slotIn(crafting, three));
		gl.tap(crafting.craft);
		assertFalse(hero.belongings.backpack.contains(three));
		assertEquals(1, hero.belongings.getAllItems(PotionOfLiquidFlame.class).size());

		// a tap past the stack's count takes its seeds back out; three of five are used and two stay
		for (int i = 0; i < 6; i++) gl.tap(slotIn(crafting, five));
		assertTrue(crafting.chosen.isEmpty());
		for (int i = 0; i < 3; i++) gl.tap(slotIn(crafting, five));
		gl.tap(crafting.craft);
		assertTrue(hero.belongings.backpack.contains(five));
		assertEquals(2, five.quantity);
		assertEquals(1, hero.belongings.getAllItems(PotionOfFrost.class).size());
	}

	static ItemSlot slotIn(CraftingScene crafting, Item item) {
		return (ItemSlot) find(crafting.layer, n -> n instanceof ItemSlot && ((ItemSlot) n).item == item);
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

	/** The step (right, left, down or up) from a free floor cell along two more, then a wall with a cell behind it; 0 if none. */
	static int throwStep(Level level, int c) {
		int w = level.width;
		for (int d : new int[] {1, -1, w, -w}) {
			int behind = c + 4 * d;
			if (behind >= 0 && behind < level.map.length && (Math.abs(d) == w || behind / w == c / w)
					&& ModesJobTest.freeFloor(level, c) && ModesJobTest.freeFloor(level, c + d) && ModesJobTest.freeFloor(level, c + 2 * d)
					&& level.solid[c + 3 * d]) return d;
		}
		return 0;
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
		waitFor(() -> has(item));
	}

	/** The hero waits for the player: acting, with no errand left to do, and the view has come to the hero. */
	static boolean ready() {
		Hero hero = Run.instance.hero;
		View v = GameScene.cellSelector.getView();
		return hero.acting && hero.errand == null
				&& Math.abs(v.center.x + v.viewWidth / 2f - hero.sprite.getCenter().x) < 2
				&& Math.abs(v.center.y + v.viewHeight / 2f - hero.sprite.getCenter().y) < 2;
	}

	/** The item is in the pack, read while the hero waits, so that the actor thread doesn't change the pack meanwhile. */
	static boolean has(Item item) {
		return ready() && Run.instance.hero.belongings.backpack.contains(item);
	}

	/** Taps the cell once the hero is ready. */
	static void tap(int cell) throws Exception {
		waitFor(ItemsFromStartTest::ready);
		gl.tapCell(cell);
	}

	/** Opens the bag by the toolbar's bag button once the hero is ready. */
	static void openBag() throws Exception {
		waitFor(ItemsFromStartTest::ready);
		gl.tap(GameScene.scene.hud.toolbar.tools.get(1));
	}

	/** Opens the bag, taps the item and its action's button. */
	static void use(Item item, String action) throws Exception {
		openBag();
		gl.tap(slotOf(item));
		gl.tap(button(action));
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
		return button((Layer) top(), label);
	}

	static StyledButton button(Layer layer, String label) {
		StyledButton b = (StyledButton) find(layer, n -> n instanceof StyledButton
				&& ((StyledButton) n).label != null && label.equals(((StyledButton) n).label.content));
		assertNotNull(label, b);
		return b;
	}
}
