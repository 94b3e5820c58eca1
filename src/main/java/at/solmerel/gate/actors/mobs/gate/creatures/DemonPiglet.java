/*
 * Fiery beast skirmisher, immune to Burning and Fire, that seeds fire where its pounce lands and
 * sets targets burning on bonus hits. Its range and pounce cooldown are set here alongside the
 * usual stat scales.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ObjectFactory;

public class DemonPiglet extends Skirmisher {
	{
		properties.add(Property.BEAST);

		hpScale = 0.9f;
		damageScale = 1.0f;

		baseSpeed = 1.1f;
		range = 5;
		pounceCooldownReset = 5;

		properties.add(Property.FIERY);
		immunities.add(Burning.class);
		immunities.add(Fire.class);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "demon_piglet";
	}

	@Override
	public final void onPounced(final int cell) {
		// Fire is seeded at the cell passed to onPounced, not at the piglet's own position, with a
		// fixed radius argument of 2.
		GameScene.add(Blob.seedWithSupplier(cell, 2, Fire.class, new ObjectFactory(6)));
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Overwrites left, so each bonus hit restarts the burn at 8 instead of extending it.
		Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
	}
}
