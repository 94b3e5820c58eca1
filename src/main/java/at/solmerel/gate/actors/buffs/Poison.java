package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

/**
 * Each turn deals damage that grows with the poison left: a third of the turns left plus one,
 * so 9 turns deal 4, then 3, 3, 3, 2, 2, 2, 1, 1.
 */
public class Poison extends Ticking {

	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 1;
	}

	@Override
	public void onAttach() {
		if (target.sprite != null) {
			target.sprite.showStatus(0x8800FF, Messages.get(this, "name"), -1);
		}
	}

	@Override
	public void onTick() {
		if (!target.isAlive()) {
			detach();
			return;
		}
		target.damage((int) (left / 3) + 1, this);
		if (target == Run.instance.hero && !target.isAlive()) {
			Badges.grantDeathBadge(Badge.DEATH_FROM_POISON);
			Gate.onGameOver(getClass());
			GLog.negative(Messages.get(this, "ondeath"));
		}
	}

	@Override
	public CharSprite.State getSpriteState() {
		return null;
	}
}
