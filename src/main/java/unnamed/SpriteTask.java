package unnamed;

import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.Callback;

/**
 * Later work on a boss sprite; type 3 re-applies the boss's appearance after it changed (its
 * boar fell).
 */
public final class SpriteTask implements Callback {
	public final int type;
	public final GateBossSprite sprite;

	public SpriteTask(int type, GateBossSprite sprite) {
		this.type = type;
		this.sprite = sprite;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 3:
			sprite.setBossAppearance((GateBoss) sprite.ch);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
