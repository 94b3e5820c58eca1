/*
 * Defines a ranged caster that spends its turn on a curse when the cooldown is done and a hunted
 * target is alive, in view, within 5 cells and on a clear sightline. The curse attaches Weakness
 * and Hex, deals damage from 40% of its attack skill and heals the hexer by up to that amount. The
 * cooldown ticks at the start of each act and goes through the bundle.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hex;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.Amount;
import unnamed.BuffSource;
import unnamed.SpriteEffect;

// Dunkler Elf Hexer: verflucht Ziele in Sichtlinie mit Weakness + Hex und
// entzieht ihnen Leben.
public class DarkElfHexer extends GateCreature {
    public static final int DEFAULT_LEVEL = 0;

    /**
     * Turns until the next curse; starts at 2 and is reset to 7 after each curse.
     */
    public int curseCooldown;

    public DarkElfHexer() {
        super();
        hpScale = 0.90f;
        damageScale = 0.75f;
        attackScale = 1.10f;
        kiteRange = 4;
        projectileType = 17;
        resetStats();
        curseCooldown = 2;
    }

    @Override
    public final String getSpriteName() {
        return "elf_dark_hexer";
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(curseCooldown, "curse_cd");
    }

    @Override
    public final boolean act() {
        if (curseCooldown > 0) curseCooldown--;

        // The conditions short-circuit left to right, so the bounds check guards the fieldOfView
        // read and the sightline is traced last.
        boolean canCurse = curseCooldown <= 0 && mind == huntMind
                && foe != null && foe.isAlive() && paralysed <= 0
                && fieldOfView != null
                && foe.pos < fieldOfView.length && fieldOfView[foe.pos]
                && Run.instance.level.distance(pos, foe.pos) <= 5
                && new Sightline(pos, foe.pos, 6).visibleTarget == foe.pos;

        if (canCurse) {
            int targetPos = foe.pos;
            Char target = foe;
            curseCooldown = 7;

            if (sprite != null && sprite.visible) {
                sprite.zap(targetPos, new SpriteEffect(2));
                sprite.showStatus(0xFF8800, Messages.get(this, "curse"), -1);
            }

            if (target.sprite != null && target.sprite.visible) {
                target.sprite.emitter().burst(Particles.twinkleLarge, 8);
            }

            Buff.attachScaled(target, Weakness.class, new Amount(21), 5f);
            Buff.attachScaled(target, Hex.class, new BuffSource(15), 5f);

            // At least 1 damage; e.g. an attack skill of 12 gives round(4.8) = 5.
            int dmg = Math.max(1, Math.round(attackSkill(target) * 0.40f));
            target.damage(dmg, this);
            Gate.onHeroKilled(target, getClass(), name());

            // Capped by missing health, so at full health nothing is healed; e.g. 3 missing with 5
            // damage heals 3.
            int heal = Math.min(maxHp - hp, dmg);
            if (heal > 0 && isAlive()) {
                hp += heal;
                if (sprite != null && sprite.visible) {
                    sprite.emitter().burst(Speck.factory(40, false), 1);
                    sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
                }
            }

            // Ends the turn without calling super.act, so the hexer does not also act normally.
            spend(paceMultiplier());
            return true;
        }

        return super.act();
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // The ordinary bonus hit gives only Weakness, scaled by 3 instead of the curse's 5.
        Buff.attachScaled(ch, Weakness.class, new Amount(21), 3f);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        curseCooldown = bundle.getInt("curse_cd");
    }

    @Override
    public final float getScale() {
        return 1.0f * 1.34f;
    }
}
