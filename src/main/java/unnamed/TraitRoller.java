package unnamed;

import at.solmerel.gate.utils.Random;

import java.util.function.IntUnaryOperator;

/**
 * The dice for rolling a run's gate traits: a number below the bound from the game's seeded
 * random.
 */
public final class TraitRoller implements IntUnaryOperator {

	@Override
	public final int applyAsInt(int bound) {
		return Random.nextInt(bound);
	}
}
