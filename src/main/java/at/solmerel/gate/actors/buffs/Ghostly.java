/*
 * Neutral buff whose only effect is toggling the ghostly flag on the bearer's sprite.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.sprites.CharSprite;

public class Ghostly extends Buff {
	{
		nature = Nature.NEUTRAL;
		iconIndex = 29;
	}

	@Override
	public void updateSprite(boolean add) {
		CharSprite sprite = target.sprite;
		if(sprite != null)
		{
			sprite.ghostly = add;
			// The tint is reset only when no flash is running (flashTime not positive), so an
			// active flash is left to finish.
			if(sprite.flashTime <= 0f)
			{
				sprite.resetTint();
			}
		}
	}
}
