/*
 * A positive buff that holds pools of life and soul and pays them out one unit per turn. Each act
 * turns one life point into one hit point while the target is hurt, and one soul point into one
 * mana on a hero. It detaches once both pools are below one.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

public class SoulCache extends Buff {
    public float life;
    public float soul;
    {
        nature = Nature.POSITIVE;
        iconIndex = 72;
    }

    public SoulCache() {
        life = 0f;
        soul = 0f;
    }

    @Override
    public final String getDescription() {
        return Messages.get(this, "desc", Integer.toString((int) life), Integer.toString((int) soul));
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putFloat("life", life);
        bundle.putFloat("soul", soul);
    }

    @Override
    public final boolean act() {
        // Life is spent even when the target is at full health, so a healthy target drains the
        // pool without healing.
        if (life >= 1f) {
            life -= 1f;
            if (target.hp < target.maxHp) {
                target.hp += 1;
                if (target.sprite != null) target.sprite.emitter().start(Speck.factory(40, false), 0.4f, 1);
            }
        }
        // Soul is spent only when the target is a Hero.
        if (soul >= 1f && target instanceof Hero) {
            soul -= 1f;
            ((Hero) target).regenMana(1f);
            if (target.sprite != null) target.sprite.emitter().burst(Speck.factory(79, false), 2);
        }
        // Fractions below 1 go away with the buff: life 2.5 heals on two turns, and the 0.5 left
        // is dropped on detach.
        if (life < 1f && soul < 1f) detach();
        else
            addDelay(1.0F);
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        life = bundle.getFloat("life");
        soul = bundle.getFloat("soul");
    }
}
