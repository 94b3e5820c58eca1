/*
 * Animal creature that deals random thorn damage back to a living, adjacent attacker whenever a
 * hit on it does damage, then defers to the superclass's defenseProc.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

public class Porcupine extends GateCreature {
	{
		properties.add(Char.Property.ANIMAL);
		hpScale = 1f; attackScale = 0.8f; baseSpeed = 0.9f;
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "porcupine"; }

	// Quills hurt adjacent attackers that land a hit
	@Override
	public final int defenseProc(int dmg, Char attacker) {
		if (dmg > 0 && attacker.isAlive()
				&& Run.instance.level.adjacent(pos, attacker.pos)) {
			int depth = Math.max(1, Run.instance.depth);
			// The upper bound grows with depth: depth 9 passes 1 and 9/3 + 2 = 5; depth 0 is
			// raised to 1, passing 1 and 2.
			int thorns = Random.nextIntInRange(1, depth / 3 + 2);
			attacker.damage(thorns, this);
			// Receives the attacker plus this creature's class and name after every thorn hit,
			// whether or not the attacker died.
			Gate.onHeroKilled(attacker, getClass(), name());
		}
		// The thorns do not change dmg, so super.defenseProc gets the original value.
		return super.defenseProc(dmg, attacker);
	}
}
