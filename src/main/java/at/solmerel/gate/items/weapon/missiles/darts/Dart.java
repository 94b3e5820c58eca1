/*
 * Dart ammunition that borrows its stats from an equipped crossbow when the hero holds one in
 * either weapon slot. In that case enchantment checks, damage procs, damage ranges and the throw
 * sound go through findCrossbow to the crossbow; without one, each override falls back to
 * ThrownWeapon. throwAt sets chainShot and targetCell, procDamage reads them, and both code paths
 * clear chainShot again. describe raises ignoreLoaded only while the description is built, so the
 * damage shown drops the crossbow bonus when it isn't loaded.
 */
package at.solmerel.gate.items.weapon.missiles.darts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.Crossbow;
import at.solmerel.gate.items.weapon.missiles.Munitions;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.utils.BArray;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Die Bolzen-Basis: nutzt Schaden, Stärken-Bonus und Verzauberung einer ausgerüsteten
 * {@link Crossbow}; ein Wurf mit geladener Armbrust wird zum Bonus-Angriff (Chain-Shot).
 */
public class Dart extends ThrownWeapon {

    {
        setSpec(Munitions.heavySpec);

        stackable = true;
        sticky = false;
    }

    /** Gesetzt, solange ein Wurf mit geladener Armbrust unterwegs ist. */
    public boolean chainShot = false;
    /**
     * Cell recorded by throwAt for a chain shot and used by procDamage as the centre of the
     * splash. It starts at -1 and is never reset afterwards.
     */
    public int targetCell = -1;

    /** While describing, an unloaded crossbow adds no damage bonus. */
    public boolean ignoreLoaded = false;

    /** @return the crossbow the hero has equipped, or {@code null} if there is none. */
    public static Crossbow findCrossbow(Char owner) {
        // Non-heroes never count as crossbow users, so every override uses the plain thrown-weapon
        // path for them.
        if (!(owner instanceof Hero)) return null;
        Belongings b = ((Hero) owner).belongings;
        Weapon main = b.getMainWeapon();
        // The main slot is checked first, so if both slots hold crossbows, the main one wins.
        if (main instanceof Crossbow) return (Crossbow) main;
        Weapon second = b.getSecondWeapon();
        if (second instanceof Crossbow) return (Crossbow) second;
        return null;
    }

    @Override
    public final float accuracyFactor(Char owner, Char target) {
        // With a loaded crossbow the shot always connects.
        if (findCrossbow(owner) != null && owner.hasBuff(Crossbow.Loaded.class)) {
            // Only an equipped crossbow together with the Loaded buff triggers this. An unloaded
            // crossbow leaves accuracy to the normal calculation.
            return 1E6f;
        }

        return super.accuracyFactor(owner, target);
    }

    @Override
    public final boolean hasEnchant(Char owner, Class type) {
        Crossbow bow;
        if ((bow = findCrossbow(owner)) != null) {
            // While a crossbow is equipped, only its enchantments count, never the dart's own.
            return bow.hasEnchant(owner, type);
        } else {
            return super.hasEnchant(owner, type);
        }
    }

    @Override
    public final int procDamage(Char attacker, Char defender, int damage) {
        Crossbow bow;
        if ((bow = findCrossbow(attacker)) != null) {
            //crossbow handles enchantments, so the dart doesn't apply them
            damage = bow.proc(attacker, defender, damage);

            if (chainShot) {
                // Cleared before the splash so one throw spreads the enchantment at most once,
                // even if procDamage runs again.
                chainShot = false;

                //the crossbow's enchantment also procs on other characters within 2 tiles of the target cell
                if (bow.imbuement != null) {
                    // Fills Nav.distances outward from targetCell through non-solid cells only, so
                    // walls block the spread.
                    Nav.flood(targetCell, 2, -1, BArray.not(Run.instance.level.solid));
                    ArrayList<Char> affected = new ArrayList<>();
                    for (int i = 0; i < Nav.distances.length; i++) {
                        if (Nav.distances[i] <= 2) {
                            Char n = Turns.occupancy.getAt(i);
                            // The defender already got the crossbow proc above. The attacker, dead
                            // characters and anyone standing on the attacker's cell are left out.
                            if (n != null && n != defender && n != attacker && n.isAlive() && n.pos != attacker.pos) {
                                affected.add(n);
                            }
                        }
                    }
                    for (Char n : affected) {
                        // Each neighbour gets the same damage value that the crossbow proc
                        // returned for the main target.
                        bow.imbuement.proc(bow, attacker, n, damage);
                    }
                }

                //the shot uses up the loaded crossbow
                attacker.buff(Crossbow.Loaded.class).detach();
            }
        }
        // With no crossbow, the damage reaches the superclass unchanged.
        return super.procDamage(attacker, defender, damage);
    }

    @Override
    public final int damageMax(int lvl) {
        Crossbow bow;

        // Uses the run's hero, not the thrower, so the range depends on what the hero has
        // equipped.
        if ((bow = findCrossbow(Run.instance.hero)) == null) {
            return super.damageMax(lvl);
        }
        int threshold = ignoreLoaded && !Run.instance.hero.hasBuff(Crossbow.Loaded.class) ? 0 : bow.strengthBonus();
        // With strengthBonus 2 and lvl 1, max is 12+2+6 = 20 and min is 4+1+2 = 7. In a
        // description with no Loaded buff, the bonus is 0, giving 14 and 5.
        return 12 + lvl * 2 + threshold * 3;
    }

    @Override
    public final int damageMin(int lvl) {
        Crossbow bow;

        if ((bow = findCrossbow(Run.instance.hero)) == null) {
            return super.damageMin(lvl);
        }
        int threshold = ignoreLoaded && !Run.instance.hero.hasBuff(Crossbow.Loaded.class) ? 0 : bow.strengthBonus();
        return 4 + lvl + threshold;
    }

    @Override
    public final void playThrowSound() {
        if (findCrossbow(Item.curUser) != null) {
            // The playback rate varies randomly between 0.87 and 1.15 for each throw.
            Sample.INSTANCE.playWithRate(1, Random.nextFloatInRange(0.87f, 1.15f), Assets.Sounds.dartThrowSound);
        } else {
            super.playThrowSound();
        }
    }

    @Override
    public final void throwAt(int cell) {
        Char ch = Turns.occupancy.getAt(cell);
        // A chain shot needs an occupied cell other than the thrower's own, an equipped crossbow
        // and the Loaded buff.
        if (ch != null && ch != Item.curUser && findCrossbow(Item.curUser) != null && Item.curUser.hasBuff(Crossbow.Loaded.class)) {
            chainShot = true;
            targetCell = cell;
        }

        try {
            super.throwAt(cell);
        } finally {
            chainShot = false;
        }
    }

    @Override
    public final String describe() {
        // Read by damageMin and damageMax. The finally block ensures it is true only for the
        // duration of describe.
        ignoreLoaded = true;
        try {
            return super.describe();
        } finally {
            ignoreLoaded = false;
        }
    }

}
