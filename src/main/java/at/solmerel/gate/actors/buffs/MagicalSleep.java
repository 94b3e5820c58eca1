package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.sprites.CharSprite;

/**
 * A deep sleep: the target cannot act, heals one point each turn, and a hero wakes once at full
 * health.
 */
public class MagicalSleep extends Buff {

	{
		nature = Nature.NEUTRAL;
		iconIndex = 11;
	}

	@Override
	public void onAttach() {
		target.paralysed++;
		if (target instanceof Hero) {
			((Hero) target).cancelErrand();
		}
	}

	@Override
	public void onDetach() {
		if (target.paralysed > 0) {
			target.paralysed--;
		}
	}

	@Override
	public boolean act() {
		if (target.hp < target.maxHp) {
			target.hp++;
		}
		if (target instanceof Hero && target.hp >= target.maxHp) {
			detach();
		} else {
			spendConstant(1f);
		}
		return true;
	}

	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.PARALYZED;
	}
}
