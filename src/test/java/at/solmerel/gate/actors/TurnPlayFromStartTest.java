package at.solmerel.gate.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.BattleSpirit;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Bestiary;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.KrakenArm;
import at.solmerel.gate.actors.mobs.gate.creatures.LoosePage;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.SlagThrower;
import at.solmerel.gate.android.GlSurface;
import at.solmerel.gate.android.NewRunFromTitleTest;
import at.solmerel.gate.android.Start;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.WarCrest;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.traps.WornDartTrap;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.sprites.MissileSprite;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.windows.WndOptions;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3 from the start: on the first floor the hero moves, rests and fights by taps on cells and buttons. */
@RunWith(RobolectricTestRunner.class)
public class TurnPlayFromStartTest {

	@After
	public void stopActors() {
		new NewRunFromTitleTest().stopActors();
	}

	@Test
	public void theHeroMovesFightsRalliesAndDiesByItsControls() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;

		int to = freeNeighbour(hero.pos);
		turn(to);
		assertEquals(to, hero.pos);
		assertTrue(hero.dueTime >= 1);

		// a mob of the floor's kind beside the hero takes its turn while the hero rests
		Mob mob = Bestiary.spawnList(1).get(0).getDeclaredConstructor().newInstance();
		mob.pos = freeNeighbour(hero.pos);
		GameScene.add(mob);
		float due = mob.dueTime;
		for (int i = 0; i < 3 && mob.dueTime == due; i++) turn(hero.pos);
		assertTrue(mob.dueTime > due);

		// selecting its cell attacks it until it dies; the kill gives experience
		mob.hp = 1;
		for (int i = 0; i < 20 && mob.isAlive(); i++) turn(mob.pos);
		assertFalse(mob.isAlive());
		assertFalse(level.mobs.contains(mob));
		assertTrue(hero.xp > 0 || hero.level > 1);

		// the toolbar's rest, held, goes on turn after turn, hunger growing, until a tap stops it
		// nothing but hunger ails it, or a hurt would stop the rest: no floor climate, no burn, chill or gas the fight left
		for (Buff b : hero.buffs()) if (b.nature == Buff.Nature.NEGATIVE && !(b instanceof Hunger)) b.detach();
		for (Blob blob : level.blobs.values()) for (int c = 0; c < blob.cells.length; c++) blob.clearCell(c);
		Hunger hunger = hero.buff(Hunger.class);
		float hungry = hunger.hungerLevel();
		NewRunFromTitleTest.gl.hold(GameScene.scene.hud.toolbar.tools.get(0));
		until(() -> hunger.hungerLevel() > hungry);
		NewRunFromTitleTest.gl.tapCell(hero.pos);
		until(() -> hero.acting && !hero.waiting);

		// the warrior's crest, full of fury, rallies from its quick slot: a shield that mob hits use up
		WarCrest crest = hero.belongings.findItem(WarCrest.class);
		crest.fury = 100;
		Run.instance.quickSlot.setItem(0, crest);
		QuickSlotButton button = (QuickSlotButton) NewRunFromTitleTest.find(GameScene.scene.layer, QuickSlotButton.class, "QuickSlotButton");
		NewRunFromTitleTest.gl.tap(button);
		BattleSpirit spirit = hero.buff(BattleSpirit.class);
		assertTrue(spirit != null && spirit.held > 0);

		Mob foe = Bestiary.spawnList(1).get(0).getDeclaredConstructor().newInstance();
		foe.pos = freeNeighbour(hero.pos);
		GameScene.add(foe);
		for (int i = 0; i < 60 && hero.buff(BattleSpirit.class) != null; i++) turn(hero.pos);
		assertNull(hero.buff(BattleSpirit.class));

