package at.solmerel.gate.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Bones;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.ui.BadgesGrid;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndRanking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunEndTest {

	@After
	public void stopActors() {
		Actor.running = false;
		Game.currentScene = TitleScene.class;
		Game.pendingScene = null;
		Game.currentStage = null;
	}

	static void frames(Class<?> scene) throws Exception {
		for (int i = 0; i < 300 && !scene.isInstance(Game.currentStage); i++) {
			GameHost.frame();
			Thread.sleep(10);
		}
	}

	/** Starts a run and lets poison kill the hero, through to the result scene. */
	static void dieOfPoison() throws Exception {
		GameHost.start();
		GamesInProgress.selectedClass = HeroClass.WARRIOR;
		GamesInProgress.selectedSlot = 1;
		Run.instance.gameMode = Gate.GameMode.values()[0];
		Run.instance.hero = null;
		InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
		Game.requestScene(InterlevelScene.class, null);
		frames(GameScene.class);
		assertTrue(Game.currentStage instanceof GameScene);

		Hero hero = Run.instance.hero;
		hero.hp = 1;
		Poison poison = Buff.attachWithAmount(hero, Poison.class, 9);
		poison.onTick();
		assertFalse(hero.isAlive());
		frames(RunResultScene.class);
		assertTrue(String.valueOf(Game.currentStage), Game.currentStage instanceof RunResultScene);
	}

	@Test
	public void aDeathIsRankedAndItsRecordOpensFromTheRankings() throws Exception {
		dieOfPoison();
		Rankings.Record rec = Rankings.INSTANCE.records.get(Rankings.INSTANCE.lastRecord);
		assertEquals(Poison.class, rec.cause);
		assertEquals(HeroClass.WARRIOR, FileUtils.read(Bones.BONES_FILE).getEnum("hero_class", HeroClass.class, null));

		Game.requestScene(RankingsScene.class, null);
		frames(RankingsScene.class);
		RankingsScene.RecordCard card = find(Game.currentStage.layer, RankingsScene.RecordCard.class, rec);
		assertNotNull(card);
		card.onTap();
		assertNotNull(find(Game.currentStage.layer, WndRanking.class, null));
	}

	@Test
	public void aBadgeEarnedInPlayIsShownInTheGrid() throws Exception {
		dieOfPoison();
		assertTrue(BadgeStore.earnedBadges.contains(Badge.DEATH_FROM_POISON));
		boolean shown = false;
		for (BadgesGrid.Cell cell : new BadgesGrid().cells) {
			shown |= cell.badge == Badge.DEATH_FROM_POISON && cell.unlocked;
		}
		assertTrue(shown);
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Layer layer, Class<T> type, Object record) {
		for (Node n : layer.children) {
			if (type.isInstance(n) && (record == null || ((RankingsScene.RecordCard) n).record.id.equals(((Rankings.Record) record).id))) return (T) n;
			if (n instanceof Layer) {
				T t = find((Layer) n, type, record);
				if (t != null) return t;
			}
		}
		return null;
	}
}
