/*
 * Tests traps on a hand-built 9x9 floor. Setup starts a depth-5 run, fills the 7x7 interior with
 * tile 5, updates the flags and places a 100-hp hero at cell 40, which is x 4, y 4 (4 + 4 × 9),
 * the centre. place() puts a trap under the hero, so pressing or triggering it acts on him.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.TeleportationTrap;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.levels.traps.WeakeningTrap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrapTest {

	private Level level;
	private Hero hero;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		NewRun.start(tmp.getRoot(), 5);
		level = new Level() {
			@Override
			public boolean build() {
				setSize(9, 9);
				// x and y run from 1 to 7, so the outer ring of cells keeps its default value.
				for (int y = 1; y < 8; y++) for (int x = 1; x < 8; x++) map[x + y * 9] = 5;
				return true;
			}
		};
		level.build();
		// updateFlags runs after build so the flag arrays match the filled map.
		level.updateFlags();
		Run.instance.level = level;
		hero = new Hero();
		// Both values are set to 100, so any damage shows as hp below 100.
		hero.hp = hero.maxHp = 100;
		hero.placeAt(40);
		Actor.scheduleNow(hero);
		Run.instance.hero = hero;
	}

	private Trap place(Trap trap) {
		level.placeTrap(trap, hero.pos);
		return trap;
	}

	@Test
	public void steppingOnATrapSpendsItAndRunsItsEffect() {
		Trap trap = place(new WeakeningTrap());
		// Pressing the cell fires the weakening trap and spends it; the cell's tile becomes 38.
		level.pressCell(hero.pos);
		assertNotNull(hero.buff(Weakness.class));
		assertFalse(trap.active);
		assertEquals(38, level.map[hero.pos]);

		// a spent trap on its inactive tile does nothing more
		hero.buff(Weakness.class).detach();
		level.pressCell(hero.pos);
		assertNull(hero.buff(Weakness.class));
	}

	@Test
	public void dartHurtsAndPoisonsTheCharOnItsCell() {
		// trigger() fires the dart directly, without a press on the cell.
		place(new PoisonDartTrap()).trigger();
		assertTrue(hero.hp < 100);
		assertNotNull(hero.buff(Poison.class));
	}

	@Test
	public void teleportationMovesTheCharToAnotherFreeCell() {
		place(new TeleportationTrap()).trigger();
		// The hero must leave cell 40 and land on a passable cell.
		assertTrue(hero.pos != 40);
		assertTrue(level.passable[hero.pos]);
	}
}
