/*
 * Reuses SnapjawBloom's behaviour unchanged; only the sprite name differs.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

public class SeedTrumpet extends SnapjawBloom {

	@Override
	public final String getSpriteName() { return "seed_trumpet"; }
}
