package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Terror;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/** Every foe in sight flees from the reader for a while. */
public class ScrollOfTerror extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		int count = 0;
		for (Mob mob : new ArrayList<>(Run.instance.level.mobs)) {
			if (Run.instance.level.visible[mob.pos] && mob.isAlive()) {
				Terror t = (Terror) Buff.attachWithAmountScaled(mob, Terror.class, 20f);
				t.scary = curUser.ensureSerial();
				count++;
			}
		}
		GLog.info(Messages.get(this, count > 0 ? "affected" : "none"));
		finishReading();
	}
}
