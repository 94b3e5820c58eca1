package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.utils.Callback;

/** Applies an aimed trap's hit once its shot has landed. */
public class TrapCallback implements Callback {

	public final AimedTrap trap;
	public final Char target;

	public TrapCallback(AimedTrap trap, Char target) {
		this.trap = trap;
		this.target = target;
	}

	@Override
	public void call() {
		if (target.isAlive()) trap.ranked(() -> trap.hit(target));
	}
}

