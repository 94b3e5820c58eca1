package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.sprites.CharSprite;

/**
 * Holds its target in place: while it lasts the target's paralysed count is raised, so it neither
 * moves nor acts and its defence drops.
 */
public class Paralysis extends TimedBuff {

	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 5;
	}

	@Override
	public void onAttach() {
		target.paralysed++;
	}

	@Override
	public void onDetach() {
		if (target.paralysed > 0) {
			target.paralysed--;
		}
	}

	@Override
	public float getDuration() {
		return reduceByResistance(10f);
	}

	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.PARALYZED;
	}
}
