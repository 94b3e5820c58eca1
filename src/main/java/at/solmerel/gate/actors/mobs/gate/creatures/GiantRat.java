/*
 * Giant rat creature that can carry a remembered identity. When remembersTarget is set, it takes
 * Sir Squeaks' name, adds his description text, and act logs a single message. The told flag keeps
 * that message to one showing. Both flags are saved to and restored from the bundle, so a reload
 * neither drops the identity nor repeats the message.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.buffs.SirSqueaks;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import unnamed.Amount;

public class GiantRat extends GateCreature {

    {
        properties.add(Property.ANIMAL);
        hpScale = 0.6f;
        damageScale = 0.8f;
        baseSpeed = 1.3f;
        properties.add(Property.LARGE);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "giant_rat";
    }

    @Override
    public final float getScale() { return 1f; }

    // When set, this rat takes on Sir Squeaks' name and description and
    // announces itself once when seen.
    public boolean remembersTarget = false;
    public boolean told = false;

    @Override
    public final boolean act() {
        // Fires only once the rat stands on a cell the level marks as visited. told is set before
        // logging, so every later turn skips this branch.
        if (remembersTarget && !told && Run.instance.level.visited[pos]) {
            told = true;
            GLog.info(Messages.forClass(SirSqueaks.class, "remembers"));
        }
        return super.act();
    }

    @Override
    public final String name() {
        // While a ShadowBound buff is attached, the rat falls back to its ordinary name, though
        // description still appends the extra text.
        return remembersTarget && buff(ShadowBound.class) == null
                ? Messages.forClass(SirSqueaks.class, "name") : super.name();
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        // delay(3f) is applied to whichever Poison getOrAttach returns, whether it was just
        // attached or was already on the enemy.
        Poison poison = Buff.getOrAttach(enemy, Poison.class, new Amount(22));
        poison.delay(3f);
    }

    @Override
    public final String description() {
        String desc = super.description();
        if (remembersTarget) {
            desc += "\n\n" + Messages.forClass(SirSqueaks.class, "desc");
        }
        return desc;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("remembers", remembersTarget);
        bundle.data.putBoolean("told", told);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        remembersTarget = bundle.getBoolean("remembers");
        told = bundle.getBoolean("told");
    }
}
