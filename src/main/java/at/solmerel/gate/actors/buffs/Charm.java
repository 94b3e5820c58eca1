/*
 * A negative, dispellable buff that ties its holder to the character whose id is in charmer,
 * lasting 10 turns before resistance. Each damage event takes 5 turns off and detaches the buff
 * once nothing remains, except for one hit skipped through skipNext or a friendly Char attacker
 * while sparesAllies is set.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.persistence.Bundle;

public class Charm extends TimedBuff implements Hooks.Moody, Hooks.Victim {
	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 21;
	}

	public int charmer = 0;
	public boolean sparesAllies = false;

	@Override
	public final int targetId() { return charmer; }

	@Override
	public final float getDuration() {
		return reduceByResistance(10f);
	}

	@Override
	public final void onDamage(Object attacker) {
		// skipNext absorbs exactly one damage event and then resets.
		if (skipNext){
			skipNext = false;
			return;
		}
		if (sparesAllies && attacker instanceof Char && ((Char)attacker).alignment == Char.Alignment.FRIEND){
			return;
		}
		addDelay(-5f);
		if (getRemaining() <= 0){
			detach();
		}
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(charmer, "charmer");
		bundle.data.putBoolean("spares_allies", sparesAllies);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		charmer = bundle.getInt("charmer");
		sparesAllies = bundle.has("spares_allies");
	}

	public boolean skipNext = false;
}