		// the foe's blows end the run in the result scene
		hero.hp = 1;
		for (int i = 0; i < 60 && hero.isAlive(); i++) turn(hero.pos);
		assertFalse(hero.isAlive());
		until(() -> Game.currentStage instanceof RunResultScene);
	}

	@Test
	public void aFingerHoldsACellToExamineItPinchesTheZoomAndDragsTheView() throws Exception {
		Hero hero = quietRun();
		GlSurface gl = NewRunFromTitleTest.gl;
		View view = GameScene.cellSelector.getView();

		// a finger held on the cell beside the hero opens its menu, not a step; its "go here" row walks him there
		int to = freeNeighbour(hero.pos), from = hero.pos;
		gl.hold(gl.cellPoint(to));
		WndOptions menu = (WndOptions) NewRunFromTitleTest.find(Game.currentStage.layer, WndOptions.class, null);
		assertEquals(from, hero.pos);
		assertTrue(Start.texts(menu, new StringBuilder()).toString().contains("Go here"));
		gl.tap((RedButton) NewRunFromTitleTest.find(menu, RedButton.class::isInstance));
		until(() -> hero.pos == to && hero.acting);

		// two fingers drawn together beside him zoom the view out, and move nothing
		float zoom = view.zoom;
		gl.pinch(gl.cellPoint(to), 100, 40);
		assertTrue(view.zoom < zoom);

		// a finger dragged 500 px down from him moves the view up with it and leaves it there; he stays
		Point p = gl.cellPoint(to);
		float y = view.center.y;
		gl.drag(p, new Point(p.x, p.y + 500));
		for (int i = 0; i < 30; i++) {
			gl.draw(1);
			Thread.sleep(10);
		}
		assertEquals(y - 500 / view.zoom, view.center.y, 8);
		assertEquals(to, hero.pos);
		assertNull(hero.errand);
	}

	@Test
	public void aRootedHerosTapShakesTheViewThatThenComesBackToHim() throws Exception {
		Hero hero = quietRun();
		View view = GameScene.cellSelector.getView();
		// the view comes to rest on him
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(10);
		}
		float x = view.getCenterX(), y = view.getCenterY();

		// held by roots, his tap on the cell beside him struggles in place: the view shakes for a
		// moment, then stands where it stood (within the little it still closes on him)
		int at = hero.pos;
		Buff.attachWithAmount(hero, Roots.class, 5f);
		turn(freeNeighbour(at));
		boolean shook = false;
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(10);
			shook |= view.getCenterX() != x || view.getCenterY() != y;
		}
		assertEquals(at, hero.pos);
		assertTrue(shook);
		assertEquals(x, view.getCenterX(), 0.25f);
		assertEquals(y, view.getCenterY(), 0.25f);
	}

	@Test
	public void aTapOnAWallBesideTheHeroLeavesHimWhereHeStands() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;
		// he walks to the nearest free cell he sees beside a wall, then taps the wall (in tall grass,
		// where he may see none, he first steps on until he does)
		int at = -1, wall = -1;
		for (int s = 0; s < 10 && at < 0; s++) {
			if (s > 0) turn(freeNeighbour(hero.pos));
			for (int c = 0; c < level.length; c++) {
				if (!level.visible[c] || !level.spawnable[c] || level.heaps.get(c) != null || level.plants.get(c) != null
						|| level.traps.get(c) != null || Turns.occupancy.getAt(c) != null && c != hero.pos) continue;
				for (int n : new int[]{1, -1, level.width, -level.width})
					if (level.walls[c + n] && (at < 0 || level.distance(hero.pos, c) < level.distance(hero.pos, at))) { at = c; wall = c + n; }
			}
		}
		for (int i = 0; i < 5 && hero.pos != at; i++) turn(at);
		assertEquals(at, hero.pos);
		turn(wall);
		assertEquals(at, hero.pos);
	}

	@Test
	public void aLoosePageGivesBackTheScrollItStoleWhenItDies() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;
		new ScrollOfMagicMapping().collect();

		// the hero's blow lets the page steal the scroll; the blow kills it and the scroll falls where it was
		LoosePage page = new LoosePage();
		page.pos = freeNeighbour(hero.pos);
		GameScene.add(page);
		page.hp = 1;
		for (int i = 0; i < 20 && page.isAlive(); i++) turn(page.pos);
		assertFalse(page.isAlive());
		assertNull(hero.belongings.findItem(ScrollOfMagicMapping.class));
		assertTrue(level.heaps.get(page.pos).peek() instanceof ScrollOfMagicMapping);
	}

	@Test
	public void aKrakenArmLeftWithoutItsKrakenLetsTheTurnsGoOn() throws Exception {
		Hero hero = quietRun();

		// an arm beside the hero whose kraken is gone lets go, and the hero's turns still come
		turn(freeNeighbour(hero.pos));
		KrakenArm arm = new KrakenArm();
		arm.pos = freeNeighbour(hero.pos);
		GameScene.add(arm);
		for (int i = 0; i < 10 && arm.alignment != Char.Alignment.BYSTANDER; i++) turn(hero.pos);
		assertEquals(Char.Alignment.BYSTANDER, arm.alignment);
		assertTrue(arm.dueTime > 1);
	}

	@Test
	public void aSlagThrowersLobSetsFireWhereTheHeroStandsAndHisTurnComesAgain() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;

		// a slag thrower hunting the hero 2 to 4 cells away, each in the other's clear sight (sight
		// isn't always both ways), lobs its slag while he rests
		turn(freeNeighbour(hero.pos));
		SlagThrower thrower = new SlagThrower();
		int at = hero.pos, from = throwerSpot(thrower, at);
		// where no such cell sees him (a cramped room, tall grass), he is put on the next free floor cell
		for (int spot = 0; spot < level.length && from < 0; spot++) {
			if (level.spawnable[spot] && Turns.occupancy.getAt(spot) == null && level.getTransition(spot) == null
					&& level.heaps.get(spot) == null && level.plants.get(spot) == null && level.traps.get(spot) == null) {
				Transit.teleportTo(spot, hero);
				at = spot;
				from = throwerSpot(thrower, at);
			}
		}
		GameScene.add(thrower);
		thrower.fieldOfView = new boolean[level.length];
		level.updateFieldOfView(thrower, thrower.fieldOfView);
		thrower.mind = thrower.huntMind;
		thrower.foe = hero;
		thrower.lobCooldown = 0;
		// the first tap only stops him at the sight of it; the turn of the lob ends when the slag lands
		for (int i = 0; i < 3 && thrower.lobCooldown == 0; i++) turn(at);
		assertTrue(thrower.lobCooldown > 0);
		// the slag takes fire where it lands, unless on water or a chasm
		assertTrue(level.water[at] || level.pit[at] || Blob.volumeOfType(at, Fire.class) > 0);
	}

	@Test
	public void aStepShowsTheHeroNothingBehindAWall() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;
		turn(freeNeighbour(hero.pos));

		// straight out from him in the four directions, no cell past the first wall is in sight
		for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
			boolean behind = false;
			for (int x = hero.pos % level.width + d[0], y = hero.pos / level.width + d[1];
					x >= 0 && x < level.width && y >= 0 && y < level.height; x += d[0], y += d[1]) {
				assertFalse(behind && level.visible[x + y * level.width]);
				behind |= level.losBlocking[x + y * level.width];
			}
		}
	}

	@Test
	public void aHiddenTrapBesideTheHeroIsFoundAsHeStepsBackBesideIt() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;

		// off the entrance (stepping on it shows the sealed exit's message); a hidden trap beside him;
		// each step back to where he stood looks around him again
		turn(freeNeighbour(hero.pos));
		int home = hero.pos, trap = freeNeighbour(home);
		level.placeTrap(new WornDartTrap().hide(), trap);
		int away = freeNeighbour(home);
		for (int i = 0; i < 30 && level.map[trap] == 37; i++) {
			turn(away);
			turn(home);
		}
		assertEquals(36, level.map[trap]);
		assertTrue(level.traps.get(trap).visible);
	}

	@Test
	public void aRootedArchersDartFliesAtTheHeroAlongAClearLine() throws Exception {
		Hero hero = quietRun();
		Level level = Run.instance.level;
		turn(freeNeighbour(hero.pos));

		// an archer three cells along his row, the cells between floored and known to him: it can't
		// step back, so it shoots
		int at = hero.pos, dx = at % level.width + 4 < level.width ? 1 : -1, c = at + 3 * dx;
		for (int f = at + dx; f != c + dx; f += dx) {
			Level.set(f, 5);
			level.visited[f] = true;
		}
		RogueArcher archer = new RogueArcher();
		archer.pos = c;
		GameScene.add(archer);
		archer.mind = archer.huntMind;
		archer.rooted = true;
		for (int i = 0; i < 5 && NewRunFromTitleTest.find(GameScene.scene.layer, MissileSprite.class::isInstance) == null; i++) turn(at);
		assertNotNull(NewRunFromTitleTest.find(GameScene.scene.layer, MissileSprite.class::isInstance));
		assertEquals(c, archer.pos);
	}

	/** A new run on a quiet floor: only the mobs a test puts next to the hero (taken while the hero's turn waits, none mid-turn). */
	private static Hero quietRun() throws Exception {
		NewRunFromTitleTest.newRun();
		Hero hero = Run.instance.hero;
		Level level = Run.instance.level;
		until(() -> hero.acting);
		for (Mob m : level.mobs.toArray(new Mob[0])) {
			Actor.removeFromTurns(m);
			level.mobs.remove(m);
			if (m.sprite != null) m.sprite.killAndErase();
		}
		return hero;
	}

	/** A free cell 2 to 4 away from the hero's that he sees and that sees him, where the thrower is put; -1 if none. */
	private static int throwerSpot(SlagThrower thrower, int at) {
		Level level = Run.instance.level;
		for (int c = 0; c < level.length; c++) {
			int d = level.distance(c, at);
			if (d >= 2 && d <= 4 && level.visible[c] && level.spawnable[c] && Turns.occupancy.getAt(c) == null
					&& new Sightline(c, at, 7).visibleTarget == at) {
				thrower.pos = c;
				level.updateFieldOfView(thrower, thrower.fieldOfView);
				if (thrower.fieldOfView[at]) return c;
			}
		}
		return -1;
	}

	/** A free cell beside this one with nothing on it, not the entrance. */
	private static int freeNeighbour(int cell) {
		Level level = Run.instance.level;
		for (int n : new int[]{1, -1, level.width, -level.width, level.width + 1, level.width - 1, -level.width + 1, -level.width - 1}) {
			int c = cell + n;
			if (level.spawnable[c] && c != level.entrance() && Turns.occupancy.getAt(c) == null && level.heaps.get(c) == null && level.plants.get(c) == null && level.traps.get(c) == null) return c;
		}
		return -1;
	}

	/** Taps a cell, then draws frames until the hero waits for the next one (or has died). */
	private static void turn(int cell) throws Exception {
		Hero hero = Run.instance.hero;
		until(() -> hero.acting);
		NewRunFromTitleTest.gl.tapCell(cell);
		until(() -> hero.errand == null && hero.acting || !hero.isAlive());
	}

	private static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			NewRunFromTitleTest.gl.draw(1);
			Thread.sleep(5);
		}
		assertTrue(done.getAsBoolean());
	}
}
