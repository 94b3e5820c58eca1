package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/** A pulse of the gate's power that stuns and hurts every foe in sight. */
public class ScrollOfGatePulse extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		int count = 0;
		for (Mob mob : new ArrayList<>(Run.instance.level.mobs)) {
			if (Run.instance.level.visible[mob.pos] && mob.isAlive()) {
				mob.damage(Random.nextIntInRange(2 + Run.instance.depth / 2, 6 + Run.instance.depth), this);
				if (mob.isAlive()) Buff.attachWithAmountScaled(mob, Daze.class, 3f);
				count++;
			}
		}
		GLog.info(Messages.get(this, count > 0 ? "affected" : "none"));
		finishReading();
	}
}
