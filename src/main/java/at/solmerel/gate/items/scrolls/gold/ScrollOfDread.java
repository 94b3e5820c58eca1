package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Dread;
import at.solmerel.gate.actors.mobs.Mob;

import java.util.ArrayList;

/** Every foe in sight is stricken with a dread that drives it off the floor. */
public class ScrollOfDread extends GoldScroll {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		for (Mob mob : new ArrayList<>(Run.instance.level.mobs)) {
			if (Run.instance.level.visible[mob.pos] && mob.isAlive()) {
				Buff.attachTo(mob, Dread.class);
			}
		}
		finishReading();
	}
}
