package at.solmerel.gate.items.weapon.melee;

public class ExecutionersAxe extends HandWeapon {
    {
        configure(Armory.tier5Plain);
    }

    /**
     * Reports itself as never swappable, overriding HandWeapon's isSwappable.
     */
    @Override
    public final boolean isSwappable() {
        return false;
    }
}
