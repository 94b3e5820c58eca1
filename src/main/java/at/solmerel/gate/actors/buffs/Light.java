package at.solmerel.gate.actors.buffs;

/**
 * Lights the area around its target: its view reaches at least six cells while it lasts.
 */
public class Light extends TimedBuff {

	public static final int DISTANCE = 6;

	{
		nature = Nature.POSITIVE;
		iconIndex = 3;
	}

	private int formerView;

	@Override
	public void onAttach() {
		formerView = target.viewDistance;
		target.viewDistance = Math.max(target.viewDistance, DISTANCE);
		Buff.refreshStatus(target);
	}

	@Override
	public void onDetach() {
		target.viewDistance = formerView;
		Buff.refreshStatus(target);
	}

	@Override
	public float getDuration() {
		return 250f;
	}
}
