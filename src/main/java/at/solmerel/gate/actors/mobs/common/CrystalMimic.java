package at.solmerel.gate.actors.mobs.common;

/**
 * A crystal chest that is a mimic: frail but quick on its feet.
 */
public class CrystalMimic extends Mimic {

	{
		hpScale = 0.8f;
		damageScale = 0.9f;
		baseSpeed = 2f;
		resetStats();
	}

	@Override
	public String getSpriteName() {
		return "mimic_crystal";
	}
}
