package at.solmerel.gate.items.weapon.melee;

public class Claymore extends HandWeapon {
    {
        configure(Armory.tier4Plain);
    }

    /**
     * Reports itself as never swappable, overriding HandWeapon's isSwappable.
     */
    @Override
    public final boolean isSwappable() {
        return false;
    }
}
