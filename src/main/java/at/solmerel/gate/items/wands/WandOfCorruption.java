package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.actors.buffs.Corruption;
import at.solmerel.gate.actors.mobs.Mob;

public class WandOfCorruption extends Wand {

	{
		image = 209;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (!(ch instanceof Mob) || ch.isImmune(Corruption.class)) return;
		// weaker foes are easier to take: the chance falls with the share of health left
		float resist = (float) ch.hp / Math.max(1, ch.maxHp);
		float power = 0.3f + 0.1f * level();
		if (Random.nextFloat() < power / Math.max(power, resist)) {
			Corruption.corruptChar(ch);
		}
	}
}
