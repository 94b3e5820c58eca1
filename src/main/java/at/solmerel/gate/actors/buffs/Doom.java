/*
 * A dispellable debuff that raises damage taken by 67 percent, truncated, so 10 becomes 16; a
 * target immune to Doom takes normal damage.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.sprites.CharSprite;

public class Doom extends Buff implements Hooks.Victim {
	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 36;
	}

	@Override
	public final void updateSprite(boolean setup) {
		// Setup is skipped while the target is invisible, so the darkened state is not shown then.
		if (setup && target.invisible > 0){
			return;
		}
		super.updateSprite(setup);
	}

	@Override
	public final CharSprite.State getSpriteState() {
		return CharSprite.State.DARKENED;
	}

	@Override
	public final int modifyReceivedDamage(int damage){
		if (target.isImmune(Doom.class)){
			return damage;
		} else {
			return (int)(damage*1.67f);
		}
	}
}
