/*
 * Runs a watcher whose act counts a cooldown down each turn and, at zero, checks whether the
 * living hero is within distance 8 and inside the eye's freshly updated field of view. If so, it
 * sets the hero's cell as the goal of every other mob sharing its alignment, shows an alert mark
 * and particles, logs and plays alarm sounds, and resets the cooldown. Each act spends one turn,
 * and the cooldown is persisted under "eye_cooldown".
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;

/**
 * The Void Eye watches for the hero. When it sees the hero within eight cells, every other mob in
 * the level with the same alignment is sent to the hero's position, and the eye then rests for
 * {@value #EYE_INTERVAL} turns. It never attacks.
 */
public class VoidEye extends GateObject {

    private static final int EYE_INTERVAL = 20;

    public int eyeCooldown;

    @SuppressWarnings("unused")
    public VoidEye() {
        super();
        healthScale = 0.8f;
        scaleStatsToDepth();
        mind = idleMind;
        eyeCooldown = 0;
    }

    @Override
    public boolean act() {
        if (eyeCooldown > 0) {
            eyeCooldown--;
        }
        // Without a field-of-view array the eye only spends its turn.
        if (eyeCooldown == 0 && fieldOfView != null) {
            Char hero = Run.instance.hero;
            if (hero != null
                    && Run.instance.level.distance(pos, hero.pos) <= 8
                    && Run.instance.hero.isAlive()) {
                // The distance check runs first, so the field of view is recomputed only when the
                // hero is within 8 cells.
                Run.instance.level.updateFieldOfView(this, fieldOfView);
                if (fieldOfView[Run.instance.hero.pos]) {
                    // Iterates over a snapshot array rather than the live mob list while goals are
                    // being set.
                    Mob[] mobs = Run.instance.level.mobs.toArray(new Mob[0]);
                    for (Mob m : mobs) {
                        if (m != this && m.alignment == alignment) {
                            m.setGoal(Run.instance.hero.pos);
                        }
                    }
                    if (sprite != null) {
                        sprite.showStatus(0xFF0000, "!", -1);
                        sprite.emitter().burst(Particles.twinkleMedium, 8);
                    }
                    GLog.info(Messages.forObject(this, "alarm"));
                    Sample.INSTANCE.playDefault(Assets.Sounds.alertSound);
                    SoundCue.play(pos);
                    // With the interval of 20, the cooldown reaches zero again on the twentieth
                    // following act, which is the earliest point another alarm can fire.
                    eyeCooldown = EYE_INTERVAL;
                }
            }
        }
        spend(1f);
        return true;
    }

    @Override
    public int getKindId() {
        return 3;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        eyeCooldown = bundle.getInt("eye_cooldown");
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(eyeCooldown, "eye_cooldown");
    }
}
