/*
 * A tier-four spin weapon, consumed through its Spin buff. While the wielder has Spin, attacks use
 * a huge accuracy factor and damage scales with spinCount. The next landed hit plays a strong
 * sound and detaches the buff, so the bonus is spent on one hit. Spin saves its count in bundles
 * and tints its icon by that count.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.ui.BuffIcon;

public class Flail extends HandWeapon {

    {
        setArmory(Armory.TIER4_SPIN);
    }

    @Override
    public float accuracyFactor(Char owner, Char target) {
        if (owner.hasBuff(Spin.class)){
            // This replaces the normal factor whenever Spin is present, not only on the hit that
            // uses it up.
            return 1_000_000f;
        } else {
            return super.accuracyFactor(owner, target);
        }
    }

    @Override
    public int proc(Char attacker, Char defender, int damage) {
        Spin buff = attacker.buff(Spin.class);
        if (buff != null){
            Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
            buff.detach();
        }
        return super.proc(attacker, defender, damage);
    }

    @Override
    public int damageRoll(Char owner) {
        int damage = super.damageRoll(owner);
        Spin buff = owner.buff(Spin.class);
        if (buff != null){
            // spinCount 3 doubles damage: 10 becomes 20. spinCount 1 turns 10 into 13.33, which
            // rounds to 13.
            return Math.round((1f + buff.spinCount/3f) * damage);
        } else {
            return damage;
        }
    }

    public static class Spin extends TimedBuff {

        public int spinCount = 0;

        {
            nature = Buff.Nature.POSITIVE;
            dispellable = true;
            iconIndex = 62;
        }

        @Override
        public float getDuration() {
            // Base length is 3 turns, shortened by the holder's resistance.
            return reduceByResistance(3f);
        }

        @Override
        public String getDescription() {
            // The percent shown matches damageRoll's multiplier: spinCount 2 gives round(66.67) =
            // 67.
            return Messages.format(this, "desc", Math.round(spinCount*100f/3f), getLevelText());
        }

        @Override
        public void storeInBundle(Bundle bundle) {
            super.storeInBundle(bundle);
            bundle.putAt(spinCount, "spin_count");
        }

        @Override
        public void restoreFromBundle(Bundle bundle) {
            super.restoreFromBundle(bundle);
            spinCount = bundle.getInt("spin_count");
        }

        @Override
        public void updateIcon(BuffIcon icon) {
            // Three or more is red, exactly two is yellow, and zero or one is green.
            if (spinCount>=3){
                //red
                icon.setColor(1f, 0f, 0f);
            } else if (spinCount==2){
                //yellow
                icon.setColor(1f, 1f, 0f);
            } else {
                //green
                icon.setColor(0f, 1f, 0f);
            }
        }
    }
}
