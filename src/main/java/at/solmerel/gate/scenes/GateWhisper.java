/*
 * Draws a glow and an interactive hotspot over a title flipbook, and shows a timed message above
 * it. The constructor wires a pointer area whose down, up and click callbacks only set shared
 * fields: holdTime, charged, intensity, tapCount and tapTimer. update() then turns those fields
 * into glow size and alpha, crack flashes and a particle burst through updateHold(). Seven quick
 * taps call showMessage(), which arms whisperTimer. update() then runs that message's fade and
 * flicker until it tears the message down after 6.5 seconds. A timestamp kept in GameSettings
 * limits the full whisper to once per waiting period.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.PixelParticle;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Glow;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.backend.BlendMode;

import java.util.concurrent.ThreadLocalRandom;

import unnamed.StringFormat;

class GateWhisper extends Layer {
    public final Flipbook flipbook;
    public final GateCracks cracks;
    public final Emitter emitter = new Emitter();
    public WrappedText text;
    /**
     * sprite is a copy of the flipbook frame tinted with the whisper color and scaled by offset.
     * It stays hidden unless a whisper is active.
     */
    public final Glow glow;                                  public final Sprite sprite;
    public final Glow pulseGlow;                             public final int offset;
    /**
     * holdTime is -1 while no pointer is held, and counts seconds from 0 once one is.
     */
    public float intensity  = 0f;                           public float holdTime   = -1f;
    /**
     * charged becomes true after 0.35 s of holding and stays set until the next pointer down.
     * While it is set, the click that ends a long hold is neither a flash nor a tap.
     */
    public float pulsePhase = 0f;                          public boolean charged  = false;
    public boolean active3 = false;                                   public int tapCount = 0;
    /**
     * tapTimer starts at the 1.2 s gap limit, so after any frame the first tap starts a fresh
     * count. whisperTimer is -1 when no message is showing.
     */
    public float tapTimer  = 1.2f;                 public float whisperTimer = -1f;

    public GateWhisper(Flipbook flipbook, GateCracks cracks, int offset) {
        this.flipbook = flipbook;
        this.cracks   = cracks;
        this.offset   = offset;

        final int GLOW_GLOW = 0x6FD8F8; final float GLOW_SIZE = 0.7f;
        // Premultiplied blending is switched on only around this glow's own draw call, so the
        // layers drawn after it keep the normal blend mode.
        glow = new Glow(flipbook.getScaledHeight() * GLOW_SIZE, 0f, GLOW_GLOW){
            @Override public final void draw(){
                BlendMode.enablePremultiplied();
                super.draw();
                BlendMode.disablePremultiplied();
            }
        };
        glow.posX = flipbook.getCenter().x;
        glow.posY = flipbook.getCenter().y;
        add(glow);

        final float hintInset = 0.1f;
        // The emitter is kept after a burst ends so later full charges can reuse it. Its area is
        // inset 10% on each side, so shards spawn inside the frame.
        emitter.autoRemove = false;
        emitter.setArea(flipbook.posX  + flipbook.getScaledWidth()  * hintInset, flipbook.posY + flipbook.getScaledHeight()  * hintInset,
                flipbook.getScaledWidth() * (1f - 2f * hintInset), flipbook.getScaledHeight() * (1f - 2f * hintInset));
        add(emitter);

        sprite = new Sprite(flipbook.texture);
        sprite.scale.x = offset;
        sprite.scale.y = offset;
        final int WHISPER_COLOR = 0xFF2A3A;
        sprite.setColorHex(WHISPER_COLOR);
        sprite.drawable = false;
        add(sprite);

        final int PULSE_GLOW = WHISPER_COLOR; final float PULSE_SIZE = 0.9f;
        pulseGlow = new Glow(flipbook.getScaledHeight() * PULSE_SIZE, 0f, PULSE_GLOW){
            @Override public final void draw(){
                BlendMode.enablePremultiplied();
                super.draw();
                BlendMode.disablePremultiplied();
            }
        };
        pulseGlow.posX = flipbook.getCenter().x;
        pulseGlow.posY = flipbook.getCenter().y;
        pulseGlow.drawable = false;
        add(pulseGlow);

        add(new PointerArea(flipbook.posX, flipbook.posY, flipbook.getScaledWidth(), flipbook.getScaledHeight()){
            @Override public final void onPointerDown(PointerEvent event){
                holdTime   = 0f;
                pulsePhase = 0f;
                charged    = false;
            }
            @Override public final void onPointerUp(PointerEvent event){
                holdTime = -1f;
            }
            @Override public final void onClick(PointerEvent event){
                if (charged) return;
                GateWhisper.this.intensity = 1f;
                cracks.glow = 1f;
                // A message already on screen blocks tap counting, so a second showMessage()
                // cannot start mid-sequence. The flash above still plays.
                if (whisperTimer >= 0f) return;
                // seven quick taps reveal a whisper; within the cooldown a system line shows instead
                tapCount = (tapTimer > 1.2f) ? 1 : tapCount + 1;
                tapTimer = 0f;
                if (tapCount < 7) return;
                tapCount = 0;
                long now = System.currentTimeMillis();
                long last = GameSettings.getLong("gate_whisper", 0L);
                // If the stored time lies in the future, the cooldown check is skipped and the
                // whisper is shown.
                if (now >= last) {
                    // The wait comes from the gate.whisper system property only when the fallback
                    // flag is set. Otherwise it is 7 days, which is 604,800,000 ms.
                    long waitDays = DeviceCompat.fallbackActive ? Integer.getInteger("gate.whisper", 7) : 7;
                    if (now - last < waitDays * 86400000L) {
                        // A random key from system_ with index 0 to 5 is shown. active3 stays
                        // false, so the red sprite remains invisible for this message.
                        showMessage(0x8FD8FF, StringFormat.numbered(ThreadLocalRandom.current().nextInt(6), "system_"));
                        return;
                    }
                }
                GameSettings.putLong("gate_whisper", now);
                active3 = true;
                showMessage(0xF08A9A, StringFormat.numbered(ThreadLocalRandom.current().nextInt(4), "whisper_"));
                sprite.drawable = true;
                pulseGlow.drawable = true;
            }
        });
    }

    @Override
    public final synchronized void update(){
        super.update();
        tapTimer  += Game.frameDelta;
        updateHold();
        if (whisperTimer < 0f) return;

        whisperTimer += Game.frameDelta;
        // The whisper sprite fades from full to nothing over 1.4 s. For example, at 0.7 s it is at
        // 0.5.
        float transition = active3 ? Math.max(0f, 1f - whisperTimer / 1.4f) : 0f;
        // The flicker toggles every 1/14 s. Reduced effects hold it in the bright state.
        boolean flickerOn = Effects.reduced || (int) (whisperTimer * 14f) % 2 == 0;
        sprite.posX = flipbook.posX;
        sprite.posY = flipbook.posY;
        sprite.setRegion(flipbook.region);
        sprite.alpha = transition * (flickerOn ? 0.75f : 0.15f);
        pulseGlow.alpha = transition * (flickerOn ? 0.3f : 0.08f);
        float textFade;
        // The text is invisible until 0.5 s, fades in over 0.7 s to reach full at 1.2 s, holds
        // until 5.5 s, then fades out over one second. For example, at 0.85 s it is at (0.35)/0.7
        // = 0.5.
        if (whisperTimer < 1.2f) textFade = Math.max(0f, (whisperTimer - 0.5f) / 0.70000005f);
        else if (whisperTimer < 5.5f) textFade = 1f;
        else textFade = Math.max(0f, 1f - (whisperTimer - 5.5f) / 1f);
        text.setAlpha(textFade);
        if (whisperTimer < 6.5f) return;

        // At 6.5 s, everything showMessage() and the whisper click turned on is reset, so the next
        // seven taps can trigger again.
        whisperTimer = -1f;
        sprite.drawable  = false;
        pulseGlow.drawable = false;
        active3  = false;
        removeNode(text);
        text.detach(); text = null;
    }

    public final void showMessage(int color, String body) {
        // Replaces the current text node and starts the shared timeline at 0. The text begins
        // fully transparent because update() fades it in.
        text = UiScene.createText(6, Messages.get(TitleScene.class, body));
        text.setMaxWidth(Math.min(View.current.viewWidth - 24, 150));
        text.setAlignment(2);
        text.setColor(color);
        text.setAlpha(0f);
        // The text is centered over the flipbook and sits 2 × offset above its top. It is clamped
        // to y ≥ 2 so it never leaves the top of the screen.
        text.setPosition(flipbook.getCenter().x - text.width / 2f, Math.max(2f, flipbook.posY - text.height - 2f * offset));
        UiScene.align(text);
        add(text);
        whisperTimer = 0f;
    }

    // holding the flipbook charges the glow and bursts shards once fully charged
    public final void updateHold() {
        final float HOLD_PRESSURE = 3.5f;
        // A tap flash of intensity 1 decays at 3.5 per second, so it fades out in about 0.29 s.
        intensity = Math.max(0f, intensity - HOLD_PRESSURE * Game.frameDelta);
        float glowAlpha = intensity * 0.45f;
        float coreAlpha = intensity * 0.15f;

        if (holdTime >= 0f) {
            holdTime += Game.frameDelta;
            if (holdTime >= 0.35f) {
                charged = true;
                final float HOLD_RAMP = 3.65f;
                final float HOLD_WARM = 0.55f;
                final float HOLD_MIN_ALPHA   = 0.15f;
                final float HOLD_PULSE_SPEED = 1.2f;
                final float HOLD_SPEED_RAMP  = 0.7f;
                final float HOLD_BURN     = 1.0f;
                // d ramps from 0 to 1 over 3.65 s after the 0.35 s threshold, so it is full after
                // 4 s of holding.
                float d = Math.min(1f, (holdTime - 0.35f) / HOLD_RAMP);
                final float HOLD_CORE_ALPHA = 0.35f;
                float priorPulse = pulsePhase;
                // The pulse rate grows with hold time. It is 1.2 cycles per second at the start,
                // and by 4 s it is 1.2 + 0.7 × 4 = 4.0.
                pulsePhase += (HOLD_PULSE_SPEED + HOLD_SPEED_RAMP * holdTime) * Game.frameDelta;
                float envelope = Effects.reduced
                        ? HOLD_BURN * 0.5f
                        : 1f - (pulsePhase % 1f);
                glowAlpha = Math.max(glowAlpha, (HOLD_MIN_ALPHA + HOLD_WARM * d) * envelope);
                coreAlpha = Math.max(coreAlpha, HOLD_CORE_ALPHA * d * envelope);
                // The cracks flash each time pulsePhase crosses a whole number.
                if (!Effects.reduced && (int) pulsePhase > (int) priorPulse)
                    cracks.glow = HOLD_BURN;
                if (d >= 1f) {
                    // Setting holdTime to -1 ends the hold even while the pointer stays down, so
                    // the burst fires once per press.
                    holdTime = -1f;
                    intensity = HOLD_BURN;
                    cracks.glow  = HOLD_BURN;
                    glowAlpha = intensity * 0.45f;
                    if (!Effects.reduced) {
                        final float BURST_MIN = 0.7f;
                        final float BURST_MAX = 1.4f;
                        final float BURST_OUT = 25f;
                        final float BURST_IN  = 70f;
                        final float BURST_PULL = 0.5f;
                        emitter.burst(new Emitter.Factory() {
                            @Override
                            public final void emitParticle(Emitter em, int index, float x, float y) {
                                Shard s = em.obtain(Shard.class);
                                float cx = flipbook.getCenter().x, cy = flipbook.getCenter().y;
                                PointF velocity = s.velocity;
                                s.reset();
                                s.posX = x;
                                s.posY = y;
                                s.setColor(VisualRandom.nextInt(3) == 0 ? 0xFFFFFF : 0x6FD8F8);
                                s.setSize(VisualRandom.nextInt(3) == 0 ? 2f : 1f);
                                s.lifeSpan = s.timeLeft = VisualRandom.nextFloatInRange(BURST_MIN, BURST_MAX);
                                // Each shard moves outward along the line from the flipbook center
                                // through its spawn point, at 25 to 70 units per second. The
                                // acceleration opposes the velocity at half its size, so the shard
                                // slows as it flies.
                                float angle = (float) Math.atan2(y - cy, x - cx);
                                float speed = VisualRandom.nextFloatInRange(BURST_OUT, BURST_IN);
                                velocity.x = (float) Math.cos(angle) * speed;
                                velocity.y = speed * (float) Math.sin(angle);
                                s.acceleration.x = -velocity.x * BURST_PULL;
                                s.acceleration.y = -velocity.y * BURST_PULL;
                            }
                        }, 40);
                    }
                }
            }
        }

        final float HOLD_GLOW_MAX = 0.8f;
        // Glow alpha is capped at 0.8, and each frame recomputes it from intensity and the hold
        // pulse.
        glow.alpha = Math.min(HOLD_GLOW_MAX, glowAlpha);
        final float GLOW_REST_SUPPORT = 0.7f;
        float support = Effects.reduced ? 0f : coreAlpha;
        // At rest the glow is 1.4 × the flipbook height. The core alpha, at most 0.35, can enlarge
        // it to 2.1 × the height, which gives the charging pulse a visible size change. Reduced
        // effects keep it at the resting size.
        float gs = (support + GLOW_REST_SUPPORT) * flipbook.getScaledHeight() * 2f;
        glow.width  = gs;
        glow.height = gs;
        glow.pivot.x = gs / 2f;
        glow.pivot.y = gs / 2f;
        glow.posX = flipbook.getCenter().x;
        glow.posY = flipbook.getCenter().y;
    }

    public static class Shard extends PixelParticle {
        @Override public final void update() {
            super.update();
            final float SHARD_FADE = 1.5f;
            final float SHARD_CORE = 1f;
            // A shard stays opaque for the first third of its life and then fades linearly. For
            // example, with a lifeSpan of 1.2 and 0.6 s left, its alpha is 0.75.
            alpha = Math.max(0f, Math.min(SHARD_CORE, timeLeft * SHARD_FADE / lifeSpan));
        }
    }
}
