package at.solmerel.gate.items.weapon.melee;

public class DragonLance extends HandWeapon {
    {
        configure(Armory.tier5Reach);
    }

    /**
     * Reports itself as never swappable, overriding HandWeapon's isSwappable.
     */
    @Override
    public final boolean isSwappable() {
        return false;
    }
}
