package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * Caustic ooze eats at its target every turn while it lasts; water washes it off.
 */
public class Ooze extends Ticking {

	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 29;
	}

	@Override
	public void onTick() {
		if (!target.isAlive()) {
			detach();
			return;
		}
		// 1 on the first floors, one more every fifth floor
		target.damage(1 + Run.instance.depth / 5, this);
		if (target == Run.instance.hero && !target.isAlive()) {
			Gate.onGameOver(getClass());
			GLog.negative(Messages.get(this, "ondeath"));
			return;
		}
		if (Run.instance.level != null && Run.instance.level.water[target.pos]) {
			detach();
		}
	}
}
