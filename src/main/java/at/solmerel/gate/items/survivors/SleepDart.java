/*
 * A dart with no price that, on hitting a living mob, puts it into magical sleep. Bosses and
 * minibosses get a short scaled paralysis and a "drowsy" text instead. Normal dart hit handling
 * runs afterwards in every case.
 */
package at.solmerel.gate.items.survivors;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicalSleep;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.weapon.missiles.darts.Dart;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;

public class SleepDart extends Dart {

	{
		quantity = 1;
	}

	@Override
	public final int price() {
		return 0;
	}

	@Override
	public final void onHit(int dmg, Char attacker) {

		// Characters that are dead or are not mobs get no status effect, only the base hit.
		if (attacker.isAlive() && attacker instanceof Mob) {
			if (Char.hasProperty(attacker, Char.Property.BOSS) || Char.hasProperty(attacker, Char.Property.MINIBOSS)) {
				Buff.attachScaled(attacker, Paralysis.class, Paralysis::new, 2f);
				CharSprite s = attacker.sprite;
				if (s != null && s.visible) {
					// The text is shown only if the sprite is visible.
					s.showMessage(0xFF8800, Messages.get(SleepDart.class, "drowsy"), -1);
				}
			} else {
				// An existing sleep buff is reused rather than stacked.
				Buff.getOrAttach(attacker, MagicalSleep.class, MagicalSleep::new);
			}

			// The particle burst needs only a non-null sprite, unlike the text above.
			CharSprite s = attacker.sprite;
			if (s != null) {
				s.emitter().start(Speck.factory(67, false), 0.3f, 5);
			}
		}

		super.onHit(dmg, attacker);
	}

	public final int getTier() {
		return 0;
	}
}
