/*
 * Orc with slightly raised health whose bonus hits set the defender burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class OrcTorchbearer extends GateCreature {
	{ hpScale = 1.1f; damageScale = 1f; baseSpeed = 1f; resetStats(); }

	@Override
	public final String getSpriteName() { return "orc_torchbearer"; }

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Burning burning = Buff.getOrAttach(defender, Burning.class, new ObjectFactory(2));
		// Assigning left rather than adding resets an existing burn to 8, so repeated hits refresh
		// the same value instead of raising it.
		burning.left = 8f;
	}
}
