package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;

public class Crossbow extends HandWeapon {
    {
        // Takes all stats from the tier-4 charge preset in Armory.
        setArmory(Armory.TIER4_CHARGE);
    }

    /** The bolts' extra damage: the hero's strength beyond what the crossbow asks. */
    public final int strengthBonus() {
        Hero hero = at.solmerel.gate.Run.instance.hero;
        return hero == null ? 0 : Math.max(0, hero.strength - getStrengthRequirement());
    }

    @Override
    public final boolean unequip(Hero hero, boolean mainHand, boolean collect) {
        if (!super.unequip(hero, mainHand, collect)) {
            return false;
        }

        // the loaded bolt is lost once no crossbow is held anymore
        Belongings stuff = hero.belongings;
        // With a crossbow still in either hand, Loaded is kept; it is only dropped once no
        // crossbow is held.
        if (!(stuff.mainWeapon instanceof Crossbow)
                && !(stuff.secondWeapon instanceof Crossbow)) {
            Buff.detachAll(hero, Loaded.class);
        }

        return true;
    }

    public static class Loaded extends Buff {
        {
            // Loaded is a positive buff that can be dispelled like other dispellable buffs.
            nature = Nature.POSITIVE;
            dispellable = true;
            iconIndex = 66;
        }
    }
}
