/*
 * Tests combat, death, buffs and saving on a hero and a mob placed by hand. setUp gives asset
 * loading an activity context, resets the actors and builds a 5 by 5 Level whose build does
 * nothing. The hero stands at cell 6 and the mob at cell 7; on a 5-wide grid those are (1,1) and
 * (2,1), side by side. The mob starts at 50 of 50 hp.
 */
package at.solmerel.gate.actors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.HunterLancer;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import unnamed.Amount;
import unnamed.Preconditions;

@RunWith(RobolectricTestRunner.class)
public class CharTest {

	private Hero hero;
	private Mob mob;

	@Before
	public void setUp() {
		// deaths and hunger log texts, read through the activity's assets
		Preconditions.context = Robolectric.buildActivity(AndroidLauncher.class).get();
		Actor.resetAll();
		Level level = new Level() {
			@Override
			public boolean build() {
				return true;
			}
		};
		level.setSize(5, 5);
		Run.instance.level = level;
		hero = new Hero();
		hero.pos = 6;
		Run.instance.hero = hero;
		mob = new Mob() {};
		mob.pos = 7;
		mob.hp = mob.maxHp = 50;
		// the mob watches the hero, so it defends with its full defence
		mob.sawFoe = true;
		// One entry per level cell, with only the hero's cell marked as seen.
		mob.fieldOfView = new boolean[level.length];
		mob.fieldOfView[hero.pos] = true;
	}

	@Test
	public void heroAttackHitsOrMissesByAccuracyAndDefence() {
		// The test relies on these extremes giving a sure hit, and then a sure miss that leaves hp
		// untouched.
		hero.accuracy = 10;
		mob.retaliation = 0;
		assertTrue(hero.attack(mob));
		assertTrue(mob.hp < 50);

		int hpAfterHit = mob.hp;
		hero.accuracy = 0;
		mob.retaliation = 5;
		assertFalse(hero.attack(mob));
		assertEquals(hpAfterHit, mob.hp);
	}

	@Test
	public void charDiesAtZeroHealthAndLeavesTurns() {
		Actor.scheduleNow(mob);
		assertTrue(Actor.isQueued(mob));
		// Damage equal to the current hp takes it to exactly zero, which must also drop the mob
		// from the turns, from the chars and from cell 7's occupancy.
		mob.damage(mob.hp, hero);
		assertFalse(mob.isAlive());
		assertFalse(Actor.isQueued(mob));
		assertFalse(Actor.getChars().contains(mob));
		assertNull(Turns.occupancy.getAt(mob.pos));
	}

	@Test
	public void poisonTicksEachTurnAndDetachesWhenSpent() {
		Actor.scheduleNow(mob);
		Poison poison = Buff.attachScaled(mob, Poison.class, Poison::new, 3f);
		assertTrue(Turns.isQueued(poison));
		// Traced: 50 becomes 48 after the first tick and 46 after the third, after which the buff
		// is gone and no longer queued.
		poison.act();
		assertEquals(48, mob.hp);
		assertNotNull(mob.buff(Poison.class));
		poison.act();
		poison.act();
		assertEquals(46, mob.hp);
		assertNull(mob.buff(Poison.class));
		assertFalse(Turns.isQueued(poison));
	}

	@Test
	public void hungerGrowsThenStarves() {
		hero.hp = hero.maxHp = 20;
		Hunger hunger = Buff.getOrAttach(hero, Hunger.class, Hunger::new);
		hunger.act();
		assertEquals(Hunger.STEP, hunger.hungerLevel(), 0f);
		// Hp is still 20 when starving is reached; only the act after that costs health.
		while (!hunger.isStarving()) {
			hunger.act();
		}
		assertEquals(20, hero.hp);
		hunger.act();
		assertTrue(hero.hp < 20);
		// Satisfying by STARVING brings the level back to 0.
		hunger.satisfy(Hunger.STARVING);
		assertEquals(0f, hunger.hungerLevel(), 0f);
		assertFalse(hunger.isStarving());
	}

	@Test
	public void charIsRestoredFromBundleWithItsBuffs() {
		mob.hp = 30;
		Buff.attachScaled(mob, Poison.class, Poison::new, 4f);
		Bundle bundle = new Bundle();
		mob.storeInBundle(bundle);

		Mob copy = new Mob() {};
		// The copy has no setup of its own, so pos 7, maxHp 50 and the poison with 4 left all come
		// from the bundle.
		copy.restoreFromBundle(bundle);
		assertEquals(30, copy.hp);
		assertEquals(50, copy.maxHp);
		assertEquals(7, copy.pos);
		Poison poison = copy.buff(Poison.class);
		assertNotNull(poison);
		assertEquals(4f, poison.left, 0f);
		assertTrue(poison.attached);
	}

	@Test
	public void aWoundedHunterKeepsItsHealthWhenItsChapterIsRestored() {
		HunterLancer hunter = new HunterLancer();
		// Restoring the chapter must not reset hp: the copy keeps 12 rather than its maxHp.
		hunter.setChapter(2);
		hunter.hp = 12;
		Bundle bundle = new Bundle();
		hunter.storeInBundle(bundle);

		HunterLancer copy = new HunterLancer();
		copy.restoreFromBundle(bundle);
		assertEquals(2, copy.chapter);
		assertEquals(hunter.maxHp, copy.maxHp);
		assertEquals(12, copy.hp);
	}

	@Test
	public void aBuffAttachedThroughItsLambdaGroupIsTheClassItsCallSiteNames() {
		// as StrikeTalents, ClassRules and KillRules poison their target
		Poison poison = Buff.getOrAttach(mob, Poison.class, new Amount(22));
		assertTrue(poison != null && mob.buff(Poison.class) == poison);
		// A second call finds the poison already attached instead of adding another.
		assertTrue(Buff.getOrAttach(mob, Poison.class, new Amount(22)) == poison);
	}
}
