package at.solmerel.gate.items;

/** The heart a gate boss leaves behind: a trophy worth its weight in gold. */
public class BlackHeart extends Item {

	{
		image = 103;
		unique = true;
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}

	@Override
	public int price() {
		return 200;
	}
}
