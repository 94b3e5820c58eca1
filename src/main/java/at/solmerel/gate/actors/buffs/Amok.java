package at.solmerel.gate.actors.buffs;

/**
 * Sends a mob into a rage against anything near it, friend or foe (Reckon.isAmok).
 */
public class Amok extends TimedBuff implements Hooks.Moody {

	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 27;
	}

	@Override
	public Hooks.Mood mood() {
		return Hooks.Mood.RAGE;
	}

	@Override
	public float getDuration() {
		return reduceByResistance(20f);
	}
}
