package at.solmerel.gate.actors.buffs;

/**
 * Marks a hero who lost their belongings: only items kept through the loss can be used
 * (Belongings).
 */
public class LostInventory extends Buff {

	{
		nature = Nature.NEGATIVE;
		iconIndex = 49;
	}
}
