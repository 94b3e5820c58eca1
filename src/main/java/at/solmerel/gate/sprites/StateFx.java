/*
 * Keeps the state-effect bookkeeping for one character sprite. activeStates records which states
 * are shown, emitters holds at most one particle emitter per state, and four fields hold overlay
 * objects. SpriteCallback fills these when a state is added. removeEffect undoes the work of one
 * state, and clearAll runs it for every state.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Assets;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.DarkBlock;
import at.solmerel.gate.effects.IceBlock;
import at.solmerel.gate.effects.ShieldHalo;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.effects.TorchHalo;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.visuals.motion.FadeMotion;

import java.util.EnumMap;

/**
 * StateFx handles the creation and lifecycle of particle emitters and status effect overlays
 * attached to a CharSprite.
 */
final class StateFx {

    /**
     * values() returns a new array on each call; clearAll reuses this one.
     */
    public static final CharSprite.State[] STATES = CharSprite.State.values();

    public final CharSprite sprite;

    public final EnumMap<CharSprite.State, Emitter> emitters = new EnumMap<>(CharSprite.State.class);
    // Map acts as a Set of the states currently shown
    public final EnumMap<CharSprite.State, Boolean> activeStates = new EnumMap<>(CharSprite.State.class);

    // direct references to effect overlays created on state-add.
    public IceBlock iceBlock;
    public TorchHalo torchHalo;
    public ShieldHalo shieldHalo;
    public DarkBlock darkBlock;
    // Color given to the dark block when nonzero.
    // 0 = default.
    public int tint = 0;

    public StateFx(CharSprite sprite) {
        this.sprite = sprite;
    }

    public final void clearAll() {
        for (CharSprite.State s : STATES) {
            removeEffect(s);
        }
    }

    public final void removeEffect(CharSprite.State state) {
        // A state that is not active returns here, so a duplicate removal, or clearAll over every
        // state, does nothing for it.
        if (activeStates.remove(state) == null) {
            return;
        }
        Emitter e = emitters.remove(state);
        if (e != null) {
            // The emitter is only told to stop emitting; it is not detached here.
            e.emitting = false;
        }
        switch (state.ordinal()) {
            case 2:
                // Brings alpha back to 1, the reverse of the 0.4 set when the state was added.
                if (sprite.parent != null) {
                    sprite.parent.add(new FadeMotion(sprite, 1f, 0.4f));
                } else {
                    sprite.alpha = 1f;
                }
                break;
            case 3:
                sprite.paused = false;
                break;
            case 4:
                if (iceBlock != null) {
                    IceBlock b = iceBlock;
                    CharSprite s = b.sprite;
                    // The tint is reset on the block's own sprite; the splash and shatter sound
                    // appear only for a drawable sprite still in a layer.
                    s.resetTint();
                    b.destroy();
                    if (s.drawable && s.parent != null) {
                        Splash.splashAt(s.center(), 0xB2D6FF, 5);
                        Sample.INSTANCE.playDefault(Assets.Sounds.shatterSound);
                    }
                    iceBlock = null;
                }
                break;
            case 5:
                if (torchHalo != null) {
                    // The halo is flagged to extinguish with its timer restarted rather than
                    // destroyed, and the reference is dropped so a later add builds a fresh halo.
                    torchHalo.extinguishing = true;
                    torchHalo.elapsed = 0f;
                    torchHalo = null;
                }
                break;
            case 7:
                if (darkBlock != null) {
                    DarkBlock b = darkBlock;
                    b.sprite.resetTint();
                    b.destroy();
                    darkBlock = null;
                }
                break;
            case 9:
                if (shieldHalo != null) {
                    // Like the torch halo, the shield halo is handed its ending flag and
                    // forgotten.
                    shieldHalo.active2 = true;
                    shieldHalo.time = 0f;
                    shieldHalo = null;
                }
                break;
        }
    }

    public final void startEmitter(CharSprite.State state, Emitter.Factory f, float interval) {
        CharSprite sprite = this.sprite;
        // When createEmitter returns null nothing is recorded, and removeEffect then has no
        // emitter to stop.
        Emitter e = sprite.createEmitter();
        if (e != null) {
            e.start(f, interval, 0);
            e.drawable = sprite.drawable;
            emitters.put(state, e);
        }
    }
}
