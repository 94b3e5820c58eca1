package at.solmerel.gate.levels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.journal.Guidebook;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.windows.WndJournal;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5 from the start: the first run's guide page, the stairs down to floor 2 and back up, on down to the boss floor; a fall. */
@RunWith(RobolectricTestRunner.class)
public class StairsFromStartTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	/** Taps the cell until the result shows, again when a mob coming into view stopped the hero, as a player does. */
	static void tap(int cell, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			if (i % 50 == 0) NewRunFromTitleTest.gl.tapCell(cell);
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(10);
		}
	}

	/** The hero is put on the stairs, as a teleport does, and taps them; frames run until the next floor shows. */
	static void takeStairs(int cell) throws Exception {
		int depth = Run.instance.depth;
		Run.instance.hero.moveTo(cell, false);
		Run.instance.hero.sprite.place(cell);
		tap(cell, () -> Run.instance.depth != depth || Game.currentStage instanceof InterlevelScene);
		NewRunFromTitleTest.run(GameScene.class);
	}

	@Test
	public void theStairsLeadDownAndBackUp() throws Exception {
		NewRunFromTitleTest.newRun();
		Level first = Run.instance.level;
		int exit = first.exit();

		// the first run's tutorial: the guide's first page lies in the entrance room; picking it up opens it
		int book = -1;
		for (Heap h : first.heaps.valueList()) if (h.peek() instanceof Guidebook) book = h.pos;
		assertTrue(((RegularLevel) first).entrance.isInside(first.cellToPoint(book)));
		Run.instance.hero.moveTo(book, false);
		Run.instance.hero.sprite.place(book);
		tap(book, () -> NewRunFromTitleTest.find(Game.currentStage.layer, WndJournal.class, "WndJournal") != null);
		assertTrue(Document.ADVENTURERS_GUIDE.isFound("Intro"));
		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);

		takeStairs(exit);
		Level second = Run.instance.level;
		assertEquals(2, Run.instance.depth);
		assertNotSame(first, second);
		assertTrue(second.getEntrance().contains(Run.instance.hero.pos));

		takeStairs(second.entrance());
		assertEquals(1, Run.instance.depth);
		assertEquals(exit, Run.instance.hero.pos);
		assertArrayEquals(first.map, Run.instance.level.map);

		// on down to the first world's boss floor, its boss in the arena
		while (Run.instance.depth < Gate.biomeLength()) takeStairs(Run.instance.level.exit());
		assertEquals(GateBossLevel.class, Run.instance.level.getClass());
		GateBossLevel boss = (GateBossLevel) Run.instance.level;
		boolean held = false;
		for (Mob m : boss.mobs) held |= m instanceof GateBoss && boss.arena.isInside(boss.cellToPoint(m.pos));
		assertTrue(held);
	}

	@Test
	public void aFallThroughAChasmLandsTheHeroOnTheNextFloor() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		Chasm.heroFall(hero.pos);
		NewRunFromTitleTest.run(InterlevelScene.class);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(2, Run.instance.depth);
		// landed: hurt, and the next chasm asks again before he jumps
		assertTrue(hero.hp < hero.maxHp);
		assertFalse(Run.instance.fall.active);
	}
}
