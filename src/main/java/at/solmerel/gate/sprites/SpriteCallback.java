/*
 * Carries one deferred sprite event, picked by kind, and runs it when called: removing a state
 * effect, adding one, or handling an animation passed in arg. Adding goes through the sprite's
 * StateFx. It clears the state first and marks it active. It then starts the emitter, overlay,
 * alpha fade or pause that the state's ordinal selects, and stores overlay references on StateFx
 * so its removeEffect can undo them.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Assets;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.DarkBlock;
import at.solmerel.gate.effects.IceBlock;
import at.solmerel.gate.effects.ShieldHalo;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.TorchHalo;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.motion.FadeMotion;

public final class SpriteCallback implements Callback {

    public final int kind;  // 0 removes a state effect, 1 adds one, otherwise an animation finished
    public final CharSprite sprite;
    public final Object arg;  // per-event payload

    public SpriteCallback(CharSprite sprite, Object arg, int kind) {
        this.kind   = kind;
        this.sprite = sprite;
        this.arg    = arg;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                // Delegates entirely to StateFx.removeEffect, which returns early for a state that
                // is not active.
                sprite.stateFx.removeEffect((CharSprite.State) arg);
                return;

            case 1: {
                CharSprite.State state = (CharSprite.State) arg;
                StateFx fx = sprite.stateFx;
                CharSprite target = fx.sprite;
                // Removing first means re-adding an active state replaces its emitter and overlay
                // instead of stacking a second set.
                fx.removeEffect(state);
                fx.activeStates.put(state, Boolean.TRUE);
                switch (state.ordinal()) {
                    case 0:
                        fx.startEmitter(state, Particles.warmSpark, 0.06f);
                        // The sound plays only for a drawable sprite, the same check that ordinals
                        // 10 and 11 use.
                        if (target.drawable) {
                            Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
                        }
                        break;
                    case 1:
                        fx.startEmitter(state, Speck.factory(97, false), 0.02f);
                        break;
                    case 2: {
                        Layer parent = target.parent;
                        if (parent != null) {
                            // Fades toward 0.4 alpha when the sprite sits in a layer and sets it
                            // at once otherwise; removing the state brings alpha back to 1 in the
                            // same two ways.
                            parent.add(new FadeMotion(target, 0.4f, 0.4f));
                            break;
                        }
                        target.alpha = 0.4f;
                        break;
                    }
                    case 3:
                        // StateFx.removeEffect clears this pause for the same ordinal.
                        target.paused = true;
                        break;
                    case 4: {
                        IceBlock iceBlock = new IceBlock(target);
                        Layer parent = target.parent;
                        if (parent != null) {
                            parent.add(iceBlock);
                        }
                        // The block is stored even without a parent layer, so removal can still
                        // reset the tint and destroy it.
                        fx.iceBlock = iceBlock;
                        break;
                    }
                    case 5:
                        GameScene.addOverlay(fx.torchHalo = new TorchHalo(target));
                        break;
                    case 6:
                        fx.startEmitter(state, Particles.bloomBurst, 0.1f);
                        break;
                    case 7: {
                        DarkBlock darkBlock = new DarkBlock(target);
                        Layer parent = target.parent;
                        if (parent != null) {
                            parent.add(darkBlock);
                        }
                        fx.darkBlock = darkBlock;
                        int tint = fx.tint;
                        // A nonzero tint keeps only its low 24 bits, for example 0xFF336699 gives
                        // 0x336699; a tint of 0 leaves the block's own color.
                        if (tint != 0) {
                            darkBlock.color = tint & 0xffffff;
                        }
                        break;
                    }
                    case 8:
                        fx.startEmitter(state, Speck.factory(40, false), 0.5f);
                        break;
                    case 9:
                        GameScene.addOverlay(fx.shieldHalo = new ShieldHalo(target));
                        break;
                    case 10:
                        fx.startEmitter(state, Particles.cometTrail, 0.04f);
                        if (target.drawable) {
                            Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
                        }
                        break;
                    case 11:
                        fx.startEmitter(state, Particles.coolSpark, 0.06f);
                        if (target.drawable) {
                            Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
                        }
                        break;
                    // Ordinals without a case are only marked active.
                    default:
                        break;
                }
                return;
            }

            default: {
                Flipbook.Animation anim = (Flipbook.Animation) arg;
                // A callback whose animation is no longer the sprite's pending one does nothing,
                // so stale events are dropped.
                if (sprite.pendingAnim == anim) {
                    sprite.playAnimation(anim, true);
                    // If the animation became current, has frames and does not loop, nothing more
                    // happens here unless the sprite is paralyzed; an empty, looping or
                    // not-applied animation goes straight to onFinished.
                    if (sprite.animation == anim && anim.frames.length != 0 && !anim.looping) {
                        // while paralyzed, only the listener is told that the animation finished
                        if (sprite.stateFx.activeStates.containsKey(CharSprite.State.PARALYZED)) {
                            Flipbook.Animation current = sprite.animation;
                            if (current != null && !current.looping && !sprite.finished) {
                                // The finished flag makes the listener hear of this animation only
                                // once.
                                sprite.finished = true;
                                Flipbook.Listener listener = sprite.listener;
                                if (listener != null) {
                                    listener.onFinished(current);
                                }
                            }
                        }
                    } else {
                        sprite.onFinished(anim);
                    }
                }
                return;
            }
        }
    }
}
