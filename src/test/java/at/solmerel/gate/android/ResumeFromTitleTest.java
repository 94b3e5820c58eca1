package at.solmerel.gate.android;

import static at.solmerel.gate.android.NewRunFromTitleTest.find;
import static at.solmerel.gate.android.NewRunFromTitleTest.gl;
import static at.solmerel.gate.android.NewRunFromTitleTest.newRun;
import static at.solmerel.gate.android.NewRunFromTitleTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.StartScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6 from the start: a new run is saved, listed by the start scene and resumed from it. */
@RunWith(RobolectricTestRunner.class)
public class ResumeFromTitleTest {

	@After
	public void stopActors() {
		Actor.running = false;
		// the next launch opens on the title again, not on this run's floor
		Game.currentScene = TitleScene.class;
		if (Game.currentStage != null) Game.currentStage.onUpdate();
		Game.currentStage = null;
		Game.requestScene(TitleScene.class, null);
	}

	@Test
	public void theSavedRunIsListedAndResumes() throws Exception {
		newRun();
		int pos = Run.instance.hero.pos, length = Run.instance.level.length;
		// the game menu's main menu button: save, then the title
		WndGame.saveThen(() -> Game.requestScene(TitleScene.class, null));
		run(TitleScene.class);
		gl.tap((WndPage.Row) find(Game.currentStage.layer, WndPage.Row.class, null));
		run(StartScene.class);

		Pressable slot = (Pressable) find(Game.currentStage.layer, StartScene.RunButton.class, "RunButton");
		assertNotNull(slot);
		Run.instance.hero = null;
		Run.instance.level = null;
		gl.tap(slot);
		gl.tap((StyledButton) find(Game.currentStage.layer, StyledButton.class, "WndGameInProgress$1"));
		run(GameScene.class);
		assertEquals(HeroClass.WARRIOR, Run.instance.hero.heroClass);
		assertEquals(pos, Run.instance.hero.pos);
		assertEquals(length, Run.instance.level.length);
		// a new run's bounty is still open when it is resumed
		assertFalse(Run.instance.quests.bountyDone);
	}

}
