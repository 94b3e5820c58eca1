/*
 * A tier-five shield whose stat gains five per level and never drops below zero.
 */
package at.solmerel.gate.items.weapon.melee;

public class Greatshield extends HandWeapon {

    {
        setArmory(Armory.TIER5_SHIELD);
    }

    @Override
    public String info() {
        return RoundShield.describeStats(this);
    }

    @Override
    public int statValue(int level) {
        // Level 0 gives 15 and level 2 gives 25. Level -4 would give -5, which is clamped to 0.
        return Math.max(0, 15 + level * 5);
    }
}
