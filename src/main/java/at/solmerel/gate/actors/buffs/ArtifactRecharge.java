package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.persistence.Bundle;

/**
 * Charges the hero's artifacts every turn for as many turns as it was granted.
 */
public class ArtifactRecharge extends Buff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 55;
	}

	public float left;

	/** Adds turns of recharging to the hero's buff, attaching it if needed. */
	public static void grant(float turns, Hero hero) {
		ArtifactRecharge r = Buff.getOrAttach(hero, ArtifactRecharge.class, ArtifactRecharge::new);
		r.left += turns;
	}

	@Override
	public boolean act() {
		if (target instanceof Hero) {
			Hero hero = (Hero) target;
			for (Artifact a : hero.belongings.getAllItems(Artifact.class)) {
				a.onChargeTick(1f, hero);
			}
		}
		left--;
		if (left <= 0) {
			detach();
		} else {
			spendConstant(1f);
		}
		return true;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("left", left);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		left = bundle.getFloat("left");
	}
}
