/*
 * Fast, flying beast with low health but a raised attack scale, immune to Burning and Fire, that
 * sets targets burning on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class DragonHatchling extends GateCreature {
	{
		properties.add(Property.BEAST);

		hpScale = 0.8f;
		damageScale = 1.1f;
		attackScale = 1.3f;
		baseSpeed = 1.3f;

		flying = true;

		immunities.add(Burning.class);
		immunities.add(Fire.class);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dragon_hatchling";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Overwrites left instead of adding, so repeated bonus hits keep the burn at 8 rather than
		// lengthening it.
		Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
	}
}
