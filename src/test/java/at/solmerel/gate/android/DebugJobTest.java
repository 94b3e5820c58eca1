/*
 * Checks through the real UI that a debuggable build's in-run menu, opened by the back key, leads
 * to a debug window whose commands change the run. It also checks that without the debuggable flag
 * the menu has no Debug entry. Each test starts a run through NewRunFromTitleTest, then taps
 * through WndGame, WndDebug and WndOptions. Buttons are found by their exact label with button.
 */
package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 19: in a debuggable build the run's menu (back key) offers Debug; its commands act on the run. */
@RunWith(RobolectricTestRunner.class)
public class DebugJobTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void aDebuggableBuildRunsADebugCommandFromTheMenu() throws Exception {
		// The flag is set before the run starts, so the menu opened later offers Debug.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		// Starting from level 1, the +5 command should land on exactly 6.
		assertEquals(1, hero.level);

		GlSurface gl = NewRunFromTitleTest.gl;
		gl.key(KeyEvent.KEYCODE_BACK);
		gl.tap(button(SettingsJobTest.find(Game.currentStage.root, WndGame.class), Messages.get(WndGame.class, "debug")));
		gl.tap(button(SettingsJobTest.find(Game.currentStage.root, WndDebug.class), "Hero..."));
		gl.tap(button(SettingsJobTest.find(Game.currentStage.root, WndOptions.class), "+5 levels, full heal"));
		assertEquals(6, hero.level);
		assertEquals(hero.maxHp, hero.hp);
	}

	@Test
	public void theFloorsGoNoHigherThanTheFirstAndOnToTheNextBoss() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		NewRunFromTitleTest.newRun();
		assertEquals(Gate.GameMode.ERANK, Run.instance.gameMode);
		// Asking for the floor above the first leaves the run on depth 1 in the game scene.
		floors("Floor -1");
		assertEquals(GameScene.class, Game.currentStage.getClass());
		assertEquals(1, Run.instance.depth);

		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);
		floors("Next boss floor");
		// The jump passes through the interlevel scene; in this mode the next boss floor from
		// depth 1 is depth 4, a GateBossLevel.
		NewRunFromTitleTest.run(InterlevelScene.class);
		NewRunFromTitleTest.run(GameScene.class);
		assertEquals(4, Run.instance.depth);
		assertEquals(GateBossLevel.class, Run.instance.level.getClass());
	}

	/** Back -> Debug -> Floors -> the row. */
	static void floors(String row) throws Exception {
		// Each tap draws frames, so the window it opens is on the root by the time the next find
		// looks for it.
		GlSurface gl = NewRunFromTitleTest.gl;
		gl.key(KeyEvent.KEYCODE_BACK);
		gl.tap(button(SettingsJobTest.find(Game.currentStage.root, WndGame.class), Messages.get(WndGame.class, "debug")));
		gl.tap(button(SettingsJobTest.find(Game.currentStage.root, WndDebug.class), "Floors..."));
		gl.tap(button(SettingsJobTest.find(Game.currentStage.root, WndOptions.class), row));
	}

	@Test
	public void aReleaseBuildsMenuHasNoDebug() throws Exception {
		NewRunFromTitleTest.newRun();
		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);
		// Here the debuggable flag is never set, so the label search must come back empty.
		assertNull(button(SettingsJobTest.find(Game.currentStage.root, WndGame.class), Messages.get(WndGame.class, "debug")));
	}

	/**
	 * A depth-first search of the layer tree: a RedButton matches when all the text under it,
	 * trimmed, equals the label exactly. Any other Layer, including a RedButton that does not
	 * match, is searched in child order, and the first match wins. Null means no button anywhere
	 * has that label.
	 */
	static RedButton button(Layer layer, String text) {
		for (Node n : layer.children) {
			if (n instanceof RedButton && Start.texts((Layer) n, new StringBuilder()).toString().trim().equals(text)) return (RedButton) n;
			if (n instanceof Layer) {
				RedButton b = button((Layer) n, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
