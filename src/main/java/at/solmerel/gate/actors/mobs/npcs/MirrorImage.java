/*
 * a copy of the hero that fights with the hero's equipment. Its accuracy, damage, reach, armor and
 * speed are read from the stored hero on every call, and weapon effects run on its hits. Each act
 * first calls refreshOwner, which finds the hero and keeps the look in sync, so a lost hero kills
 * the copy before it can move.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.MirrorSprite;
import at.solmerel.gate.utils.GLog;

import unnamed.Amount;

// a copy of the hero that fights with the hero's equipment.
public class MirrorImage extends HeroEcho {

    {
        spriteSupplier = new Amount(1);
        // the copy has a single hit point.
        hp = maxHp = 1;

        retaliation = 1;
    }

    @Override
    public final int attackSkill(Char target) {
        // the base is the hero's level + 9, so a level 6 hero gives 15, multiplied by the
        // accessory's factor when one is worn.
        int base = hero.level + 9;
        var ring = hero.belongings.getAccessory();
        if (ring != null) return (int) (ring.multiplierFor(this, target) * base);
        return base;
    }

    @Override
    public final int damageRoll() {
        Weapon weapon = hero.belongings.getWeapon();
        int base = weapon != null ? hero.belongings.getWeapon().damageRoll(this) : hero.damageRoll();
        // about three fifths of the weapon or hero roll, rounded; a roll of 10 gives (30 + 4) / 5
        // = 6, and a roll of 1 still gives 1.
        return (base * 3 + 4) / 5;
    }

    @Override
    public final boolean canReach(Char target) {
        // the weapon's own reach lets the copy hit beyond its normal melee range.
        return super.canReach(target) || hero.belongings.getWeapon() != null && hero.belongings.getWeapon().canReach(target.pos, this);
    }

    @Override
    public final int attackProc(int damage, Char e) {
        int n = super.attackProc(damage, e);

        // attacking ends the veil.
        Buff veil = buff(Veil.class);
        if (veil != null) veil.detach();

        if (hero.belongings.getWeapon() != null) {
            // the weapon's proc can change the damage and can kill the target, so the hero's death
            // is checked right after it.
            n = hero.belongings.getWeapon().proc(this, e, n);
            if (!e.isAlive() && e == Run.instance.hero) {
                Badges.grantDeathBadge(Badge.DEATH_FROM_FRIENDLY_MAGIC);
                Gate.onGameOver(this);
                GLog.info(Messages.capitalize(Messages.get(Char.class, "kill", name())) );
            }
        }
        return n;
    }

    @Override
    public final int drRoll() {
        int roll = super.drRoll();
        if (hero != null && hero.belongings.getWeapon() != null) {
            // half the weapon's buffed level, rounded down, is added to the base armor roll.
            return hero.belongings.getWeapon().buffedLvl() / 2 + roll;
        }
        return roll;
    }

    @Override
    public final float paceMultiplier() {
        // moves at the hero's current speed.
        return hero.speed();
    }

    @Override
    public final boolean act() {
        // the short-circuit skips the turn whenever refreshOwner fails, and by then onOwnerLost
        // has already killed the copy.
        return refreshOwner() && super.act();
    }

    @Override
    public final void applySpriteFrame(int tier, CharSprite sprite) {
        ((MirrorSprite) sprite).applyLook(tier);
    }

    @Override
    public final void onOwnerLost() {
        // dies with no cause, then removes the sprite.
        die(null);
        sprite.destroy();
    }

    /**
     * invisibility that can't be dispelled; attackProc removes it when the copy attacks.
     */
    public static class Veil extends Invisibility {
        { dispellable = false; iconIndex = 0x7F; }
    }
}
