package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.sprites.CharSprite;

/**
 * Lifts its target off the ground while it lasts: it flies over chasms and water.
 */
public class Levitation extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 4;
	}

	@Override
	public void onAttach() {
		target.flying = true;
		Buff.detachAll(target, Roots.class);
	}

	@Override
	public void onDetach() {
		// a char that flies by nature keeps flying
		if (!Char.hasProperty(target, Char.Property.FLYING)) {
			target.flying = false;
		}
	}

	@Override
	public float getDuration() {
		return 20f;
	}

	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.LEVITATING;
	}
}
