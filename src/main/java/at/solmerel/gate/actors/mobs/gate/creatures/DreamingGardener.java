/*
 * Frail, kiting gate creature that slows targets on every bonus hit and sometimes paralyses them
 * as well, flagging the paralysis with a status message on the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;
import unnamed.TimedFactory;

public class DreamingGardener extends GateCreature {
	{
		hpScale = 0.8f;
		damageScale = 0.75f;
		attackScale = 1.1f;
		baseSpeed = 0.9f;

		kiteRange = 3;
		projectileType = 15;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "gardener_dreaming";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// The slow is attached before and regardless of the roll below.
		Buff.attachScaled(target, Slow.class, new TimedFactory(23), 2f);
		// Paralysis follows only when Random.oneOf(3) returns 0, and then only for a living
		// target.
		if (Random.oneOf(3) == 0) {
			if (target.isAlive()) {
				// chance to also trigger paralysis
				Buff.attachScaled(target, Paralysis.class, new ObjectFactory(4), 1f);

				final CharSprite sprite = target.sprite;
				if (sprite != null && sprite.visible) {
					// Text comes from the gardener's doze message and shows on the target's
					// sprite, only when that sprite exists and is visible.
					sprite.showStatus(0xff8800, Messages.get(this, "doze"), -1);
				}
			}
		}
	}

	@Override
	public final float getScale() {
		return 1.05f;
	}
}
