package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Panel9;

/**
 * A coloured tab at the side of the game screen (attack, action, resume ...). It can be flipped
 * to the other side, and flashes when flash is set.
 */
public class Tag extends Pressable {

	public int color;
	public Panel9 background;
	public boolean flipped;
	public float flash;

	public Tag(int color) {
		super();
		this.color = color;
		background = Chrome.getPanel(Chrome.Kind.TAG);
		background.setColorHex(color);
		addToBack(background);
	}

	public final void setFlipped(boolean value) {
		flipped = value;
		background.mirrored = value;
		layout();
	}

	public final void remove(Node node) {
		removeNode(node);
	}

	@Override
	public void onTap() {
		onClick();
	}

	public void onClick() {
	}

	@Override
	public void layout() {
		super.layout();
		if (background != null) {
			background.posX = posX;
			background.posY = posY;
			background.setSize(width, height);
		}
	}

	@Override
	public void update() {
		super.update();
		if (background == null) return;
		if (flash > 0) {
			flash -= Game.frameDelta;
			if (flash < 0) flash = 0;
			background.setBrightness(1 + flash * 2);
		} else if (drawable) {
			background.setBrightness(1);
		}
	}
}
