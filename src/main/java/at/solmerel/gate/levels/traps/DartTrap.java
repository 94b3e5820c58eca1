package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;

/** Shoots a dart at the nearest char. */
public abstract class DartTrap extends AimedTrap {

	{
		shape = CROSSHAIR;
	}

	/** The dart's damage, scaled by depth. */
	public int dartDamage() {
		return Char.rollRange(2 + Run.instance.depth / 2, 6 + Run.instance.depth);
	}

	@Override
	public void hit(Char target) {
		int dmg = Math.max(0, dartDamage() - target.drRoll());
		target.damage(dmg, this);
	}
}

