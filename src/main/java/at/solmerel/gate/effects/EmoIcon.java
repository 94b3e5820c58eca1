/*
 * Shows a status icon over a char's sprite. On each frame, update hides it while the owner is
 * hidden. Otherwise it steps the icon's scale up or down between 1 and maxSize and pins it above
 * the owner's right edge.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.visuals.Sprite;

/**
 * An icon over a char's head (asleep, noticed the hero, searching). It pulses between 1 and
 * maxSize at the given speed, or stays still when not pulsing, and follows its owner.
 */
public class EmoIcon extends Sprite {

	public final CharSprite owner;
	public final float maxSize;
	public final float timeScale;
	public final boolean pulsing;
	public boolean growing = true;

	public EmoIcon(CharSprite owner, Icons icon, float maxSize, float timeScale, boolean pulsing) {
		super(Icons.get(icon));
		this.owner = owner;
		this.maxSize = maxSize;
		this.timeScale = timeScale;
		this.pulsing = pulsing;
		// The pivot is at the centre, so pulsing grows and shrinks the icon about its middle.
		pivot.x = width / 2f;
		pivot.y = height / 2f;
		if (owner.parent != null) owner.parent.add(this);
	}

	@Override
	public void update() {
		super.update();
		if (!owner.visible) {
			visible = false;
			return;
		}
		visible = true;
		if (pulsing) {
			// Example: scale 1.0, frameDelta 0.1 and timeScale 2 give 1.2. Past maxSize the scale
			// is clamped there and growing flips to false; below 1 it is clamped back to 1 and
			// growing flips to true.
			float s = scale.x + (growing ? 1 : -1) * Game.frameDelta * timeScale;
			if (s > maxSize) {
				s = maxSize;
				growing = false;
			} else if (s < 1f) {
				s = 1f;
				growing = true;
			}
			scale.x = scale.y = s;
		}
		// This centres the icon horizontally on the owner's right edge, just above its top.
		posX = owner.posX + owner.width - width / 2f;
		posY = owner.posY - height;
	}

	public static class Snooze extends EmoIcon {
		public Snooze(CharSprite owner, Icons icon, float maxSize, float timeScale, boolean pulsing) {
			super(owner, icon, maxSize, timeScale, pulsing);
		}
	}

	public static class Notice extends EmoIcon {
		public Notice(CharSprite owner, Icons icon, float maxSize, float timeScale, boolean pulsing) {
			super(owner, icon, maxSize, timeScale, pulsing);
		}
	}

	public static class Searching extends EmoIcon {
		public Searching(CharSprite owner, Icons icon, float maxSize, float timeScale, boolean pulsing) {
			super(owner, icon, maxSize, timeScale, pulsing);
		}
	}
}
