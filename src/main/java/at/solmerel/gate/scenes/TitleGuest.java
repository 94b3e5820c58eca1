/*
 * Shows an occasional guest sprite on the title screen and drives it through a small state machine
 * from update. The constructor schedules an arrival: one screen in twelve, after 8 to 20 seconds.
 * The countdown then calls startFalling, which places a tap area at the landing spot. land is
 * called each frame until the sprite reaches the ground and onArrive runs. A tap while the guest
 * is HERE draws one note from the static deck, which all guests share, removes the tap area,
 * bursts grains and starts a 0.45 s fade back to AWAY.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.actors.mobs.npcs.Solmerel;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.PixelParticle;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.BossSheets;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.SpriteSheet;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.MessageSink;

/**
 * A rare guest on the title screen: it drops onto the ground, waits to be
 * tapped, then passes the next line of a shuffled note deck to the message
 * sink and fades away.
 */
class TitleGuest extends Layer {

    /**
     * The states run in order AWAY, FALLING, HERE, LEAVING and back to AWAY, and each change
     * resets stateTime to zero.
     */
    public enum State { AWAY, FALLING, HERE, LEAVING }
    public State state = State.AWAY;
    /**
     * This holds the seconds left until startFalling; any negative value means no arrival is
     * scheduled.
     */
    public float delayTimer;
    public float stateTime;
    /**
     * This is the downward fall speed, used only when effects are not reduced.
     */
    public float velocity;

    /** indices of the "note_" lines not yet shown, in shuffled order */
    public static final ArrayList<Integer> noteDeck = new ArrayList<>();

    public final float spawnX;
    public final float groundY;
    public final int column;
    /**
     * This runs once for each landing, from the end of land().
     */
    public final TitleCallback onArrive;
    public final unnamed.MessageSink messageSink;
    public final Flipbook flipbook;
    public final Emitter emitter = new Emitter();
    /**
     * This is non-null only from startFalling until the tap that sends the guest away.
     */
    public PointerArea pointerArea;

    public TitleGuest(float spawnX, float groundY, int column, TitleCallback onArrive,
               unnamed.MessageSink messageSink) {
        this.spawnX = spawnX;
        this.groundY = groundY;
        this.column = column;
        this.onArrive = onArrive;
        this.messageSink = messageSink;

        BossSheets.Sheet sheet = BossSheets.getSheet("mobs/solmerel");
        flipbook = new Flipbook(sheet.path);
        // The int frame indices are copied one by one into an Object array, the form that
        // setFrames takes here.
        int[] idleFrames = sheet.idleFrames;
        Object[] frameArgs = new Object[idleFrames.length];
        for (int i = 0; i < frameArgs.length; i++)
            frameArgs[i] = idleFrames[i];
        Flipbook.Animation idle = new Flipbook.Animation(4f, true);
        idle.setFrames(new SpriteSheet(flipbook.texture, sheet.width, sheet.height), frameArgs);
        flipbook.playAnimation(idle, false);
        flipbook.scale.y = flipbook.scale.x = column;
        // The sprite stays hidden until startFalling shows it.
        flipbook.drawable = false;
        add(flipbook);

        emitter.autoRemove = false;
        add(emitter);

        delayTimer = initialDelay();
    }

    /* host tests set the system property gate.solmerel on the fallback device:
       the guest then arrives after one second, even when
       Solmerel.isMorningHour() would keep it away */
    private static boolean hostTestEarly() {
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case.
        return DeviceCompat.fallbackActive && Boolean.getBoolean("gate.solmerel");
    }

    /* one title screen in twelve gets a guest, after 8 to 20 seconds;
       a negative delay means none */
    private static float initialDelay() {
        if (hostTestEarly()) return 1f;
        return VisualRandom.nextInt(12) == 0 ? VisualRandom.nextFloatInRange(8f, 20f) : -1f;
    }

