package at.solmerel.gate.scenes;

import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.sprites.TitleHunter;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;

/**
 * The title's reactions to taps on the hunter: its animations, spark bursts, an occasional shadow show and now and
 * then a falling guest. Also serves as the hunter's {@code TitleHunter.Stage}.
 */
class TitleActs extends Layer implements TitleHunter.Stage {

	public final Sprite frame;
	public final TitleHunter hunter;
	public final GateWhisper whisper;
	public final TitleGuest guest;
	public final int spread;

	/** The shadow show started by a tap, while it runs. */
	public TitleShadows shadows;

	/** Spark bursts played on taps. */
	public final Emitter sparks = new Emitter();

	public TitleActs(TitleHunter hunter, Flipbook frame, GateWhisper whisper, TitleGuest guest, int spread) {

		this.hunter = hunter;
		this.frame = frame;
		this.whisper = whisper;
		this.guest = guest;
		this.spread = spread;

		// Kept after each burst so the same emitter serves every tap.
		sparks.autoRemove = false;
		add(sparks);

		final Visual body = hunter.body;
		// taps are caught over the hunter's body
		add(new PointerArea(
				hunter.x,
				hunter.y - body.getScaledHeight(),
				body.getScaledWidth(),
				body.getScaledHeight()) {
			@Override
			public final void onPointerEvent(PointerEvent event) {

				// a shadow show starts on one tap in three, or on every tap while
				// DeviceCompat.fallbackActive and the gate.poke property are set
				boolean fireDemo = shadows == null && (
						(DeviceCompat.fallbackActive && Boolean.getBoolean("gate.poke"))
								|| (VisualRandom.nextInt(3) == 0));

				final Flipbook.Animation gateAnim = hunter.bodyAnimExtra;
				final Flipbook ember = hunter.body;
				// Taps are ignored while an act or timer is running, before the stage is assigned.
				if (hunter.flashing || hunter.ready
						|| hunter.flashTimer > 0 || hunter.swatchExtendTimer < 0.22f || hunter.alertTime < 0.6f)
					return;

				hunter.stage = TitleActs.this;

				float eventX = hunter.x;
				float midX = eventX + ember.getScaledWidth() / 2;
				float midY = hunter.y - ember.getScaledHeight() / 2;

				// Ordinals 0 and 3 behave alike. Case 2 leaves ready unset; its 1.8 flash timer
				// blocks taps instead. Only the default case can start a shadow show.
				switch (hunter.heroClass.ordinal()) {
					case 0:
						ember.playAnimation(hunter.bodyAnimAlt, true);
						hunter.ready = true;
						break;
					case 1:
						ember.playAnimation(gateAnim, true);
						emitSpark(eventX + ember.getScaledWidth(), midY, 0xFF9A3C, 12);
						hunter.ready = true;
						break;
					case 2:
						hunter.flashTimer = 1.8f;
						emitSpark(midX, midY, 0x8A8296, 10);
						break;
					case 3:
						ember.playAnimation(hunter.bodyAnimAlt, true);
						hunter.ready = true;
						break;
					default:
						ember.playAnimation(gateAnim, true);
						if (fireDemo) {
							shadows = new TitleShadows(midX, hunter.y - ember.getScaledHeight(),
									frame.posX + frame.getScaledWidth() * 0.08f,
									frame.posX + frame.getScaledWidth() * 0.92f,
									frame.posY + frame.getScaledHeight() + spread, spread);
							TitleActs.this.add(shadows);
						}
						emitSpark(midX, hunter.y - hunter.tileSize * 2, 0x9A5CFF, 10);
						hunter.ready = true;
						break;
				}

				// now and then a guest falls in as well
				if (VisualRandom.nextInt(10) == 0)
					guest.startFalling();
			}
		});
	}

	@Override
	public final void emitSpark(float centerX, float centerY, final int color, int count) {
		if (Effects.reduced)
			return;
		int spread = this.spread;
		// The burst area is 8 by 6 spreads around the point: spread 2 gives 16x12.
		sparks.setArea(
				centerX - spread * 4,
				centerY - spread * 3,
				spread * 8,
				spread * 6);
		sparks.burst(new Emitter.Factory() {
			@Override
			public final void emitParticle(Emitter emitter, int index, float centerX, float centerY) {
				TitleScene.Spark s = emitter.obtain(TitleScene.Spark.class);
				s.respawn(centerX, centerY);
				s.setColor(color);
			}
		}, count);
	}

	@Override
	public final void onSwatchFull() {
		whisper.intensity = 1.0f;
		whisper.cracks.alpha = 1.0f;
	}

	@Override
	public final float getWidth() {
		// The frame's centre x less four spreads.
		return frame.getCenter().x - spread * 4;
	}

	@Override
	public final synchronized void update() {

		super.update();

		// Dropping the finished show sets shadows back to null, so a later tap can start another.
		if (shadows != null && shadows.allAwake) {
			this.removeNode(shadows);
			shadows.detach();
			shadows = null;
		}
	}

}
