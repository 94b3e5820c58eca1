/*
 * A dispellable positive buff whose bonus grows with the hero's missing health. getBonusMultiplier
 * returns missing health times 2.5 over max health, or 1 when there is no hero. For example, 40 of
 * 100 hp gives 60 * 2.5 / 100 = 1.5, which the description shows as 50.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;

public class SoulSpark extends Buff {
    {
        nature = Nature.POSITIVE;
        dispellable = true;
        iconIndex = 39;
    }
    public static float getBonusMultiplier() {
        Char instanceHero = Run.instance.hero;
        if (instanceHero == null) return 1f;
        return (instanceHero.maxHp - instanceHero.hp) * 2.5f / instanceHero.maxHp;
    }

    @Override
    public final String getDescription() {
        return Messages.get(this,
                "desc",
                Integer.toString(Math.round((getBonusMultiplier() - 1f) * 100f))
        );
    }
}