    public final void startFalling() {
        // A guest already on its way, present or leaving cannot be started again.
        if (state != State.AWAY) return;
        // When update makes this call, delayTimer is already negative, so a start refused here is
        // not retried by the countdown.
        if (Solmerel.isMorningHour() && !hostTestEarly()) return;
        state = State.FALLING;
        stateTime = 0f;
        velocity = 0f;
        delayTimer = -1f;
        flipbook.drawable = true;
        // With reduced effects the guest starts at the ground, fully transparent, and land fades
        // it in; otherwise it starts with its bottom edge at y = 0 and falls.
        flipbook.alpha = Effects.reduced ? 0f : 1f;
        flipbook.scale.y = flipbook.scale.x = column;
        flipbook.posX = spawnX;
        flipbook.posY = Effects.reduced
                ? groundY - flipbook.getScaledHeight() : -flipbook.getScaledHeight();

        float hitX = spawnX;
        // The hit area covers the landing spot rather than the current position, because taps only
        // count once the guest is HERE.
        float hitY = groundY - flipbook.getScaledHeight();
        pointerArea = new PointerArea(hitX, hitY,
                flipbook.getScaledWidth(), flipbook.getScaledHeight()) {
            @Override
            public final void onPointerEvent(PointerEvent event) {
                if (state != State.HERE) return;
                // On an empty deck, indices 0 to 99 are refilled and shuffled, so all 100 notes
                // appear once before any repeats.
                if (noteDeck.isEmpty()) {
                    for (int i = 0; i < 100; i++)
                        noteDeck.add(i);
                    Collections.shuffle(noteDeck);
                }
                messageSink.accept(Messages.get(TitleScene.class,
                        "note_" + noteDeck.remove(noteDeck.size() - 1)));
                state = State.LEAVING;
                stateTime = 0f;
                // The tap area is taken out of the layer, detached and dropped, so later taps do
                // nothing and the next startFalling builds a new one.
                TitleGuest.this.removeNode(pointerArea);
                pointerArea.detach();
                pointerArea = null;
                if (!Effects.reduced) {
                    // The burst covers the sprite's current bounds.
                    emitter.setArea(flipbook.posX, flipbook.posY,
                            flipbook.getScaledWidth(), flipbook.getScaledHeight());
                    emitter.burst(new Emitter.Factory() {
                        @Override
                        public final void emitParticle(Emitter emitter, int index, float x, float y) {
                            Grain grain = emitter.obtain(Grain.class);
                            grain.reset();
                            grain.posX = x;
                            grain.posY = y;
                            grain.setColorHex(VisualRandom.nextInt(3) == 0 ? 0xD8E8F0 : 0xFFFFFF);
                            grain.setSize(VisualRandom.nextInt(3) == 0 ? 2f : 1f);
                            grain.lifeSpan = grain.timeLeft = VisualRandom.nextFloatInRange(0.5f, 1f);
                            grain.velocity.x = VisualRandom.nextFloatInRange(-30f, 30f);
                            // A negative y speed throws the grain upward, and the 110 downward
                            // acceleration pulls it back.
                            grain.velocity.y = VisualRandom.nextFloatInRange(-45f, -5f);
                            grain.acceleration.x = 0f;
                            grain.acceleration.y = 110f;
                        }
                    }, 26);
                }
            }
        };
        add(pointerArea);
    }

    /* opaque for the first half of its life, then fades out */
    public static class Grain extends PixelParticle {
        @Override
        public final void update() {
            super.update();
            // For example, with lifeSpan 0.8, timeLeft 0.6 gives 1.5, clamped to 1, and timeLeft
            // 0.2 gives alpha 0.5.
            alpha = Math.max(0, Math.min(1, timeLeft * 2f / lifeSpan));
        }
    }

    @Override
    public final synchronized void update() {
        super.update();
        // stateTime advances before the switch, so a transition made this frame starts the new
        // state at zero.
        stateTime += Game.frameDelta;

        switch (state) {
            case AWAY:
                if (delayTimer >= 0) {
                    delayTimer -= Game.frameDelta;
                    if (delayTimer < 0) startFalling();
                }
                break;
            case FALLING:
                land();
                break;
            case HERE:
                /* landing squash, eased out over 0.25 s */
                float t = Effects.reduced ? 0f : Math.max(0f, 1f - stateTime / 0.25f);
                // t falls from 1 to 0, so the height starts at 80% of column; for column 2 it is
                // 1.6 on landing and 1.8 at 0.125 s.
                flipbook.scale.y = (1f - t * 0.2f) * (flipbook.scale.x = column);
                // The bottom edge is recomputed from the squashed height so the feet stay on
                // groundY.
                flipbook.posY = groundY - flipbook.getScaledHeight();
                break;
            case LEAVING:
                // Alpha drops linearly, for example to 0.5 at 0.225 s.
                flipbook.alpha = Math.max(0f, 1f - stateTime / 0.45f);
                if (stateTime >= 0.45f) {
                    flipbook.drawable = false;
                    // delayTimer is still negative here, so the countdown does not schedule
                    // another arrival.
                    state = State.AWAY;
                }
                break;
        }
    }

    /* one step of the arrival; once on the ground the guest settles and
       onArrive runs */
    public final void land() {
        // With reduced effects the guest waits at the ground and only fades in over 0.45 s.
        if (Effects.reduced) {
            flipbook.alpha = Math.min(1f, stateTime / 0.45f);
            if (stateTime < 0.45f) return;
        } else if ((flipbook.posY += (velocity += 420f * Game.frameDelta) * Game.frameDelta)
                < groundY - flipbook.getScaledHeight()) {
            return;
        }
        // The sprite snaps to the ground, removing any overshoot from the last step.
        flipbook.posY = groundY - flipbook.getScaledHeight();
        flipbook.alpha = 1f;
        state = State.HERE;
        stateTime = 0f;
        onArrive.run();
    }
}
