/*
 * Defines a gate creature that starts calling the wind the first time it is seen while hostile and
 * stops when it dies. isCallingInLevel scans the level's mobs for any living hostile windcaller
 * with the flag set. onSeen checks it before raising its own flag and die checks it after clearing
 * it, so the start message appears only for the first caller and the end message only when the
 * last one falls. The flag is saved and restored with the bundle.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.WorldRules;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

public class Windcaller extends GateCreature {
	{
		hpScale = 1.2f;
		damageScale = 0.8f;
		bonusScale = 1.1f;
		baseSpeed = 0.9f;
		resetStats();
		lootSource = Gold.class;
		dropChance = 0.35f;
	}

	public boolean calling = false;

	// True while any living hostile windcaller on the level is calling the wind.
	public static boolean isCallingInLevel(Level level) {
		if (level == null) return false;
		for (Mob mob : level.mobs) {
			if (((Char) mob) instanceof Windcaller) {
				Windcaller windcaller = (Windcaller) ((Char) mob);
				if (!windcaller.calling || !windcaller.isAlive()) continue;
				if (!(windcaller.alignment == Char.Alignment.HOSTILE)) continue;
				return true;
			}
		}
		return false;
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean("calling", calling);
	}

	@Override
	public final void onSeen() {
		super.onSeen();
		if (!calling && alignment == Alignment.HOSTILE && Run.instance.level != null) {
			boolean areCalling = isCallingInLevel(Run.instance.level);
			calling = true;
			// Also requires this creature to be in the level's mob list before the start message
			// is logged.
			if (!areCalling && Run.instance.level.mobs.contains(this)) {
				Object[] objectArray = new Object[]{WorldRules.getWindName()};
				GLog.warning(Messages.get(Windcaller.class, "turns", objectArray));
			}
		}
	}

	@Override
	public final String getSpriteName() {
		return "windcaller";
	}

	@Override
	public final void die(Object source) {
		// Captured before the flag is cleared, so the following level scan no longer counts this
		// creature as calling.
		boolean wasCalling = calling && alignment == Alignment.HOSTILE && Run.instance.level != null;
		calling = false;
		if (wasCalling && !isCallingInLevel(Run.instance.level)) {
			Object[] objectArray = new Object[]{WorldRules.getWindName()};
			GLog.positive(Messages.get(Windcaller.class, "back", objectArray));
		}
		super.die(source);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		calling = bundle.has("calling");
	}

	@Override
	public final float getScale() {
		return 1.53f;
	}
}
