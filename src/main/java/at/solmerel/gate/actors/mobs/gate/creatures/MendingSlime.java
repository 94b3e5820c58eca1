/*
 * A hostile slime that periodically heals nearby wounded hostile mobs, on top of the regenerating
 * property it is given. Each act counts down a cooldown that is saved and restored with the
 * bundle. When it runs out, the slime heals every qualifying mob and shows the amount over visible
 * sprites.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.Interpolator;

public class MendingSlime extends GateCreature {

    /**
     * Acts left until the next heal. It starts at 3, so the first heal happens on the third
     * hostile act (3→2→1→0), and every fifth act after that.
     */
    public int mendCooldown;

    public MendingSlime() {
        properties.add(Char.Property.REGENERATING);
        hpScale = 0.9f;
        damageScale = 0.6f;
        baseSpeed = 0.9f;
        // resetStats runs after the scale fields are set, so it sees this creature's values.
        resetStats();
        mendCooldown = 3;
    }

    @Override public final String getSpriteName() { return "slime_heal"; }
    @Override public final float getScale() { return 1.1f; }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(mendCooldown, "mend_cooldown");
    }
    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        mendCooldown = bundle.getInt("mend_cooldown");
    }

    @Override
    public final boolean act() {
        // The pre-decrement happens only while hostile, because of the short-circuit, so the
        // countdown pauses for any other alignment.
        if (alignment == Alignment.HOSTILE && --mendCooldown <= 0) {
            mendCooldown = 5;
            // Iterates over an array copy, so the loop works on a snapshot even if the live mob
            // list changes during it.
            for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
                if (mob != this
                        && mob.alignment == Alignment.HOSTILE
                        && mob.hp < mob.maxHp
                        && Run.instance.level.distance(pos, mob.pos) <= 3) {
                    int healing = Interpolator.scale(mob.maxHp, 0.15f, 1);
                    // Clamps to maxHp, so a mob 2 below full gains only 2 even if the healing
                    // value is larger.
                    mob.hp = Math.min(mob.maxHp, mob.hp + healing);

                    CharSprite s = mob.sprite;
                    // Effects are skipped when there is no sprite or it is hidden; the heal itself
                    // still applies.
                    if (s != null && s.visible) {
                        s.emitter().burst(Speck.factory(40, false), 2);
                        mob.sprite.showStatus(0x00FF00, Integer.toString(healing), -1);
                    }
                }
            }
        }
        return super.act();
    }
}
