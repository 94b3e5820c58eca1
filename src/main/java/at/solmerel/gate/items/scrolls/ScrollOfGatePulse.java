package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.utils.Random;

/** A pulse of the gate's power that stuns and hurts every foe in sight. */
public class ScrollOfGatePulse extends Parchment {

	@Override
	public void activate() {
		affectVisibleMobs(mob -> {
			mob.damage(Random.nextIntInRange(2 + Run.instance.depth / 2, 6 + Run.instance.depth), this);
			if (mob.isAlive()) Buff.attachWithAmountScaled(mob, Daze.class, 3f);
		});
	}
}
