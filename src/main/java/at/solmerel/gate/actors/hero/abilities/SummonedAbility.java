package at.solmerel.gate.actors.hero.abilities;

/**
 * A feat that places an ally; the cell chooser asks it where the ally may stand.
 */
public interface SummonedAbility {
	boolean canSummonAt(int cell);
}
