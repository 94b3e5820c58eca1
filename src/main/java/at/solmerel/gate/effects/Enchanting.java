package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;

/**
 * The enchanted item shown over a char: it fades in above the sprite, stays, then rises and
 * fades out. It adds itself to the sprite's layer.
 */
public class Enchanting extends ItemSprite {

	public static final float FADE_IN = 0.2f;
	public static final float STAY = 1.0f;
	public static final float FADE_OUT = 0.4f;

	public final CharSprite target;
	public float passed;

	public Enchanting(CharSprite target, Item item) {
		super(item);
		this.target = target;
		alpha = 0;
		place();
		if (target.parent != null) target.parent.add(this);
	}

	private void place() {
		posX = target.posX + (target.width - width) / 2f;
		posY = target.posY - height;
	}

	@Override
	public void update() {
		super.update();
		passed += Game.frameDelta;
		place();
		if (passed < FADE_IN) {
			alpha = passed / FADE_IN;
		} else if (passed < FADE_IN + STAY) {
			alpha = 1;
		} else if (passed < FADE_IN + STAY + FADE_OUT) {
			float p = (passed - FADE_IN - STAY) / FADE_OUT;
			alpha = 1 - p;
			posY -= p * 8;
		} else {
			destroy();
		}
	}
}
