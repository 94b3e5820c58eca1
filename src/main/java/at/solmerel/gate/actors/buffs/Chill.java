/*
 * Slows its holder by a factor tied to the time remaining, lasts 10 turns before resistance, and
 * strips Burning when applied.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;

public class Chill extends TimedBuff implements Hooks.Stretcher {
	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 15;
	}

	@Override
	public final String getDescription() {
		// Uses the same curve as stretchFactor, given as a percent: with 3 turns left, max(0.5,
		// 0.7) is 0.7, which gives 30.
		float boost = 1f - Math.max(0.5f, 1f-0.1f*getRemaining());
		return Messages.get(this, "desc", getLevelText(), Integer.toString(Math.round(boost*100)));
	}

	@Override
	public final float getDuration() {
		return reduceByResistance(10f);
	}

	@Override
	public final boolean canAttachTo(Char owner) {
		// Burning is removed before the immunity check, so it is cleared even when the owner is
		// immune to Chill.
		Buff.detachAll(owner, Burning.class);
		return !owner.isImmune(getClass());
	}

	@Override
	public final float stretchFactor() {
		float duration = getRemaining();
		// Stretches time by 1/max(0.5, 1 - 0.1 × remaining): 3 turns left gives about 1.43, and 5
		// or more gives the cap of 2.
		return 1f/Math.max(0.5f, 1f-0.1f*duration);
	}

	@Override
	public final CharSprite.State getSpriteState() {
		return CharSprite.State.CHILLED;
	}
}
