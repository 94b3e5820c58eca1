/*
 * Ranged, fragile creature that kites at range 5 and alternates its bonus-hit effect: a hit slows
 * the defender, and a hit on an already slowed, non-paralysed defender swaps the slow for
 * paralysis.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.ObjectFactory;
import unnamed.ValueSupplier;

public class PaintedSleeper extends GateCreature {
	{
		hpScale = 0.8f; damageScale = 0.8f; accuracyScale = 1.3f;
		attackScale = 1.2f; baseSpeed = 1.1f;
		kiteRange = 5; ranged = true;
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "painted_sleeper"; }
	@Override
	public final float paceMultiplier() { return 1.4f; }

	// A hit on an already slowed target puts it to sleep instead
	@Override
	public final void onBonusHit(int damage, Char defender) {
		// A target that is both slowed and paralysed falls to the else branch and is slowed again
		// rather than re-paralysed.
		if (defender.hasBuff(Slow.class) && !defender.hasBuff(Paralysis.class)) {
			// Removing every Slow means the next hit after waking starts the cycle from the slow
			// branch again.
			Buff.detachAll(defender, Slow.class);
			Buff.attachScaled(defender, Paralysis.class, new ObjectFactory(4), 1f);
			CharSprite sprite = defender.sprite;
			// The status text is shown only when the defender has a visible sprite.
			if (sprite != null && sprite.visible)
				sprite.showStatus(16711680, Messages.textFor(this, "asleep"), -1);
		} else {
			Buff.attachScaled(defender, Slow.class, new ValueSupplier(23), 3f);
		}
	}
}
