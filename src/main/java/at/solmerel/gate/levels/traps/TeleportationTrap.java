package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.Level;

import java.util.HashSet;

/** Sends the char and the items around it to random cells of the floor. */
public class TeleportationTrap extends Trap {

	{
		color = TEAL;
		shape = DOTS;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		// a char sent onto a later cell of the area is not sent again
		HashSet<Char> sent = new HashSet<>();
		for (int c : Trap.area(level, pos, 1)) {
			Char ch = Turns.occupancy.getAt(c);
			if (ch != null && sent.add(ch) && !Char.hasProperty(ch, Char.Property.IMMOVABLE)) {
				int dest = level.findFreeCell(ch);
				if (dest != -1) {
					warnHero(ch);
					ch.placeAt(dest);
					if (ch.sprite != null) ch.sprite.place(dest);
					if (ch == Run.instance.hero) level.updateFieldOfView(ch, ch.fieldOfView);
				}
			}
			Heap heap = level.heaps.get(c);
			if (heap != null) {
				int dest = level.randomDropCell(null);
				if (dest != -1) {
					level.heaps.removeAt(c);
					while (!heap.isEmpty()) level.drop(dest, heap.pop());
				}
			}
		}
	}
}

