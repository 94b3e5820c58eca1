package at.solmerel.gate.actors.buffs;

/**
 * A shield that soaks up damage before health; it wears away by one point every turn.
 */
public class Barrier extends ShieldBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 44;
	}

	/** Raises the shield to the amount, never lowers it. */
	public void setShield(int amount) {
		if (held < amount) {
			held = amount;
			markCharDirty();
		}
	}

	/** Adds the amount on top of the shield. */
	public void addShield(int amount) {
		held += amount;
		markCharDirty();
	}

	@Override
	public boolean act() {
		held--;
		markCharDirty();
		if (held <= 0) {
			detach();
		} else {
			spendConstant(1f);
		}
		return true;
	}

	@Override
	public int icon() {
		return iconIndex;
	}
}
