package at.solmerel.gate.actors.buffs;

/**
 * Lets the hero sense every mob on the level while it lasts (Reckon.sensesMobs).
 */
public class MindVision extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 34;
	}

	@Override
	public void onAttach() {
		Buff.refreshStatus(target);
	}

	@Override
	public void onDetach() {
		Buff.refreshStatus(target);
	}

	@Override
	public float getDuration() {
		return 20f;
	}
}
