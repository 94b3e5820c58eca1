package at.solmerel.gate.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Errand;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.items.weapon.melee.Flail;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.items.weapon.melee.HookAxe;
import at.solmerel.gate.items.weapon.melee.Quarterstaff;
import at.solmerel.gate.items.weapon.melee.RoundShield;
import at.solmerel.gate.items.weapon.melee.Sword;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameHost;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Preconditions;

/** Rules of the turn loop that turn play rests on: sprite moves, deferred mob attacks, the run's loadout skill. */
@RunWith(RobolectricTestRunner.class)
public class TurnRulesTest {

	@After
	public void stopActors() {
		Actor.running = false;
		Game.currentScene = TitleScene.class;
		Game.pendingScene = null;
		Game.currentStage = null;
		// the next test reads its own application's settings
		GameSettings.prefs = null;
	}

	private Hero hero;
	private Mob mob;
	private Layer layer;

	/** A 5x5 floor in sight, the hero on 6 and a mob on 7, both with sprites on a layer. */
	private void floor() {
		Preconditions.context = Robolectric.buildActivity(AndroidLauncher.class).get();
		Actor.resetAll();
		Level level = new Level() {
			@Override
			public boolean build() {
				return true;
			}
		};
		level.setSize(5, 5);
		java.util.Arrays.fill(level.visible, true);
		Run.instance.level = level;
		layer = new Layer();
		hero = new Hero();
		hero.pos = 6;
		Run.instance.hero = hero;
		mob = new Mob() {};
		mob.pos = 7;
		mob.hp = mob.maxHp = 50;
		for (Char ch : new Char[]{hero, mob}) {
			ch.sprite = new CharSprite();
			ch.sprite.ch = ch;
			layer.add(ch.sprite);
			Actor.scheduleNow(ch);
		}
	}

	@Test
	public void aStepEndsWithinItsIntervalAndWakesTheWaitingActor() throws Exception {
		floor();
		unnamed.Objects2.host = null;
		hero.sprite.moveTo(6, 11);
		assertTrue(hero.sprite.isMoving);
		// the step starts on the game thread, as the next frame runs what was posted to it
		for (at.solmerel.gate.utils.Callback c : Game.pendingCallbacks) c.call();
		Game.pendingCallbacks.clear();
		Thread waiter = new Thread(() -> {
			try {
				Turns.waitForSprite(hero);
			} catch (InterruptedException ignored) {
			}
		});
		waiter.start();
		Thread.sleep(100);
		Game.frameDelta = CharSprite.MOVE_INTERVAL;
		layer.update();
		assertFalse(hero.sprite.isMoving);
		// woken by the move's end, not by the wait's 3 s limit
		waiter.join(1000);
		assertFalse(waiter.isAlive());
	}

	@Test
	public void aMobsDeferredAttackLandsWhenItsAnimationEnds() {
		floor();
		mob.sprite.attack = new Flipbook.Animation(15, false);
		float due = mob.dueTime;
		Turns.current = mob;
		assertFalse(mob.attackOrSpot(hero));
		assertTrue(mob.lastAttacker == hero);
		mob.sprite.onAnimationComplete(mob.sprite.attack);
		assertNull(mob.lastAttacker);
		assertTrue(mob.dueTime > due);
		assertNull(Turns.current);
	}

	@Test
	public void aRootedHeroLosesTheTurnOfItsStepAndHandsTheTurnOn() {
		floor();
		hero.rooted = true;
		hero.errand = Errand.of(Errand.Kind.WALK, 11);
		float due = hero.dueTime;
		Turns.current = hero;
		assertFalse(hero.act());
		assertEquals(6, hero.pos);
		assertEquals(due + 1, hero.dueTime, 0f);
		// the mobs act next; the hero is not left current, waiting for a tap that would not come
		assertNull(Turns.current);
	}

	@Test
	public void theLoadoutSkillChosenForTheClassIsEquippedInTheNewRun() {
		GameHost.start();
		// as the loadout window's skill card stores the choice
		GameSettings.putString("loadout_skill_" + HeroClass.WARRIOR.name(), Loadout.SystemSkill.CRAFTSMAN.name());
		GamesInProgress.selectedClass = HeroClass.WARRIOR;
		Run.newGame();
		assertTrue(Loadout.SystemSkill.CRAFTSMAN.isEquipped());
		assertFalse(Loadout.SystemSkill.ANALYSIS.isEquipped());
	}

	@Test
	public void aShovedMobLandsOnItsNewCellAndKeepsItsTurns() {
		floor();
		// no sprite in a scene, so the push lands at once
		mob.sprite = null;
		WandOfBlastWave.throwChar(mob, new Sightline(7, 9, 6), 1, false, false, null);
		for (Actor a : new java.util.ArrayList<>(Turns.queue)) if (a instanceof Pushing) a.act();
		assertEquals(8, mob.pos);
		assertSame(mob, Turns.occupancy.getAt(8));
		// still in the turns, to act again
		assertTrue(Actor.isQueued(mob));
	}

	@Test
	public void aFastStanceTakesNoTimeAndAPlainOneATurnAndBothHandTheTurnOn() {
		floor();
		for (HandWeapon w : new HandWeapon[]{new RoundShield(), new Quarterstaff()}) {
			float due = hero.dueTime;
			Turns.current = hero;
			hero.acting = true;
			w.spec.art.activate(hero, w, null);
			assertEquals(w instanceof RoundShield ? due : due + 1, hero.dueTime, 0f);
			assertNull(Turns.current);
		}
	}

	@Test
	public void aWeaponArtsSpinBlowAndSweepSpendTheirTimeAndHandTheTurnOn() {
		floor();
		java.util.Arrays.fill(Run.instance.level.visited, true);
		mob.alignment = Char.Alignment.HOSTILE;
		hero.sprite.attack = new Flipbook.Animation(15, false);
		for (HandWeapon w : new HandWeapon[]{new Flail(), new Sword(), new HookAxe()}) {
			hero.belongings.mainWeapon = w;
			Buff.attachTo(hero, HandWeapon.Reserve.class).mainCount = 3;
			float due = hero.dueTime;
			Turns.current = hero;
			hero.acting = true;
			w.spec.art.activate(hero, w, mob.pos);
			hero.sprite.onAnimationComplete(hero.sprite.attack);
			assertTrue(w.name(), hero.dueTime > due);
			assertNull(w.name(), Turns.current);
		}
	}
}
