package at.solmerel.gate.actors.buffs;

/**
 * Lets the hero sense every heap on the level while it lasts (Reckon.sensesHeaps).
 */
public class Awareness extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 35;
	}

	@Override
	public void onDetach() {
		Buff.refreshStatus(target);
	}

	@Override
	public float getDuration() {
		return 2f;
	}
}
