/*
 * A fiery RISEN skeleton whose bonus hit sets the target burning; a hostile SkeletonMage within 4
 * tiles can grant it Adrenaline.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * Skeleton Emberblade — a fiery skeleton whose bonus hits set the target burning.
 */
public class SkeletonEmberblade extends GateCreature {
	{
		hpScale = 1.1f;
		damageScale = 1.3f;
		baseSpeed = 1.0f;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		properties.add(Property.FIERY);
		resetStats();
	}

	public SkeletonEmberblade() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_emberblade"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		// getOrAttach reuses any Burning already on the target instead of adding another.
		Burning b = Buff.getOrAttach(target, Burning.class, Burning::new);
		// Sets left to 8 outright, so each bonus hit resets the burn rather than extending it.
		b.left = 8;
	}
}
