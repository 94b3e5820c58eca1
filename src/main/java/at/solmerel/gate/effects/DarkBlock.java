package at.solmerel.gate.effects;

import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.visuals.Node;

/** Darkens a char's sprite while it lasts; StateFx gives the sprite its colour back as it destroys the block. */
public class DarkBlock extends Node {

	public final CharSprite sprite;
	// RGB the sprite is multiplied by
	public int color = 0x333333;

	public DarkBlock(CharSprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public void update() {
		super.update();
		sprite.setColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
	}
}
