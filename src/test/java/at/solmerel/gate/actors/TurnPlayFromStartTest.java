package at.solmerel.gate.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Bestiary;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.TitleScene;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3 from the start: a new run, then the hero moves and fights by cells selected as taps select them. */
@RunWith(RobolectricTestRunner.class)
public class TurnPlayFromStartTest {

	@After
	public void stopActors() {
		Actor.running = false;
		Game.currentScene = TitleScene.class;
		if (Game.currentStage != null) Game.currentStage.onUpdate();
		Game.currentStage = null;
		Game.requestScene(TitleScene.class, null);
	}

	@Test
	public void theHeroMovesAndFightsByCellSelection() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		Level level = Run.instance.level;
		Hunger hunger = hero.buff(Hunger.class);
		System.out.println("buffs " + hero.buffs() + " quick " + Run.instance.quickSlot.item(0) + " " + Run.instance.quickSlot.item(1) + " hunger " + hunger.level + " hp " + hero.hp);
		for (int dy = -2; dy <= 2; dy++) { StringBuilder sb = new StringBuilder(); for (int dx = -2; dx <= 2; dx++) { int c = hero.pos + dx + dy * level.width; sb.append(level.map[c]).append(level.passable[c] ? "p" : "-").append(Turns.occupancy.getAt(c) != null ? "o" : " ").append(" "); } System.out.println(sb); }
		int to = freeNeighbour(hero.pos);
		turn(to);
		System.out.println("hero at " + hero.pos + " time " + Turns.time + " due " + hero.dueTime);

		Mob mob = Bestiary.spawnList(1).get(0).getDeclaredConstructor().newInstance();
		mob.pos = freeNeighbour(hero.pos);
		GameScene.add(mob);
		float due = mob.dueTime;
		for (int i = 0; i < 3 && mob.dueTime == due; i++) turn(hero.pos);
		System.out.println("mob " + mob + " due " + due + " -> " + mob.dueTime + " hero hp " + hero.hp + " mind " + mob.mind + " recent " + Turns.describeRecent());

		mob.hp = 1;
		for (int i = 0; i < 20 && mob.isAlive(); i++) turn(mob.pos);
		System.out.println("mob " + mob.isAlive() + " xp " + hero.xp + " lvl " + hero.level + " mobs " + level.mobs.contains(mob));
		for (int i = 0; i < 12; i++) turn(hero.pos);
		System.out.println("hunger " + hunger.level + " time " + Turns.time + " buffs " + hero.buffs());
	}

	/** Selects a cell as a tap does and draws frames until the hero waits for the next one. */
	private static void turn(int cell) throws Exception {
		Hero hero = Run.instance.hero;
		GameScene.cellSelector.select(cell, false, false);
		until(() -> hero.errand == null && hero.acting);
	}

	private static int freeNeighbour(int cell) {
		Level level = Run.instance.level;
		for (int n : new int[]{1, -1, level.width, -level.width, level.width + 1, level.width - 1, -level.width + 1, -level.width - 1}) {
			if (level.passable[cell + n] && Turns.occupancy.getAt(cell + n) == null) return cell + n;
		}
		return -1;
	}

	private static void tap(int cell) {
		GameScene.cellSelector.select(cell, false, false);
	}

	private static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(5);
		}
		if (!done.getAsBoolean()) {
			Hero hero = Run.instance.hero;
			System.out.println("STUCK pos " + hero.pos + " acting " + hero.acting + " errand " + hero.errand + " current " + Turns.current + " time " + Turns.time + " due " + hero.dueTime);
			for (StackTraceElement e : at.solmerel.gate.scenes.ActorThread.thread.getStackTrace()) System.out.println("  at " + e);
		}
		assertTrue(done.getAsBoolean());
	}
}
