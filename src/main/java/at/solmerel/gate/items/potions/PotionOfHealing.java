package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Drowsy;
import at.solmerel.gate.actors.buffs.Hex;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfHealing extends Draught {

    { baseValue=30; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // 80% of max health plus 14: 46 of 40 at grade 1, 27 at grade 0 and 69 at grade 2.
        healBy(hero, Math.round((0.8f*hero.maxHp+14)*gradeDurationMultiplier()));
        cure(hero);
        GLog.positive(Messages.forItem(this, "heal"));
    }

    /** Restores most of the char's health at once. */
    public static void heal(Char ch){
        healBy(ch, Math.round(0.8f*ch.maxHp+14));
    }

    /** Raises health by the amount, up to the maximum. */
    public static void healBy(Char ch, int amount){
        int before=ch.hp;
        ch.hp=Math.min(ch.maxHp, ch.hp+amount);
        if(ch.sprite!=null && ch.hp>before){
            ch.sprite.showStatus(0x00FF00, Integer.toString(ch.hp-before), -1);
        }
    }

    /** Ends the ailments that healing mends. */
    public static void cure(Char ch){
        Buff.detachAllOf(ch, Poison.class, Cripple.class, Weakness.class, Vulnerable.class,
                Bleeding.class, Blindness.class, Drowsy.class, Hex.class, Vertigo.class);
    }
}
