package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Ooze;

/**
 * A swamp slime whose bonus hits leave caustic ooze on its target.
 */
public class CausticSlime extends Slime {

	{
		properties.add(Property.ACIDIC);
		immunities.add(Ooze.class);
		resetStats();
	}

	@Override
	public String getSpriteName() {
		return "slime_caustic";
	}

	@Override
	public void onBonusHit(int damage, Char enemy) {
		Ooze ooze = Buff.getOrAttach(enemy, Ooze.class, Ooze::new);
		ooze.left = Math.max(ooze.left, 20f);
	}
}
