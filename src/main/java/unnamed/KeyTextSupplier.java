package unnamed;

import at.solmerel.gate.guild.LockedGates;

import java.util.function.Supplier;

/**
 * A locked-gate key's footer in the vault; type 7 its hoard, from the key's level and biome.
 */
public final class KeyTextSupplier implements Supplier<String> {
	public final int type;
	public final LockedGates.Key key;

	public KeyTextSupplier(int type, LockedGates.Key key) {
		this.type = type;
		this.key = key;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 7:
			return LockedGates.describeHoard(key.level, key.biome);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
