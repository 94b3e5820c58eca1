/*
 * A risen support caster that watches the hostile risen mobs within 4 tiles and wails when one of
 * them dies. Each hostile act checks the IDs remembered on the previous act, then rebuilds the set
 * from current neighbours. If any remembered ID no longer maps to a living Char, it shows a wail
 * and gives Adrenaline to every hostile risen mob in range. Its own bonus hits apply Weakness and
 * show a grief message.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;

import java.util.HashSet;

import unnamed.Amount;
import unnamed.SpawnSupplier;

public class Mourner extends GateCreature {

    /**
     * Serial IDs gathered on the previous hostile act. The set is empty at construction, so the
     * first act can never trigger a wail.
     */
    public final HashSet<Integer> mournedIds;

    public Mourner() {
        hpScale = 0.85f;
        damageScale = 0.7f;
        attackScale = 1.1f;
        kiteRange = 4;
        projectileType = 17;
        properties.add(Char.Property.RISEN);
        resetStats();

        mournedIds = new HashSet<>();
    }

    @Override public final String getSpriteName() { return "mourner"; }

    @Override
    public final boolean act() {
        if (alignment == Alignment.HOSTILE) {
            // Check for mob death
            boolean anyDead = false;
            for (int id : mournedIds) {
                Actor actor = Actor.getByID(id);
                // An ID whose actor is gone or is not a Char fails instanceof and counts as a
                // death, the same as a dead Char.
                if (!(actor instanceof Char) || !((Char) actor).isAlive()) {
                    anyDead = true;
                    break;
                }
            }
            // The set is cleared only after the death check, so a death shows up on the act after
            // the one that recorded the mob.
            mournedIds.clear();

            for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
                if (mob != this
                        && mob.alignment == Alignment.HOSTILE
                        && Char.hasProperty(mob, Char.Property.RISEN)
                        && Run.instance.level.distance(pos, mob.pos) <= 4) {
                    // ensureSerial gives the stable ID that Actor.getByID looks up on the next
                    // act.
                    mournedIds.add(mob.ensureSerial());
                }
            }

            if (anyDead) {
                // Mourn
                if (sprite != null && sprite.visible) {
                    sprite.showStatus(0xFF8800, Messages.get(this, "wail"), -1);
                    sprite.emitter().burst(Speck.factory(55, false), 3);
                }

                // This loop has no mob != this test, so the Mourner, being RISEN and at distance
                // 0, also gets Adrenaline when it wails.
                for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
                    if (mob.alignment == Alignment.HOSTILE
                            && Char.hasProperty(mob, Char.Property.RISEN)
                            && Run.instance.level.distance(pos, mob.pos) <= 4) {
                        Buff.attachScaled(mob, Adrenaline.class, new SpawnSupplier(3), 3.0f);
                    }
                }
            }
        }
        return super.act();
    }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        Buff.attachScaled(nearby, Weakness.class, new Amount(21), 4.0f);
        // The grief text is shown only for a present, visible sprite; the Weakness applies either
        // way.
        if (nearby.sprite != null && nearby.sprite.visible)
            nearby.sprite.showStatus(0xFF0000, Messages.get(this, "grief"), -1);
    }
}
