/*
 * Acts as a one-time harvestable hive. Only the hero's interaction counts. The first interaction
 * sets harvested, gives one or two honey, and then angers nearby bees; every later one only warns
 * that the hive is empty. It is an immovable bystander construct with no reward, and isImmune
 * answers true for every class. The harvested flag goes through the bundle, so an emptied hive
 * stays empty after loading.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.common.Bee;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.Honey;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class Beehive extends GateObject {

    public boolean harvested = false;

    {
        scaleStatsToDepth();
        alignment      = Char.Alignment.BYSTANDER;
        mind           = idleMind;
        properties.add(Char.Property.IMMOVABLE);
        properties.add(Char.Property.CONSTRUCT);
        rewardScale    = 0;
        harvested      = false;
    }

    @Override
    public final int getKindId() {
        return 21;
    }

    @Override
    public final void storeInBundle( Bundle bundle ) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("harvested", harvested);
    }

    @Override
    public final boolean interact( Char enemy ) {
        // Other characters get no effect, but the interaction is still reported as handled.
        if (enemy != Run.instance.hero) return true;

        if (harvested) {
            GLog.warn( Messages.get(Beehive.class, "empty") );
            return true;
        }

        // The flag is set before any loot is created, so this branch can run only once per hive.
        harvested = true;
        Item honey = new Honey();
        // Random.Int(2) yields 0 or 1, so the hero gets 1 or 2 honey.
        honey.quantity = Random.Int(2) + 1;
        // If the honey cannot be collected, it is dropped on the hero's cell instead of being
        // lost.
        if (!honey.collect()){
            Run.instance.level.drop(Run.instance.hero.pos, honey).drop();
        }

        GLog.info( Messages.get(Beehive.class, "harvest") );
        Bee.angerNearbyBees(pos, Run.instance.hero);
        return true;
    }

    @Override
    public final boolean isImmune( Class n){ return true; }

    @Override
    public final void restoreFromBundle( Bundle bundle ) {
        super.restoreFromBundle(bundle);
        harvested = bundle.has("harvested");
    }
}
