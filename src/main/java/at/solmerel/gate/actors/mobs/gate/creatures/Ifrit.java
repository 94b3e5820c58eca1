/*
 * Defines a fiery miniboss that keeps at range using projectile type 13, is immune to both Burning
 * and Fire, drops a scroll at a 25% chance and sets every target it hits burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Generator;

import unnamed.ObjectFactory;

public class Ifrit extends GateCreature {
	/**
	 * kiteRange 4 is the same range InkboundScholar uses.
	 */
	public Ifrit() { hpScale = 2.6f; damageScale = 1.3f; accuracyScale = 1.2f; kiteRange = 4; projectileType = 13;
		properties.add(Char.Property.MINIBOSS); properties.add(Char.Property.INFERNAL); properties.add(Char.Property.FIERY);
		immunities.add(Burning.class); immunities.add(Fire.class); dropChance = 0.25f; lootSource = Generator.Category.SCROLL;
		// rewardScale is doubled only after resetStats() has run, so the doubling applies to
		// whatever value that call leaves.
		resetStats(); rewardScale *= 2; }
	@Override public final String getSpriteName() { return "ifrit"; }
	@Override public final int getFrameCount() { return 0; }
	/**
	 * Assigns rather than adds, so each hit resets the burn's remaining time to 8, even on a
	 * target already burning longer.
	 */
	@Override public final void onBonusHit(int dmg, Char t) { Buff.getOrAttach(t, Burning.class, new ObjectFactory(2)).left = 8f; }
}
