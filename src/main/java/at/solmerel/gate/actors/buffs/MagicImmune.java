package at.solmerel.gate.actors.buffs;

/**
 * Shuts its target off from magic: items and bracelets check for it, and magical harm does not
 * reach it.
 */
public class MagicImmune extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 39;
		immunities.add(Hex.class);
		immunities.add(Charm.class);
		immunities.add(Terror.class);
		immunities.add(Vertigo.class);
		immunities.add(Doom.class);
	}

	@Override
	public float getDuration() {
		return 20f;
	}
}
