/*
 * Exercises item behaviour against the game's static state. The before-hook points
 * Preconditions.context at a freshly built launcher activity so names and texts resolve. The
 * after-hook clears the run's hero and level and Item.curUser, which several tests set, so no test
 * sees another's hero or floor. Tests that build windows or sprites call GameHost.start() first;
 * the others work on standalone packs, heaps, weapons and mobs. Random results are checked by
 * repeating the draw and asserting bounds rather than exact values.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.items.armor.glyphs.Stone;
import at.solmerel.gate.items.food.Food;
import at.solmerel.gate.items.food.SupplyRation;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.ManaVial;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfHaste;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.items.weapon.melee.Longsword;
import at.solmerel.gate.items.weapon.missiles.ThrowingStone;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameHost;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.windows.WndEnergizeItem;
import at.solmerel.gate.windows.WndStatPoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import unnamed.EnergizeTask;
import unnamed.Preconditions;

/**
 * Robolectric lets the Android launcher activity and its assets be built inside a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	@Before
	public void setUp() {
		// item names and log texts are read through the activity's assets
		Preconditions.context = Robolectric.buildActivity(AndroidLauncher.class).get();
	}

	/**
	 * Run.instance stays null unless a test started the game, so the run fields are reset only
	 * behind that check; Item.curUser is cleared in every case.
	 */
	@After
	public void clearRun() {
		// the hero and floor set up for a window are not left to the next test
		if (Run.instance != null) {
			Run.instance.hero = null;
			Run.instance.level = null;
		}
		Item.curUser = null;
	}

	@Test
	public void generatorGivesItemsOfTheAskedCategory() {
		// Twenty draws per category make a wrong category likely to show, even though each single
		// draw is random.
		for (int i = 0; i < 20; i++) {
			assertTrue(Generator.random(Generator.Category.POTION) instanceof Draught);
			assertTrue(Generator.random(Generator.Category.FOOD) instanceof Food);
			assertTrue(Generator.random(Generator.Category.WEAPON) instanceof HandWeapon);
		}
		// a weapon asked for a tier without variation is of that tier
		assertEquals(4, Generator.randomWeapon(4, false).tier);
	}

	@Test
	public void lootDeckDealsEveryClassByItsWeightBeforeRefilling() {
		// A fresh deck starts full, so six FOOD picks use up exactly one round; a refill partway
		// through, or drawing with replacement, could make the ration count differ from 4.
		LootDeck deck = new LootDeck();
		int rations = 0;
		// FOOD weighs 4 rations, 1 jerky, 1 apple: six draws give exactly that
		for (int i = 0; i < 6; i++) {
			if (deck.pick(Generator.Category.FOOD) == SupplyRation.class) rations++;
		}
		assertEquals(4, rations);
	}

	@Test
	public void pickedUpItemsGoIntoThePackAndStack() {
		Belongings.Pack pack = new Belongings.Pack();
		ThrowingStone a = new ThrowingStone();
		ThrowingStone b = new ThrowingStone();
		a.quantity = 2;
		b.quantity = 3;
		// collect returns true when the pack took the item; b merges into a's stack instead of
		// taking a slot of its own, so one entry of 2 + 3 = 5 remains.
		assertTrue(a.collect(pack));
		assertTrue(b.collect(pack));
		assertEquals(1, pack.items.size());
		assertEquals(5, pack.items.get(0).quantity);

		// one of the stack comes off as its own item, the rest stays
		Item one = pack.items.get(0).detach(pack);
		// detach splits one off the stack of 5, leaving 4 in the pack.
		assertEquals(1, one.quantity);
		assertEquals(4, pack.items.get(0).quantity);
	}

	@Test
	public void aFullPackTakesNoNewKindButStillStacks() {
		Belongings.Pack pack = new Belongings.Pack();
		// Longswords are collected until every slot holds one, and none of them merges with
		// another, so the next longsword is refused.
		for (int i = 0; i < pack.capacity(); i++) {
			assertTrue(new Longsword().collect(pack));
		}
		assertFalse(new Longsword().collect(pack));
		ThrowingStone stone = new ThrowingStone();
		// Freeing one slot lets the first stone in as a new kind, which fills the pack again; the
		// second stone still joins its stack, so stone.quantity becomes 2.
		pack.items.remove(0);
		assertTrue(stone.collect(pack));
		assertTrue(new ThrowingStone().collect(pack));
		assertEquals(2, stone.quantity);
	}

	@Test
	public void weaponDamageRollsWithinItsBoundsForItsLevel() {
		Longsword sword = new Longsword();
		// max0 is the bound at +0; raising the level to 3 must raise it.
		int max0 = sword.max();
		sword.level = 3;
		assertTrue(sword.max() > max0);
		for (int i = 0; i < 200; i++) {
			// Called with null, each of 200 rolls must stay inside min() and max() at +3.
			int dmg = sword.damageRoll(null);
			assertTrue(dmg >= sword.min() && dmg <= sword.max());
		}
		// a damage augment raises both bounds by half
		sword.augment = Weapon.Augment.DAMAGE;
		for (int i = 0; i < 200; i++) {
			int dmg = sword.damageRoll(null);
			// Both bounds are scaled by 1.5 and rounded; for example, a max of 20 allows rolls up
			// to 30.
			assertTrue(dmg >= Math.round(sword.min() * 1.5f) && dmg <= Math.round(sword.max() * 1.5f));
		}
	}

	@Test
	public void potionOfHealingRestoresHealthUpToTheMaximum() {
		Mob mob = new Mob() {};
		mob.maxHp = 40;
		mob.hp = 5;
		// 80% of 40 plus 14 is 46, more than the 35 missing, so hp stops at the maximum of 40.
		PotionOfHealing.heal(mob);
		assertEquals(40, mob.hp);

		// 80% of 200 is 160, plus 14 gives 174; 10 + 174 = 184 stays under the cap of 200.
		mob.maxHp = 200;
		mob.hp = 10;
		PotionOfHealing.heal(mob);
		// 80% of the maximum plus 14
		assertEquals(10 + 174, mob.hp);
	}

	@Test
	public void scrollOfUpgradeRaisesTheLevelAndLiftsTheCurse() {
		ScrollOfUpgrade scroll = new ScrollOfUpgrade();
		Longsword sword = new Longsword();
		sword.cursed = true;
		// A curse does not stop the scroll from applying to a weapon, but a potion is refused.
		assertTrue(scroll.canApply(sword));
		assertFalse(scroll.canApply(new PotionOfHaste()));

		// upgradeItem acts on the item directly, without reading the scroll: +0 becomes +1 and the
		// curse is cleared.
		ScrollOfUpgrade.upgradeItem(sword);
		assertEquals(1, sword.level());
		assertFalse(sword.cursed);
	}

	@Test
	public void aRealmTreasureMadeWithoutAnItemIsAPieceOfGear() {
		GameHost.start();
		// a random weapon or armor, raised three levels over the +0 to +2 it comes with, never a pile of gold
		Item made = SecretRealms.makeArmor(null, new Stone());
		assertTrue(made instanceof Gear);
		assertTrue(made.level() >= 3 && made.level() <= 5);
	}

	@Test
	public void heapKeepsItsItemsInOrderAndGivesTheTopOne() {
		Heap heap = new Heap();
		Longsword first = new Longsword();
		PotionOfHaste second = new PotionOfHaste();
		// The item added last lies on top: peek and pickUp give the potion first, then the sword.
		heap.addItem(first);
		heap.addItem(second);
		assertSame(second, heap.peek());
		assertSame(second, heap.pickUp());
		assertSame(first, heap.pickUp());
		assertTrue(heap.isEmpty());
		// pickUp on an empty heap returns null.
		assertNull(heap.pickUp());

		// a stackable item joins its like in the heap
		heap.addItem(new ThrowingStone());
		heap.addItem(new ThrowingStone());
		// The second stone merges into the first, so the heap holds one entry of quantity 2.
		assertEquals(1, heap.items.size());
		assertEquals(2, heap.peek().quantity);
	}

	@Test
	public void itemIsStoredInABundleAndRestored() {
		Longsword sword = new Longsword();
		sword.level = 3;
		sword.levelKnown = true;
		sword.cursed = true;
		sword.augment = Weapon.Augment.SPEED;
		Bundle bundle = new Bundle();
		sword.storeInBundle(bundle);

		// The copy starts as a new Longsword, so any field not stored would keep its default and
		// fail the checks below.
		Longsword copy = new Longsword();
		copy.restoreFromBundle(bundle);
		assertEquals(3, copy.level());
		assertTrue(copy.levelKnown);
		assertTrue(copy.cursed);
		// cursedKnown was never set and quantity never changed, so they come back as false and 1.
		assertFalse(copy.cursedKnown);
		assertEquals(Weapon.Augment.SPEED, copy.augment);
		assertEquals(1, copy.quantity);
	}

	@Test
	public void unknownPotionsAndScrollsAreNamedByTheirLook() {
		// Messages.get marks a missing text with a leading "!!!", so every look of both families
		// needs its own text; the look is the failure message.
		for (String look : Draught.familyLooks.names) {
			assertFalse(look, Messages.get(Draught.class, look).startsWith("!!!"));
		}
		for (String look : Parchment.familyLooks.names) {
			assertFalse(look, Messages.get(Parchment.class, look).startsWith("!!!"));
		}
	}

	@Test
	public void readingAScrollEndsInTheReadAnimationOfEveryHeroClass() {
		// the hero's sheet is cut into the frames of all its animations
		GameHost.start();
		// An 8x8 DeveloperRoom gives the hero a floor to stand on.
		Run.instance.level = new DeveloperRoom();
		Run.instance.level.setSize(8, 8);
		for (HeroClass cls : HeroClass.values()) {
			Run.instance.hero = new Hero();
			Run.instance.hero.heroClass = cls;
			HeroSprite sprite = new HeroSprite();
			// Each class gets a new hero and sprite, and that hero becomes Item.curUser before
			// finishReading is called.
			Item.curUser = Run.instance.hero;
			Parchment.finishReading();
			// This checks identity: the sprite must be playing the very special animation object
			// of its look.
			assertSame(sprite.look.special, sprite.animation);
		}
	}

	@Test
	public void energizingPartOfAStackGivesItsShareOfTheEnergy() {
		// the window draws its panel, so the game is started first
		GameHost.start();
		Run.instance.hero = new Hero();
		// Energy starts at 0, so the gain is read directly.
		Run.instance.energy = 0;
		ManaVial vials = new ManaVial();
		vials.quantity = 3;
		// The vials sit in the hero's backpack before the window is opened on them.
		assertTrue(vials.collect(Run.instance.hero.belongings.backpack));
		WndEnergizeItem wnd = new WndEnergizeItem(vials, true, false);
		// a stack of 3 sells for 60, so two of it give 40 and one vial stays
		new EnergizeTask(wnd, vials, 2).run();
		assertEquals(40, Run.instance.energy);
		assertEquals(1, vials.quantity);
		// 60 / 3 = 20 per vial, times 2 = 40, with 3 − 2 = 1 left; the task also marks the window
		// confirmed.
		assertTrue(wnd.confirmed);
	}

	@Test
	public void aThrownItemsLandingSpendsTheThrowAndHandsTheTurnOn() {
		Run.instance.level = new DeveloperRoom();
		Run.instance.level.setSize(8, 8);
		Hero hero = Run.instance.hero = new Hero();
		ThrowingStone stone = new ThrowingStone();
		// the hero's sprite ended its throw before the stone landed, so his turn came back meanwhile
		Turns.current = hero;
		hero.acting = true;
		// dueTime is read before the landing so that its growth can be measured.
		float due = hero.dueTime;
		// call() lands the stone as the top item of a heap on cell 10, adds 1 to the hero's
		// dueTime and clears Turns.current.
		new Handling.ThrowLanding(1f, 10, hero, stone, true).call();
		assertSame(stone, Run.instance.level.heaps.get(10).peek());
		assertEquals(due + 1, hero.dueTime, 0f);
		assertNull(Turns.current);
	}

	@Test
	public void stagedStrengthNamesTheCarriedWeaponItsRequirementReaches() {
		GameHost.start();
		Run.instance.hero = new Hero();
		Longsword sword = new Longsword();
		assertTrue(sword.collect(Run.instance.hero.belongings.backpack));
		// strength 10 staged up to the sword's requirement of 16
		assertEquals(16, sword.getStrengthRequirement());
		// Six points in the first slot bring strength from 10 to 16, exactly the sword's
		// requirement, so the effects must include the eff_wield line formatted with "Longsword".
		String effects = new WndStatPoints(new int[4], null).describeEffects(0,
				WndStatPoints.simulateStats(new int[4]), WndStatPoints.simulateStats(new int[]{6, 0, 0, 0}));
		assertTrue(effects, effects.contains(Messages.format(WndStatPoints.class, "eff_wield", "Longsword")));
	}
}
