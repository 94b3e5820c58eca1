package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.Gate;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.Chasm;

/** Opens the floor under its cell and the cells around: what stands there falls to the next floor. */
public class PitfallTrap extends Trap {

	{
		color = RED;
		shape = DIAMOND;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		// with no floor below, the pit opens onto nothing
		if (!Chasm.canFall()) return;
		for (int c : Trap.area(level, pos, 1)) {
			if (level.solid[c]) continue;
			Heap heap = level.heaps.get(c);
			if (heap != null) {
				level.heaps.removeAt(c);
				while (!heap.isEmpty()) Gate.addItemToNextFloor(heap.pop());
			}
			Char ch = Turns.occupancy.getAt(c);
			if (ch == null || ch.flying) continue;
			if (ch instanceof Hero) {
				warnHero(ch);
				Chasm.heroFall(c);
			} else if (ch instanceof Mob && !Char.hasProperty(ch, Char.Property.IMMOVABLE)) {
				Chasm.mobFall((Mob) ch);
			}
		}
	}
}

