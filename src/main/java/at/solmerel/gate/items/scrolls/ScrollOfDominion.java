package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Charm;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/** Every foe in sight is charmed by the reader for a while. */
public class ScrollOfDominion extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		int count = 0;
		for (Mob mob : new ArrayList<>(Run.instance.level.mobs)) {
			if (Run.instance.level.visible[mob.pos] && mob.isAlive()) {
				Charm c = (Charm) Buff.attachWithAmountScaled(mob, Charm.class, 10f);
				c.charmer = curUser.ensureSerial();
				count++;
			}
		}
		GLog.info(Messages.get(this, count > 0 ? "affected" : "none"));
		finishReading();
	}
}
