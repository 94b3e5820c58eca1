/*
 * A positive timed buff that raises base damage by a quarter, rounded, so 10 becomes 13 and 2
 * becomes 3.
 */
package at.solmerel.gate.actors.buffs;

public class WarCry extends TimedBuff implements Hooks.Striker {
    {
        nature = Nature.POSITIVE;
        iconIndex = 40;

    }
    @Override
    public final int modifyBaseDamage(int a) {
        return Math.round(a * 1.25f);
    }
}
