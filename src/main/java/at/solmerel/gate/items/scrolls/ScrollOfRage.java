package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Amok;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/** Every foe in sight falls into a rage and turns on whatever is near it. */
public class ScrollOfRage extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		int count = 0;
		for (Mob mob : new ArrayList<>(Run.instance.level.mobs)) {
			if (Run.instance.level.visible[mob.pos] && mob.isAlive()) {
				Buff.attachWithAmountScaled(mob, Amok.class, 5f);
				count++;
			}
		}
		GLog.info(Messages.get(this, count > 0 ? "affected" : "none"));
		finishReading();
	}
}
