/*
 * Drifting gas that damages each character passed to it. As a Hero.Doom, it grants a badge,
 * records game over and logs a message when it kills the hero.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class ToxicGas extends Drifting implements Hero.Doom {
    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(100, false), 0.35f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {
        // Integer division: progress 12 gives 12/5+1 = 3, and any progress below 5 gives 1.
        ch.damage(Gate.progressFraction() / 5 + 1, this);
    }

    @Override
    public final void onDoomed() {
        Badges.grantDeathBadge(Badge.DEATH_FROM_GAS);
        Gate.onGameOver(getClass());
        GLog.negative(Messages.getFor(this, "ondeath"));
    }
}
