/*
 * Animates a mimic from one 16x16 sheet in which a tier value offsets every frame index; the
 * golden and crystal forms pass their own offsets. While transformed, the sprite reports itself
 * awake and idles on formAnimation. An attack clears transformed, so later idles use the ordinary
 * idle loop.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Assets;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.SpriteSheet;

public class MimicSprite extends MobSprite {

	public static final String texturePath = Assets.Sprites.mimicSprite;

	public boolean transformed = false;

	public final Flipbook.Animation formAnimation;

	public static class GoldenForm extends MimicSprite {
		public GoldenForm() {
			super(16);
		}
	}

	public static class CrystalForm extends MimicSprite {
		public CrystalForm() {
			super(32);
		}
	}

	public MimicSprite() {
		this(0);
	}

	public MimicSprite(int tier) {
		super();

		setTextureByName(texturePath);

		SpriteSheet sheet = new SpriteSheet(texture, 16, 16);

		int[] l = new int[]{tier + 2, tier + 2, tier + 2, tier + 3, tier + 3};
		int[] r = new int[]{tier + 2, tier + 3, tier + 4, tier + 5, tier + 5, tier + 4, tier + 3};
		int walkSpeed = 10;
		idle = createAnimation(sheet, 5, true, l);
		run = createAnimation(sheet, walkSpeed, true, r);
		attack = createAnimation(sheet, walkSpeed, false, tier + 2, tier + 6, tier + 7, tier + 8);
		die = createAnimation(sheet, 5, false, tier + 9, tier + 10, tier + 11);
		// At 1 fps the tier frame holds for six seconds before tier + 1 shows for one.
		formAnimation = createAnimation(sheet, 1f, true, tier, tier, tier, tier, tier, tier, tier + 1);
		// (no ground shadow: the sprites here draw none)
		playAnimation(idle, false);
	}

	@Override
	public final boolean isAsleep() {
		return !transformed && super.isAsleep();
	}

	@Override
	public final void playIdle() {
		if (transformed) {
			playAnimation(formAnimation, false);
		} else {
			super.playIdle();
		}
	}

	/**
	 * transformed is cleared before attacking so the next idle after the attack uses the normal
	 * loop.
	 */
	@Override
	public final void attack(int cell) {
		transformed = false;
		attack(cell, null);
	}

}
