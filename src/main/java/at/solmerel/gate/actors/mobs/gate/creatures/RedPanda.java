/*
 * A natural creature that starts as a roaming bystander and turns hostile when it is damaged,
 * handed a harmful buff or approached by the hero through interact. becomeAngry is the shared path
 * that sets the angry flag, switches alignment and mind and picks a foe. damage also sends it
 * fleeing once it is badly hurt. The angry flag is written to the bundle and checked again on
 * restore.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

public class RedPanda extends GateCreature {

    /**
     * Set only by becomeAngry or addBuff and never cleared in this class; every anger check tests
     * it first, so an angry panda is not provoked again.
     */
    public boolean angry;

    {
        this.properties.add(Char.Property.NATURAL);
        this.hpScale = 0.8f;
        this.damageScale = 0.9f;
        this.attackScale = 1.2f;
        this.baseSpeed = 1.2f;
        this.alignment = Char.Alignment.BYSTANDER;
        this.mind = roamMind;
        resetStats();
        angry = false;
    }

    @Override
    public final String getSpriteName() {
        return "red_panda";
    }

    /**
     * Besides switching alignment and mind, it makes who the foe; the status mark and log line
     * appear only when a sprite exists and the panda's cell is visible.
     */
    public final void becomeAngry(Char who) {
        angry = true;
        alignment = Char.Alignment.HOSTILE;
        mind = huntMind;
        foe = who;
        CharSprite s = sprite;
        if (s != null && Run.instance.level.visible[pos]) {
            s.showStatus(0xFF0000, "!", -1);
            GLog.notice(Messages.get(RedPanda.class, "rears"));
        }
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("angry", angry);
    }

    @Override
    public final void damage(int dmg, Object cause) {
        //getting hurt while neutral makes it hostile
        if (!angry && isAlive() && alignment == Char.Alignment.BYSTANDER) {
            // Anger is raised before super.damage runs, and a cause that is not a Char makes the
            // hero the foe.
            becomeAngry(cause instanceof Char ? (Char) cause : Run.instance.hero);
        }
        super.damage(dmg, cause);
        //flees once below a third of its health
        if (isAlive() && hp < maxHp / 3 && mind != fleeMind) {
            mind = fleeMind;
        }
    }

    @Override
    public final boolean interact(Char c) {
        //the hero interacting with it while calm angers it
        if (!angry && c == Run.instance.hero && alignment != Char.Alignment.FRIEND) {
            // The hero's turn is spent on provoking it; any other interaction goes to super, and
            // true is returned either way.
            becomeAngry(c);
            Run.instance.hero.spend(1f);
            return true;
        }
        super.interact(c);
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        angry = bundle.has("angry");
        // An angry panda still saved as BYSTANDER is made HOSTILE here; its mind is not changed in
        // this method.
        if (angry && alignment == Char.Alignment.BYSTANDER) {
            alignment = Char.Alignment.HOSTILE;
        }
    }

    @Override
    public final boolean addBuff(Buff buff) {
        //any harmful buff while neutral makes it hostile
        super.addBuff(buff);
        // Unlike becomeAngry, this path sets no foe and shows no status, and the check runs after
        // super.addBuff has received the buff.
        if (!angry && buff.nature == Buff.Nature.NEGATIVE && alignment == Char.Alignment.BYSTANDER) {
            angry = true;
            alignment = Char.Alignment.HOSTILE;
            mind = huntMind;
        }
        return true;
    }
}
