/*
 * A positive buff lasting 10 turns before resistance that speeds movement by 1.35 and divides
 * damage taken by the same factor, rounding up, so 10 becomes 8.
 */
package at.solmerel.gate.actors.buffs;

public class Empowered extends TimedBuff implements Hooks.Mover, Hooks.Victim {
	{
		nature = Buff.Nature.POSITIVE;
		dispellable = true;
		iconIndex = 45;

	}

	@Override
	public final float getDuration() {
		return reduceByResistance(10f);
	}

	@Override
	public final int modifyReceivedDamage(int amount){
		return (int) Math.ceil(amount/1.35F);
	}

	@Override
	public final float moveMultiplier() {
		return 1.35F;
	}
}
