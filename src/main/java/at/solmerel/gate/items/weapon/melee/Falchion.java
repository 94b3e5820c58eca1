package at.solmerel.gate.items.weapon.melee;

public class Falchion extends HandWeapon {
    {
        configure(Armory.tier3Plain);
    }

    /**
     * Reports itself as never swappable, overriding HandWeapon's isSwappable.
     */
    @Override
    public final boolean isSwappable() {
        return false;
    }
}
