/*
 * Defines a risen attacker that drains life. attackProc() lets the parent compute the hit, then
 * heals the shade from the result and shows the gain. Bonus hits blind the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.ObjectFactory;

public class ElvenShade extends GateCreature {

    // High drain enemy
    {
        hpScale = 0.7f;
        damageScale = 0.9f;
        accuracyScale = 1.2f;
        attackScale = 1.4f;
        baseSpeed = 1.1f;
    }

    {

        properties.add(Char.Property.RISEN);

        resetStats();
    }

    @Override
    public final float getScale (){
        return 1.25f;
    }

    @Override
    public final String getSpriteName (){
        return "elf_shade";
    }

    // Heals itself for half the damage dealt, up to its missing health
    @Override
    public final int attackProc ( int dmg, Char target ){
        int val = super.attackProc(dmg,target);

        // Integer halving is capped at the missing health. Dealing 9 damage with 3 hp missing
        // heals min(3, 4) = 3, and at full health the gain is 0, so nothing happens.
        int gain = Math.min(maxHp - hp, val/2);
        if (gain > 0 && isAlive()) {
            hp += gain;
            CharSprite shown = sprite;
            // The heal is applied even without a visible sprite; only the particle burst and the
            // floating number are skipped.
            if (shown != null) {
                if(shown.drawable) {

                    shown.emitter().burst(Speck.factory(40, false), 1);
                    sprite.showStatus(0xff00, Integer.toString(gain), -1);
                }
            }
        }
        // The parent's damage is returned unchanged, so the heal never alters the hit itself.
        return val;
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Buff.attachScaled( target, Blindness.class, new ObjectFactory(16), 2f);
    }
}
