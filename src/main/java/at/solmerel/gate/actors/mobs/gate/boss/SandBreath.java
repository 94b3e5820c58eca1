/*
 * A breath variant that covers its whole area with blowing sand and blinds each char it hits, with
 * a scaled duration of 2. It uses speck particles and the "desert" style name.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.BlowingSand;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.scenes.GameScene;

final class SandBreath extends ElderBreath {

	public SandBreath() {}

	@Override
	public final void applyBreath(GateBoss boss, boolean[] aoe, int dmg) {
		// Seed blowing sand on every cell the breath covers.
		for (int i = 0; i < aoe.length; i++) {
			// Each index of aoe is a cell, so a true aoe[37] seeds sand on cell 37 with the same
			// amount 6 as every other covered cell.
			if (aoe[i]) GameScene.add(Blob.seedWithSupplier(i, 6,
					BlowingSand.class, BlowingSand::new));
		}
	}

	@Override
	public final Emitter.Factory particleFactory() {
		return Speck.factory(109, false);
	}

	@Override
	public final void onCharHit(GateBoss boss, Char ch) {
		Buff.attachScaled(ch, Blindness.class, Blindness::new, 2f);
	}

	@Override
	public final String breathStyle() {
		return "desert";
	}
}
