package at.solmerel.gate.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Bones;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Bestiary;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.IronGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.android.Start;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.levels.traps.GrimTrap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.ui.BadgesGrid;
import at.solmerel.gate.ui.GameLog;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.Toolbar;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndRanking;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunEndTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	static void frames(Class<?> scene) throws Exception {
		for (int i = 0; i < 600 && !scene.isInstance(Game.currentStage); i++) {
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(10);
		}
	}

	/** Starts a run and lets poison kill the hero, through to the result scene. */
	static void dieOfPoison() throws Exception {
		NewRunFromTitleTest.launch();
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
		// the log's negative lines, told apart by their prefix as the game log does
		ArrayList<String> negative = new ArrayList<>();
		Signal.Listener<String> log = t -> {
			if (t.startsWith(GLog.NEGATIVE)) negative.add(GameLog.strip(t));
			return false;
		};
		GLog.update.add(log);
		dieOfPoison();
		GLog.update.listeners.remove(log);
		assertEquals(Messages.get(Poison.class, "ondeath"), negative.get(negative.size() - 1));
		Rankings.Record rec = Rankings.INSTANCE.records.get(Rankings.INSTANCE.lastRecord);
		assertEquals(Poison.class, rec.cause);
		// the record and the result card say how the hero died, not "Killed by a poison"
		assertEquals(Messages.get(Rankings.Record.class, "poison"), rec.desc());
		assertFalse(rec.desc().startsWith("Killed by"));
		assertNotNull(NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof WrappedText && ((WrappedText) n).content.equals(rec.desc())));
		assertEquals(HeroClass.WARRIOR, FileUtils.read(Bones.BONES_FILE).getEnum("hero_class", HeroClass.class, null));

		Game.requestScene(RankingsScene.class, null);
		frames(RankingsScene.class);
		RankingsScene.RecordCard card = find(Game.currentStage.layer, RankingsScene.RecordCard.class, rec);
		assertNotNull(card);
		NewRunFromTitleTest.gl.tap(card);
		assertNotNull(find(Game.currentStage.layer, WndRanking.class, null));
	}

	@Test
	public void aHeroKilledByATrapIsRankedUnderItAndItsCardSaysSo() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		quietFloor(hero);
		int cell = beside(hero.pos);
		// a grim trap's bolt lands after its flight, and the death it deals earns its badge
		Run.instance.level.placeTrap(new GrimTrap(), cell);
		hero.hp = 1;
		NewRunFromTitleTest.gl.tapCell(cell);
		// the result shows 3 s of frames after the death: its frames are counted from the bolt's landing
		until(() -> !hero.isAlive());
		NewRunFromTitleTest.run(RunResultScene.class);
		Rankings.Record rec = Rankings.INSTANCE.records.get(Rankings.INSTANCE.lastRecord);
		assertEquals(GrimTrap.class, rec.cause);
		assertEquals("Killed by a grim trap", rec.desc());
		assertTrue(BadgeStore.earnedBadges.contains(Badge.DEATH_FROM_GRIM_TRAP));
		assertNotNull(NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof WrappedText && ((WrappedText) n).content.equals(rec.desc())));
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

	@Test
	public void aRunsFloorKillsGoldAndTurnsShowOnItsResultAndInItsRanking() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		while (hero.level < 3) hero.gainXp(hero.xpToNextLevel() - hero.xp, null);
		// a quiet floor: only the mob this test puts beside the hero
		Level level = quietFloor(hero);

		// gold picked up and a kill, by taps on their cells
		int cell = beside(hero.pos);
		level.drop(cell, new Gold(37));
		// with enemies seen a moment ago, a tap on the gold only walks onto it; a tap there again picks it up
		for (int i = 0; i < 3 && level.heaps.get(cell) != null; i++) tap(cell);
		assertEquals(37, Run.instance.statistics.attempts);
		Mob mob = Bestiary.spawnList(1).get(0).getDeclaredConstructor().newInstance();
		mob.pos = beside(hero.pos);
		mob.hp = 1;
		GameScene.add(mob);
		for (int i = 0; i < 20 && mob.isAlive(); i++) tap(mob.pos);

		// down a floor, then death there: the turns of the first floor count too
		float turns = Run.instance.statistics.getTotalTime();
		assertTrue(turns > 0);
		Chasm.heroFall(hero.pos);
		NewRunFromTitleTest.run(InterlevelScene.class);
		NewRunFromTitleTest.run(GameScene.class);
		hero.hp = 1;
		Buff.attachWithAmount(hero, Poison.class, 9).onTick();
		NewRunFromTitleTest.run(RunResultScene.class);

		// the result card: floor 2, one kill, the gold, the turns; the head card the hero's level; no echo or gate break card
		RunResultScene.Page page = (RunResultScene.Page) NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof RunResultScene.Page);
		RunResultScene.StatsCard stats = (RunResultScene.StatsCard) NewRunFromTitleTest.find(page, n -> n instanceof RunResultScene.StatsCard);
		assertEquals("2", stats.values[0].content);
		assertEquals("1", stats.values[1].content);
		assertEquals("37", stats.values[2].content);
		assertTrue(Integer.parseInt(stats.values[3].content) >= (int) turns);
		RunResultScene.HeadCard head = (RunResultScene.HeadCard) NewRunFromTitleTest.find(page, n -> n instanceof RunResultScene.HeadCard);
		assertEquals(Messages.get(RunResultScene.class, "level", hero.level, "").toUpperCase(Locale.ENGLISH), head.levelText.content);
		String shown = Start.texts(page, new StringBuilder()).toString();
		assertFalse(shown.contains(Messages.get(RunResultScene.class, "echo_nocount")));
		assertFalse(shown.contains(Messages.get(RunResultScene.class, "break_nocount")));

		// back to the title, its Rankings, the run's card: the ranking's stats tab shows the same, and a duration
		NewRunFromTitleTest.gl.key(KeyEvent.KEYCODE_BACK);
		NewRunFromTitleTest.run(TitleScene.class);
		String rankings = Messages.get(TitleScene.class, "rankings");
		NewRunFromTitleTest.gl.tap((Pressable) NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof WndPage.Row && Start.texts((Layer) n, new StringBuilder()).toString().contains(rankings)));
		NewRunFromTitleTest.run(RankingsScene.class);
		Rankings.Record rec = Rankings.INSTANCE.records.get(Rankings.INSTANCE.lastRecord);
		NewRunFromTitleTest.gl.tap(find(Game.currentStage.layer, RankingsScene.RecordCard.class, rec));
		WndRanking ranking = find(Game.currentStage.layer, WndRanking.class, null);
		assertEquals("2", stat(ranking, "depth"));
		assertEquals("1", stat(ranking, "enemies"));
		// nothing was crafted
		assertEquals("0", stat(ranking, "alchemy"));
		assertEquals("37", stat(ranking, "gold"));
		assertTrue(Integer.parseInt(stat(ranking, "duration")) >= (int) turns);
		assertFalse(stat(ranking, "realduration").equals("0:00"));
	}

	/** Taps the cell once the hero waits for the player; then frames until he waits again. */
	static void tap(int cell) throws Exception {
		Hero hero = Run.instance.hero;
		until(() -> hero.acting && hero.errand == null);
		NewRunFromTitleTest.gl.tapCell(cell);
		until(() -> hero.acting && hero.errand == null);
	}

	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Takes the floor's mobs and the hero's climate away while the hero's turn waits. */
	public static Level quietFloor(Hero hero) throws Exception {
		until(() -> hero.acting);
		Level level = Run.instance.level;
		for (Mob m : level.mobs.toArray(new Mob[0])) {
			Actor.removeFromTurns(m);
			level.mobs.remove(m);
		}
		for (Buff b : hero.buffs()) if (b instanceof GateClimate) b.detach();
		return level;
	}

	static int beside(int cell) {
		Level level = Run.instance.level;
		for (int n : Nav.neighbourOffsets) {
			if (level.passable[cell + n] && Turns.occupancy.getAt(cell + n) == null && level.heaps.get(cell + n) == null) return cell + n;
		}
		return -1;
	}

	/** The value beside the stats tab's label. */
	static String stat(Layer layer, String key) {
		String label = Messages.get(WndRanking.StatsTab.class, key);
		Node row = NewRunFromTitleTest.find(layer, n -> n instanceof WrappedText && ((WrappedText) n).content.equals(label));
		ArrayList<Node> column = row.parent.children;
		for (int i = column.indexOf(row) + 1; i < column.size(); i++) {
			if (column.get(i) instanceof WrappedText) return ((WrappedText) column.get(i)).content;
		}
		return null;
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

	@Test
	public void aRangedCreaturesShotThatKillsTheHeroIsRanked() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		Level level = quietFloor(hero);
		// an archer three cells across and a row up, floor on every cell between: with a clear line
		// of sight it shoots (strikeTarget)
		int c = hero.pos - 3 - level.width;
		// the floored cells are known to him, as an archer's line ends before a cell he never saw
		for (int f : new int[]{c, c + 1, c + 2, c + 3, c + level.width, c + 1 + level.width, c + 2 + level.width}) {
			Level.set(f, 5);
			level.visited[f] = true;
		}
		RogueArcher archer = new RogueArcher();
		archer.pos = c;
		GameScene.add(archer);
		// hunting already (a wandering one may walk off before it notices him), and rooted: each of
		// its turns is a shot
		archer.mind = archer.huntMind;
		archer.rooted = true;
		assertTrue(level.hasLineOfSight(c, hero.pos));
		// its shot is sure to hit, and to go through his armour
		archer.accuracyScale = 1e6f;
		archer.damageScale = 10f;
		hero.hp = 1;
		// turns pass by taps on the toolbar's rest button (its first tool)
		Pressable rest = (Pressable) NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof Toolbar.Tool);
		for (int i = 0; i < 40 && hero.isAlive(); i++) {
			until(() -> !hero.isAlive() || hero.acting && hero.errand == null);
			if (hero.isAlive()) NewRunFromTitleTest.gl.tap(rest);
		}
		assertEquals(c, archer.pos);
		NewRunFromTitleTest.run(RunResultScene.class);
		Rankings.Record rec = Rankings.INSTANCE.records.get(Rankings.INSTANCE.lastRecord);
		assertEquals(RogueArcher.class, rec.cause);
		assertNotNull(NewRunFromTitleTest.find(Game.currentStage.layer, n -> n instanceof WrappedText && ((WrappedText) n).content.equals(rec.desc())));
	}

	@Test
	public void aMonarchsParadeDrawsTheHeroAndHisShadowsOverItsBackdrop() throws Exception {
		NewRunFromTitleTest.launch();
		// a won gate run of a monarch with shadows leaves for the parade so
		ArrayList<ShadowArmy.Shadow> shadows = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			ShadowArmy.Shadow shadow = new ShadowArmy.Shadow();
			shadow.kind = IronGolem.class.getName();
			shadows.add(shadow);
		}
		ParadeScene.shadows = shadows;
		ParadeScene.heroClass = HeroClass.MONARCH;
		Game.requestScene(ParadeScene.class, null);
		NewRunFromTitleTest.run(ParadeScene.class);
		ParadeScene parade = (ParadeScene) Game.currentStage;
		ArrayList<Node> drawn = parade.layer.children;
		// the full-screen backdrop is drawn first; each card's pool, then its figure, over it
		int backdrop = drawn.indexOf(NewRunFromTitleTest.find(parade.layer, n -> n instanceof Swatch));
		assertEquals(4, parade.risers.size());
		for (ParadeScene.Riser riser : parade.risers) {
			assertTrue(backdrop < drawn.indexOf(riser.pool));
			assertTrue(drawn.indexOf(riser.pool) < drawn.indexOf(riser.visual));
			assertTrue(drawn.indexOf(riser.visual) < drawn.indexOf(riser.nameLabel));
		}
	}
}
