/*
 * Spell that heals one Minion, WandOfLivingEarth.Guardian or WandOfWarding.Sentry at the bolt's
 * visible target. The heal is a flat amount plus a share of maximum HP, both growing with level.
 * Overload.NoHeal blocks the heal, LastBreath.applyBreathDiscount adjusts it, and the result never
 * exceeds the missing HP.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.bracelets.LastBreath;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.messages.Messages;

import java.text.DecimalFormat;

public class MendingBolt extends DemonologistSpell {

    {
        image = 4097;
    }

    @Override
    public int getManaCost() {
        // Costs 1, 4 and 8 mana for levels 0, 1 and 2; other levels fall to the level 0 cost.
        switch (level) {
            default:
            case 0:
                return 1;
            case 1:
                return 4;
            case 2:
                return 8;
        }
    }

    @Override
    public void applyEffect(Sightline path) {
        int cell = path.visibleTarget;
        Char ch = Turns.occupancy.getAt(cell);

        if (!(ch instanceof Minion || ch instanceof WandOfLivingEarth.Guardian || ch instanceof WandOfWarding.Sentry)) return;

        Sample.INSTANCE.playDefault(Assets.Sounds.drinkSound);
        int minHeal = 5;
        int healAmount = minHeal;
        if (ch.hasBuff(Overload.NoHeal.class)) {
            healAmount = 0;
        } else {
            // Level 0 heals 5 + maxHp/15, level 1 heals 10 + maxHp/6, and level 2 heals 14 +
            // maxHp/5, all with integer division. Example: maxHp 30 at level 1 heals 10 + 5 = 15.
            switch (level) {
                default:
                case 0:
                    healAmount = minHeal + (ch.maxHp / 15);
                    break;
                case 1:
                    healAmount = minHeal * 2 + (ch.maxHp / 6);
                    break;
                case 2:
                    healAmount = minHeal * 3 - 1 + (ch.maxHp / 5);
                    break;
            }
        }

        // The heal is capped at missing HP: with hp 25 of 30, at most 5 is healed, whatever the
        // level and discount gave.
        healAmount = Math.min(ch.maxHp - ch.hp, LastBreath.applyBreathDiscount(healAmount, ch));

        if (healAmount > 0) {
            ch.hp = Math.min(ch.hp + healAmount, ch.maxHp);

            if (ch.sprite != null) {
                ch.sprite.showStatusText(0x00FF00, "+" + healAmount + " HP", -1);
            }
        }

        // The particle burst and icon flash play even when nothing was healed.
        ch.sprite.emitter().burst(Speck.factory(79, false), 5);

        ch.sprite.flashIcon(-1, 2 + (this.level / 2));
    }

    @Override
    public String description() {
        int minHeal = 5;
        int healAmount = minHeal;
        switch (level) {
            default:
            case 0:
                healAmount = minHeal;
                break;
            case 1:
                healAmount = minHeal * 2;
                break;
            case 2:
                healAmount = minHeal * 3 - 1;
                break;
        }

        // The shown 6.6, 16.6 and 20 approximate the maxHp/15, /6 and /5 terms as percentages;
        // "#.##" prints them without trailing zeros.
        String value = new DecimalFormat("#.##").format( level == 1 ? 16.6f : level == 2 ? 20f : 6.6f);

        return Messages.get(this, "desc", healAmount, value,
                getManaCost());
    }

}
