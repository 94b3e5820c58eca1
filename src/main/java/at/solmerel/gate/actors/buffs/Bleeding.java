/*
 * Bleeding that deals shrinking damage each turn and ends once the rounded amount reaches zero. A
 * new bleed only replaces the level when it is stronger. The recorded source of that bleed picks
 * the hero's death badge.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.SacrificialFire;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.BuffValueSupplier;

public class Bleeding extends Buff {
	
	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 26;
		valueSupplier = new BuffValueSupplier(6, this);
	}
	
	public float bleedLevel = 0;
	/**
	 * Origin of the strongest bleed applied; follows whichever call last raised bleedLevel.
	 */
	public Class sourceClass = getClass();

	@Override
	public String getDescription() {
		return Messages.format(this, "desc", Math.round(bleedLevel));
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("level", bleedLevel);
		bundle.putClass(sourceClass, "source");
	}
	
	public final void addBleed( float amount ) {
		applyBleed(amount, getClass());
	}

	public final void applyBleed(float amount, Class source) {
		if (amount > bleedLevel) {
			bleedLevel = amount;
			sourceClass = source;
		}
	}
	
	@Override
	public boolean act() {
		if (!target.isAlive()) {
			detach();
			return true;
		}

		// the level drops to a random value between half and all of its current amount
		float half = bleedLevel / 2f;
		float spread = bleedLevel - half;
		float first = Random.nextFloat() * spread;
		// Half plus the mean of two random draws over the other half. Level 10 with draws 0.2 and
		// 0.6 gives 5 + (1 + 3)/2 = 7, so 7 damage and a new level of 7.
		int dmg = Math.round(bleedLevel = (Random.nextFloat() * spread + first) / 2f + half);
		
		if (dmg <= 0) {
			detach();
			return true;
		}

		target.damage(dmg, this);

		CharSprite sprite = target.sprite;
		if (sprite != null && sprite.visible) {
			// Integer division: 7 damage on a 20 max HP target gives a count of 70/20 = 3, capped
			// at 10.
			Splash.splashDirected(sprite.center(), -1.5707963f, 0.52359873f,
									target.sprite.getBloodColor(),
									Math.min(dmg * 10 / target.maxHp, 10));
		}

		if (target == Run.instance.hero && !target.isAlive()) {
			if (sourceClass == Chasm.class) {
				Badges.grantDeathBadge(Badge.DEATH_FROM_FALLING);
			} else if (sourceClass == SacrificialFire.class) {
				Badges.grantDeathBadge(Badge.DEATH_FROM_FRIENDLY_MAGIC);
			}
			Gate.onGameOver(getClass());
			GLog.inform(Messages.format(this, "ondeath"));
		}
		
		spendConstant(1f);
		return true;
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		bleedLevel = bundle.getFloat("level");
		sourceClass = bundle.getClassByName("source");
	}
	
}
