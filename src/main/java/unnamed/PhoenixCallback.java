/*
 * Callback with two modes, fixed by the order of the constructor arguments. (sprite, color) adds a
 * fading flare to the sprite. (color, sprite) plays the fiery revive effects, spark emitters,
 * screen flash and two sounds.
 */
package unnamed;

import at.solmerel.gate.Assets;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Flare;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Callback;

public final class PhoenixCallback implements Callback {
	public final int mode;
	public final int color;
	public final CharSprite sprite;
	
	@Override
	public final void call() {
		final int color = this.color;
		switch (mode) {
			case 0: {
				CharSprite sprite = this.sprite;
				
				//set a flare
				sprite.clearEffects();
				// The flare is 0.8 of the sprite's larger scaled side, but at least 12: a 20 by 10
				// sprite gets 16, and an 8 by 8 sprite gets 12.
				float flareSize = Math.max(12, Math.max(sprite.getScaledWidth(), sprite.getScaledHeight()) * 0.8f);
				Flare flare = new Flare(flareSize, 5);
				flare.angle = 90;
				flare.setColorHex(color);
				flare.fadeOut = true;
				flare.alpha = 0.45f;
				// A sprite without a parent gets no flare.
				if (sprite.parent != null) {
					flare.attachTo(sprite, 0);
				}
				return;
			}
			default: {
				//show fiery VFX and start a burst + emit
				GateVfx.showAt(color, "phoenix_revive");
				
				GateVfx.showAt(color, "fire_explosion");
				
				// Either emitter may be absent, so each one is checked before the top burst of 30
				// sparks and the bottom stream.
				Emitter e = sprite.getTopEmitter();
				if (e != null) {
					e.burst(Particles.warmSpark, 30);
				}
				e = sprite.getBottomEmitter();
				if (e != null) {
					e.start(Particles.warmSpark, 0.05f, 40);
				}
				
				// This burst uses its own fixed color, not the stored one.
				Flare.burst(sprite, 8, 0xFF8020, 2.5f);
				GameScene.flash(0x80FF6010);
				Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
				Sample.INSTANCE.playDefault(Assets.Sounds.powerChargeSound);
				return;
			}
		}
	}
	public PhoenixCallback(int color, CharSprite sprite) {
		this.mode = 1;
		this.color = color;
		this.sprite = sprite;
	}

	public PhoenixCallback(CharSprite sprite, int color) {
		  this.mode = 0;
		  this.sprite = sprite;
		  this.color = color;
	}
}
