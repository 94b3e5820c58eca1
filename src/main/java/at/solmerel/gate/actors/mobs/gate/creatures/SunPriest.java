/*
 * A risen ranged caster that fires small fireballs, blinds on its bonus hits and spends some turns
 * healing wounded allies. act() counts down healCooldown and looks for the weakest hostile ally
 * within four cells. If it finds one, that turn goes to the heal; if not, it falls through to the
 * inherited behaviour. healCooldown is stored and restored through the bundle, so a save does not
 * reset the wait.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.ObjectFactory;
import unnamed.SpriteEffect;

/**
 * A risen priest: blinds targets with its fire bolts and heals wounded allies.
 */
public class SunPriest extends GateCreature {
    public SunPriest() {
        this.hpScale = 0.85f;
        this.damageScale = 0.75f;
        this.attackScale = 1.1f;
        this.kiteRange = 4;
        this.properties.add(Property.RISEN);
        resetStats();

        // Set after resetStats() so the first heal waits: act() takes it from 2 to 1, then to 0,
        // so healing is possible on the second act at the earliest.
        healCooldown = 2;
    }

    public static final int NO_COOLDOWN = 0;
    public int healCooldown;

    @Override
    public final SheetEffect.Kind getHitKind() { return SheetEffect.Kind.FIREBALL_SMALL_HIT; }

    @Override
    public final SheetEffect.Kind getProjectileKind() { return SheetEffect.Kind.FIREBALL_SMALL; }

    @Override
    public final float paceMultiplier() { return 1.35f; }

    @Override
    public final boolean act() {
        // The decrement comes before the heal check, so a cooldown of 6 allows the next heal on
        // the sixth act after the one that healed.
        if (healCooldown > NO_COOLDOWN) healCooldown--;

        // Heal the most wounded nearby ally (below 75% HP) instead of acting normally.
        if (healCooldown <= 0 && this.alignment == Alignment.HOSTILE && this.mind == this.huntMind && this.paralysed <= 0) {
            Char ally = null;
            // The search starts at 0.75, so only allies strictly below 75% of max HP qualify. Each
            // qualifying ally lowers the bar, and the lowest ratio wins; on a tie the first one
            // found is kept.
            float worst = 0.75f;
            // Walks an array copy of the level's mobs rather than the live collection.
            for (Char other : Run.instance.level.mobs.toArray(new Mob[0])) {
                // The maxHp > 0 check keeps the division on the next line from dividing by zero.
                // The range of 4 matches kiteRange.
                if (other.alignment == this.alignment && other.isAlive() && other.maxHp > 0
                        && Run.instance.level.distance(this.pos, other.pos) <= 4) {
                    float hp = other.hp / (float) other.maxHp;
                    if (hp < worst) { worst = hp; ally = other; }
                }
            }
            if (ally != null) {
                healCooldown = 6;
                // The heal is a quarter of max HP, at least 3, but never more than is missing. For
                // maxHp 40 and hp 20: max(3, 10) = 10, and 20 is missing, so it heals 10. For
                // maxHp 8 and hp 5: max(3, 2) = 3, and 3 is missing, so it heals 3.
                int heal = Math.min(ally.maxHp - ally.hp, Math.max(3, ally.maxHp / 4));
                ally.hp += heal;
                // Visual feedback only; it is skipped when the sprite is absent or hidden, and the
                // heal itself has already been applied.
                if (this.sprite != null && this.sprite.visible) {
                    this.sprite.zap(ally.pos, new SpriteEffect(21));
                    this.sprite.showStatus(16746496, Messages.get(this, "sun"), -1);
                }
                if (ally.sprite != null && ally.sprite.visible) {
                    ally.sprite.emitter().burst(Speck.factory(46, false), 6);
                    ally.sprite.emitter().burst(Speck.factory(40, false), 2);
                    ally.sprite.showStatus(65280, Integer.toString(heal), -1);
                }
                // Spending the turn and returning here keeps the priest from also attacking or
                // moving on the turn it heals.
                spend(paceMultiplier());
                return true;
            }
        }
        return super.act();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) { Buff.attachScaled(enemy, Blindness.class, new ObjectFactory(16), 2f); }

    @Override
    public final String getSpriteName() { return "sun_priest"; }

    private static final String HEAL_COOLDOWN = "heal_cd";

    @Override
    public final void storeInBundle(Bundle loadTo) {
        super.storeInBundle(loadTo);
        loadTo.putAt(healCooldown, HEAL_COOLDOWN);
    }

    @Override
    public final void restoreFromBundle(Bundle restoreFrom) {
        super.restoreFromBundle(restoreFrom);
        healCooldown = restoreFrom.getInt(HEAL_COOLDOWN);
    }

}
