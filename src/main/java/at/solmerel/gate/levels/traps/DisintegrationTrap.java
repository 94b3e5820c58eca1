package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.Heap;

/** A beam that hurts the nearest char and destroys the top item of a heap on its cell. */
public class DisintegrationTrap extends AimedTrap {

	{
		color = VIOLET;
		shape = CROSSHAIR;
		canBeHidden = false;
	}

	@Override
	public void activate() {
		Heap heap = Run.instance.level.heaps.get(pos);
		if (heap != null && !heap.isEmpty()) heap.pop();
		super.activate();
	}

	@Override
	public void hit(Char target) {
		target.damage(Char.rollRange(30, 50) + Run.instance.depth * 2, this);
	}
}

