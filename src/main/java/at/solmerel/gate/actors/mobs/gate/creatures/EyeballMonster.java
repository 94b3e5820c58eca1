/*
 * Defines an accurate beast that inflicts Vertigo on bonus hits. Its setup is split over three
 * initializer blocks that Java runs top to bottom, so the BEAST property and the scales are in
 * place before resetStats().
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

public class EyeballMonster extends GateCreature {

    {

        properties.add(Char.Property.BEAST);
    }

    // Debuffer
    {

        hpScale = 1.0f;
        accuracyScale = 1.4f;
    }

    {

        resetStats();
    }

    @Override
    public final String getSpriteName (){
        return "eyeball_monster";
    }

    @Override
    public final void onBonusHit ( int dmg, Char target ){
        Buff.attachScaled(target, Vertigo.class, new BuffSource(13), 2f);
    }

}
