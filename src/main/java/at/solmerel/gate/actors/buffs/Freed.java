/*
 * Countdown on an allied character that removes it once its time runs out. act subtracts one turn
 * per call. When the count reaches zero while the target lives, it shows an effect and a log line
 * if the cell is visible, then destroys the target and its sprite. The remaining count is saved
 * and restored under the key "left".
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

public class Freed extends AllyBuff {

	{
		nature = Nature.POSITIVE;
	}

	public float turnsLeft = 10f;

	@Override
	public void storeInBundle(Bundle b) {
		super.storeInBundle(b);
		b.putFloat("left", turnsLeft);
	}

	@Override
	public boolean act() {
		turnsLeft -= 1f;
		// A target that is already dead is not destroyed here. It keeps counting down and spending
		// turns.
		if (turnsLeft <= 0 && target.isAlive()) {
			Level level = Run.instance.level;
			if (level != null) {
				int tCell = target.pos;
				// A negative position is checked first so that level.visible is never indexed with
				// it. The effect and the message only appear when the player can see the cell.
				if (tCell >= 0 && level.visible[tCell]) {
					GateVfx.showAt(tCell, "fire_explosion");
					GLog.info(Messages.get(this, "leaves", target.name()));
				}
			}
			target.destroy();
			if (target.sprite != null) {
				target.sprite.destroy();
			}
			return true;
		}
		spend(1f);
		return true;
	}

	@Override
	public void restoreFromBundle(Bundle b) {
		super.restoreFromBundle(b);
		turnsLeft = b.getFloat("left");
	}
}
