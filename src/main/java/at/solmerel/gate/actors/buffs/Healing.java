package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Heals its target over a few turns: each turn a share of what is left, at least the flat amount
 * and at least 1, until the whole amount is healed.
 */
public class Healing extends Buff {

	{
		nature = Nature.POSITIVE;
	}

	public int healingLeft;
	public float percentPerTick;
	public int flatPerTick;

	/** Sets the share healed each turn, the whole amount, and the least healed each turn. */
	public void setHeal(float percentPerTick, int amount, int flatPerTick) {
		this.percentPerTick = percentPerTick;
		this.healingLeft = Math.max(healingLeft, amount);
		this.flatPerTick = flatPerTick;
	}

	@Override
	public boolean act() {
		int heal = Math.max(1, Math.max(flatPerTick, Math.round(healingLeft * percentPerTick)));
		heal = Math.min(heal, healingLeft);
		target.hp = Math.min(target.maxHp, target.hp + heal);
		healingLeft -= heal;
		if (target.sprite != null && heal > 0) {
			target.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
		}
		if (healingLeft <= 0 || target.hp >= target.maxHp) {
			detach();
		} else {
			spendConstant(1f);
		}
		return true;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(healingLeft, "left");
		bundle.putFloat("percent", percentPerTick);
		bundle.putAt(flatPerTick, "flat");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		healingLeft = bundle.getInt("left");
		percentPerTick = bundle.getFloat("percent");
		flatPerTick = bundle.getInt("flat");
	}
}
