/*
 * Tests objects with a Predicate whose check is chosen by the id fixed at construction. Ids 0 to 2
 * and 6 take a mob class. Ids 0 and 1 look up the class's property set, while 2 and 6 build an
 * instance by reflection and check its properties. Ids 3 and 4 take a character, 5 takes a pointer
 * event, and any other id checks that a realm is not ASTRAL.
 */
package unnamed;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.Bee;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.utils.Reflection;

import java.util.Set;
import java.util.function.Predicate;

// Predicate selected by id, used to filter mob classes, characters, pointer events and realms.
public final class TargetFilter implements Predicate {
    /**
     * Chooses the check in test(); an object of the wrong type for the id fails with a
     * ClassCastException.
     */
    public final int id;

    public TargetFilter(int i) {
        id = i;
    }

    @Override
    public final boolean test(Object obj) {
        boolean test = false;
        switch (id) {
            case 0: {
                final Class<? extends Mob> cls = (Class<? extends Mob>) obj;
                final Set<Char.Property> props = GateBoss.propertiesOf(cls);
                // A null property set counts as a match, so classes with no known properties pass,
                // as do UNIQUE ones.
                if (props == null || props.contains(Char.Property.UNIQUE)) test = true;
                return test;
            }
            case 1: {
                final Class<? extends Mob> cls2 = (Class<? extends Mob>)obj;
                final Set<Char.Property> props2 = GateBoss.propertiesOf(cls2);
                // Same rule as case 0, but for IMMOVABLE.
                if (props2 == null || props2.contains(Char.Property.IMMOVABLE)) test = true;
                return test;
            }
            case 2: {
                final Class<? extends Mob> cls2 = (Class<? extends Mob>)obj;
                // A failed reflective instantiation gives null, which also passes, so classes that
                // cannot be built count as matches.
                final Mob mob = (Mob) Reflection.newInstance(cls2);
                if (mob == null || Char.hasProperty(mob, Char.Property.UNIQUE) || Char.hasProperty(mob, Char.Property.IMMOVABLE)) test = true;
                return test;
            }
            case 3: {
                final Char ch = (Char) obj;
                return Char.hasProperty(ch, Char.Property.CONSTRUCT);
            }
            case 4: {
                final Char ch = (Char) obj;
                return ch instanceof Bee;
            }
            case 5:
                return ((PointerEvent) obj).type == PointerEvent.Type.UP;
            case 6: {
                final Class<? extends Mob> cls2 = (Class<? extends Mob>)obj;
                final Mob mob = (Mob) Reflection.newInstance(cls2);
                // Same as case 2, with BOSS and MINIBOSS also matching.
                if (mob == null || Char.hasProperty(mob, Char.Property.UNIQUE) || Char.hasProperty(mob, Char.Property.IMMOVABLE) || Char.hasProperty(mob, Char.Property.BOSS) || Char.hasProperty(mob, Char.Property.MINIBOSS)) test = true;
                return test;
            }
            default: {
                return (SecretRealms.Realm) obj != SecretRealms.Realm.ASTRAL;
            }
        }
    }
}
