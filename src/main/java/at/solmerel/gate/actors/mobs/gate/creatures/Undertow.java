/*
 * A flying creature that drags the hero into a chasm in two steps. First, attackOrSpot spends a
 * turn winding up and shows a cell warning. The next attackOrSpot turns winding into pulling and
 * starts a five-turn rest. attackProc then sends a surviving hero down through Chasm.heroFall.
 * act() clears pulling every turn and cancels a wind-up if the hero dies or moves away, and only
 * winding and restTurns are saved.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellWarning;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

/**
 * Spends one attack winding up against the hero; its next hit, if the hero survives it, drags the hero into the chasm.
 */
public class Undertow extends GateCreature {
    public Undertow() {
        this.hpScale = 0.8f;
        this.damageScale = 0.5f;
        this.accuracyScale = 0.9f;
        this.attackScale = 1.1f;
        this.baseSpeed = 1.0f;
        this.flying = true;

        resetStats();

        this.winding = false;
        this.pulling = false;
        this.restTurns = 0;
    }

    /**
     * winding is true from the wind-up turn until the following attack or a cancel. pulling marks
     * only the attack that follows a wind-up. restTurns blocks a new wind-up while above 0.
     */
    public boolean winding;
    public boolean pulling;
    public int restTurns = 0;
    public CellWarning warning;

    @Override
    public final void updateSpriteState() {
        super.updateSpriteState();
        // Any old warning is thrown away and a new one is made at the current position, so the
        // marker follows the creature and appears only while winding and drawn.
        if (warning != null) { warning.destroy(); warning = null; }
        if (warning == null && winding && this.sprite != null && this.sprite.parent != null) {
            warning = CellWarning.createAt(this.pos);
        }
    }

    @Override
    public final boolean attackOrSpot(Char target) {
        // A wind-up needs no wind-up already in progress, an expired rest, a hero target and a
        // chasm to fall into; in any other case it attacks normally.
        if (!winding && restTurns <= 0 && target instanceof Hero
                && Chasm.canFall()) {
            winding = true;
            // Show the warning now if the sprite is already on screen.
            if (warning == null && this.sprite != null && this.sprite.parent != null) warning = CellWarning.createAt(this.pos);
            if (Run.instance.level.visible[this.pos])
                GLog.warn(Messages.get(this, "swirl"));
            // The wind-up turn is spent here, so the hero is not attacked on it.
            spend(paceMultiplier());
            return true;
        }
        // pulling copies winding, so it is true only for the attack made straight after a wind-up.
        // The rest of 5 starts then, whether or not that attack lands.
        pulling = winding;
        if (pulling) {
            winding = false;
            restTurns = 5;
            if (warning != null) { warning.destroy(); warning = null; }
        }
        return super.attackOrSpot(target);
    }

    @Override
    public final int attackProc(int damage, Char source) {
        int dealt = super.attackProc(damage, source);
        // source is the character being hit. The pull happens only if that is the hero and the hit
        // leaves them alive, since dealt must be below their current hp.
        if (pulling && source instanceof Hero
                && dealt < source.hp
                && Chasm.canFall()) {
            // Cleared before the fall so the same pull cannot fire twice.
            pulling = false;
            GLog.warn(Messages.get(this, "pull"));
            int fall = source.pos;
            Run.instance.fall.active = true;
            Chasm.heroFall(fall);
        }
        return dealt;
    }

    @Override
    public final boolean act() {
        Char enemy = Run.instance.hero;
        // Reset at the start of every turn so a pull flag from an earlier attack that missed does
        // not carry into later hits.
        pulling = false;
        if (restTurns > 0) restTurns--;
        // Cancel the wind-up once the hero is gone, dead or no longer adjacent.
        if (winding && (enemy == null || !enemy.isAlive()
                || !Run.instance.level.adjacent(this.pos, enemy.pos))) {
            winding = false;
            restTurns = 5;
            if (warning != null) { warning.destroy(); warning = null; }
        }
        return super.act();
    }

    @Override
    public final void destroy() {
        // The warning is removed before the inherited destroy so no marker outlives the creature.
        if (warning != null) {
            warning.destroy();
            warning = null;
        }
        super.destroy();
    }

    /**
     * Bundle keys for the two saved fields.
     */
    private static final String WINDING  = "winding";
    private static final String RESTTURNS = "rest";

    @Override
    public final void storeInBundle(Bundle loadTo) {
        super.storeInBundle(loadTo);
        loadTo.data.putBoolean(WINDING, winding);
        loadTo.putAt(restTurns, RESTTURNS);
    }

    @Override
    public final void restoreFromBundle(Bundle restoreFrom) {
        super.restoreFromBundle(restoreFrom);
        winding    = restoreFrom.has(WINDING);
        // pulling and warning are not stored. updateSpriteState rebuilds the warning from winding.
        restTurns = restoreFrom.getInt(RESTTURNS);
    }

    @Override
    public final String getSpriteName() { return "undertow"; }
}
