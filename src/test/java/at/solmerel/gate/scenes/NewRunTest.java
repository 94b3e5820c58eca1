/*
 * Starts a new warrior run through the Android launcher and checks the first floor. firstFloor
 * sets the hero-select state and requests InterlevelScene with DESCEND. It steps one frame so that
 * scene becomes current, then waits on its worker thread. It then steps up to ten more frames
 * until GameScene is current. The test checks depth 1, the hero on a passable cell, and its sprite
 * placed at that cell's point. @After resets the static game state so the next test is not left on
 * this run.
 */
package at.solmerel.gate.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.utils.PointF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewRunTest {

	@After
	public void stopActors() {
		// Stops the actor loop this run started, so it does not keep acting after the test.
		Actor.running = false;
		// the next start opens on the title again, not on this run's floor
		Game.currentScene = TitleScene.class;
		Game.pendingScene = null;
		Game.currentStage = null;
	}

	@Test
	public void aNewRunBuildsTheFirstFloorAndShowsTheHeroOnItsCell() throws Exception {
		GameHost.start();
		firstFloor();

		assertTrue(Game.currentStage instanceof GameScene);
		assertEquals(1, Run.instance.depth);
		assertNotNull(Run.instance.level);
		Hero hero = Run.instance.hero;
		assertTrue(Run.instance.level.passable[hero.pos]);

		HeroSprite sprite = ((GameScene) Game.currentStage).world.heroSprite;
		assertSame(hero, sprite.ch);
		PointF cell = sprite.cellToPoint(hero.pos);
		assertEquals(cell.x, sprite.posX, 0.01f);
		assertEquals(cell.y, sprite.posY, 0.01f);
	}

	/** A new warrior run, as the hero select starts it: the floor is built, then the game scene shows. */
	public static void firstFloor() throws Exception {
		GamesInProgress.selectedClass = HeroClass.WARRIOR;
		GamesInProgress.selectedSlot = 1;
		Run.instance.gameMode = Gate.GameMode.values()[0];
		Run.instance.hero = null;
		InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
		Game.requestScene(InterlevelScene.class, null);
		// One frame is needed for the requested scene to become current; the cast below relies on
		// it.
		GameHost.frame();
		((InterlevelScene) Game.currentStage).worker.join(60_000);
		// The loop is capped at ten frames, so a floor that never shows ends it and the instanceof
		// check in the test fails.
		for (int i = 0; i < 10 && !(Game.currentStage instanceof GameScene); i++) GameHost.frame();
	}
}
