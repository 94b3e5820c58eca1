/*
 * Defines a slow, fiery frontliner that is immune to Burning and sets targets burning on bonus
 * hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class FlameGolem extends GateCreature {

    {

        properties.add(Char.Property.FIERY);
        immunities.add(Burning.class);

        // Fire-immune frontliner
        hpScale = 1.8f;
        damageScale = 1.2f;
        bonusScale = 1.5f;
        baseSpeed = 0.8f;

        // Runs last in the block, after the property, the immunity and all scales are assigned.
        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "flame_golem";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Burning b = Buff.getOrAttach( target, Burning.class, new ObjectFactory(2));
        // Assigning left refreshes an existing burn to 8 rather than stacking, so the target's
        // burn never exceeds 8 from these hits.
        b.left = 8f;
    }
}
