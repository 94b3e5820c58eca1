package at.solmerel.gate.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.RankingsScene;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.BadgesList;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.windows.WndBadge;
import at.solmerel.gate.windows.WndRanking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8, its showing half: a badge earned in a run is shown on the run's result and in its ranking, and opens in its window. */
@RunWith(RobolectricTestRunner.class)
public class BadgesJobTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void badgesEarnedInARunShowOnItsResultAndInItsRankingAfterARestart() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		while (hero.level < 6) hero.gainXp(hero.xpToNextLevel() - hero.xp, null);
		hero.hp = 1;
		Buff.attachWithAmount(hero, Poison.class, 9).onTick();
		assertFalse(hero.isAlive());
		NewRunFromTitleTest.run(RunResultScene.class);

		// the rewards tab of the result page
		RunResultScene.Page page = SettingsJobTest.find(Game.currentStage.layer, RunResultScene.Page.class);
		NewRunFromTitleTest.gl.tap(SettingsJobTest.find(page, PageTabs.class).buttons[1]);
		RunResultScene.BadgeGrid grid = SettingsJobTest.find(page, RunResultScene.BadgeGrid.class);
		assertNotNull(grid);
		String title = Badge.DEATH_FROM_POISON.title();
		boolean opened = false;
		for (Pressable cell : grid.cells) {
			NewRunFromTitleTest.gl.tap(cell);
			WndBadge wnd = SettingsJobTest.find(Game.currentStage.layer, WndBadge.class);
			opened |= Start.texts(wnd, new StringBuilder()).toString().contains(title);
			NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);
		}
		assertTrue(opened);

		// after a restart, the title's rankings: the death's badge is kept, the run's record lists the level badge among its awards
		Actor.running = false;
		Game.currentScene = TitleScene.class;
		Game.currentStage = null;
		Game.started = false;
		BadgeStore.earnedBadges = null;
		NewRunFromTitleTest.gl = new GlSurface(Robolectric.buildActivity(AndroidLauncher.class)
				.create().start().resume().visible().get());
		NewRunFromTitleTest.gl.start(5);
		NewRunFromTitleTest.gl.tap(SettingsJobTest.row(Game.currentStage.layer, Messages.get(TitleScene.class, "rankings")));
		NewRunFromTitleTest.run(RankingsScene.class);
		// the badge of the death was written when the run ended, so the badges read back hold it
		assertTrue(BadgeStore.earnedBadges.contains(Badge.DEATH_FROM_POISON));
		NewRunFromTitleTest.gl.tap(SettingsJobTest.find(Game.currentStage.layer, RankingsScene.RecordCard.class));
		WndRanking ranking = SettingsJobTest.find(Game.currentStage.layer, WndRanking.class);
		NewRunFromTitleTest.gl.tap(SettingsJobTest.find(ranking, PageTabs.class).buttons[3]);
		BadgesList.Row row = null;
		for (BadgesList.Row r : SettingsJobTest.find(ranking, BadgesList.class).rows) {
			if (r.badge == Badge.LEVEL_REACHED_1) row = r;
		}
		NewRunFromTitleTest.gl.tap(row);
		assertTrue(Start.texts(SettingsJobTest.find(Game.currentStage.layer, WndBadge.class), new StringBuilder())
				.toString().contains(Badge.LEVEL_REACHED_1.title()));
	}
}
