/*
 * Frost imbue buff, lasting 50 turns lowered by resistance. It strips Frost and Chill from its
 * bearer on attach and lists both as immunities. Every hit the bearer lands adds 2 Chill to the
 * struck character and plays a spark burst.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.particles.Particles;

import java.util.HashSet;

public class FrostImbue extends TimedBuff implements Hooks.Striker {

	{
		nature = Nature.POSITIVE;
		announced = true;

		iconIndex = 55;
		iconColor = new float[] {0.0f, 2.0f, 3.0f};
	}

	@Override
	public float getDuration() {
		return reduceByResistance(50);
	}

	@Override
	public HashSet<Class<?>> getImmunities() {
		HashSet<Class<?>> immunities = new HashSet<>();
		immunities.add(Frost.class);
		immunities.add(Chill.class);
		return immunities;
	}

	@Override
	public void onAttach() {
		// Both classes are removed at attach time, because the immunity list only stops new
		// applications.
		Buff.detachAllOf(target, Frost.class, Chill.class);
	}

	@Override
	public void onDamageDealt(int value, Char source) {
		// Unlike FireImbue, this applies on every hit with no random roll.
		Buff.attachWithAmount(source, Chill.class, 2f);
		source.sprite.emitter().burst(Particles.bloomBurst, 2);
	}
}
