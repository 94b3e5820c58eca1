/*
 * Starts a first-floor run under Robolectric and checks two debug commands. The one built with 28
 * kills hostile mobs but spares a mob turned friendly. The one built with 27 toggles
 * DebugTools.enabled, and while it is on, damage leaves the hero's hp untouched only when
 * DeviceCompat.fallbackActive is set. The After method puts the shared static state (actors,
 * scene, stage, debug flag) back to the title screen so that the next test starts clean.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.scenes.GameHost;
import at.solmerel.gate.scenes.NewRunTest;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.TitleScene;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugCommandTest {

	@After
	public void stopActors() {
		// Stops actors, marks the title scene as current, lets any stage run one update, drops it,
		// then requests the title scene.
		Actor.running = false;
		Game.currentScene = TitleScene.class;
		if (Game.currentStage != null) Game.currentStage.onUpdate();
		Game.currentStage = null;
		Game.requestScene(TitleScene.class, null);
		// The flag is static, so leaving it on would carry into later tests.
		DebugTools.enabled = false;
	}

	/** A new run on the first floor, its actors stopped. */
	private static void firstFloor() throws Exception {
		GameHost.start();
		NewRunTest.firstFloor();
		// With actors stopped, no mob or hero acts between setup and the assertions.
		Actor.running = false;
	}

	@Test
	public void killAllEnemiesKillsTheHostileMobsAndSparesTheAllies() throws Exception {
		firstFloor();
		ArrayList<Mob> mobs = new ArrayList<>(Run.instance.level.mobs);
		// At least two mobs are needed: one to turn friendly and one left hostile.
		assertTrue(mobs.size() >= 2);
		Mob ally = mobs.get(0);
		ally.alignment = Char.Alignment.FRIEND;

		ArrayList<Mob> hostile = new ArrayList<>();
		// The hostile mobs are collected before the command runs, so the check does not depend on
		// what level.mobs holds afterwards.
		for (Mob mob : mobs) if (mob.alignment == Char.Alignment.HOSTILE) hostile.add(mob);
		assertFalse(hostile.isEmpty());

		new DebugCommand(28).run();
		assertTrue(ally.isAlive());
		for (Mob mob : hostile) assertFalse(mob.isAlive());
	}

	@Test
	public void godModeSwallowsDamageOnlyInADebuggableBuild() throws Exception {
		firstFloor();
		Hero hero = Run.instance.hero;
		// The first run switches the flag on; the second run below switches it off again.
		new DebugCommand(27).run();
		assertTrue(DebugTools.enabled);

		DeviceCompat.fallbackActive = true;
		hero.damage(5, this);
		// This assumes the hero starts at full hp: 5 damage with the fallback flag set leaves hp
		// at maxHp.
		assertEquals(hero.maxHp, hero.hp);
		DeviceCompat.fallbackActive = false;
		hero.damage(5, this);
		// The same 5 damage with the flag cleared lowers hp.
		assertTrue(hero.hp < hero.maxHp);

		new DebugCommand(27).run();
		assertFalse(DebugTools.enabled);
	}
}
