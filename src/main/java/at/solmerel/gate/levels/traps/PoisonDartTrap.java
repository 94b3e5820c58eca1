/*
 * Poison of 4 + depth/2f, for example 6.5 at depth 5, is added only if the target survives the
 * inherited dart hit.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;

/** A dart that poisons. */
public class PoisonDartTrap extends DartTrap {

	{
		color = GREEN;
	}

	@Override
	public void hit(Char target) {
		super.hit(target);
		if (target.isAlive()) {
			Buff.attachWithAmount(target, Poison.class, 4 + Run.instance.depth / 2f);
		}
	}
}

