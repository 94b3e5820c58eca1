/*
 * An inventory item carrying one locked-gate key: its biome, rank and seed build a LockedGates.Key
 * that drives stacking, name and description, so keys stack only when all three match. Saving
 * writes the three fields to the bundle, and loading rebuilds them, replacing a missing or NONE
 * biome with FOREST and clamping rank to 0..5, the level range loadKeys accepts.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;

// --------------------------------------------------------------------------------------------------------------------
public class MastersKey extends Item {

	public GateBiome biome = GateBiome.FOREST;
	/**
	 * Used as the key's level, which selects its mode and hoard size.
	 */
	public int       rank  = 0;
	public long      seed  = 0;

	{
		image = 32;
		stackable = true;
	}

	public static final ItemSprite.Glowing GLOW = new ItemSprite.Glowing(1.5f, 0xC04040);

	public MastersKey() { super(); }

	public LockedGates.Key getKey() { return new LockedGates.Key(biome, rank, seed); }

	@Override public boolean isSimilar(Item other) {
		return other instanceof MastersKey && ((MastersKey) other).getKey().equals(getKey());
	}

	@Override public ItemSprite.Glowing glowing()    { return GLOW; }
	@Override public int price()       { return 0; }
	@Override public boolean isIdentified()    { return true; }
	@Override public boolean isUpgradable() { return false; }

	@Override
	public String name() {
		return Messages.getFor(this, "name", biome.themeName());
	}

	@Override
	public String description() {
		return Messages.getFor(this, "desc", biome.themeName(), getKey().getMode().toString(),
						LockedGates.traitFor(getKey().biome).getName(), LockedGates.describeHoard(rank, biome));
	}

	private static final String KWORLD = "kworld";
	private static final String KRANK  = "krank";
	private static final String KSEED  = "kseed";

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putString(KWORLD, biome.name());
		bundle.putAt    (rank,   KRANK);
		bundle.putLong  (KSEED,  seed);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		GateBiome loaded = Bundle.enumOf(GateBiome.class, bundle.getString(KWORLD));
		biome = (loaded == null || loaded == GateBiome.NONE) ? GateBiome.FOREST : loaded;
		rank = Math.max(0, Math.min(5, bundle.getInt(KRANK)));
		seed = bundle.data.getLong(KSEED);
	}
}
