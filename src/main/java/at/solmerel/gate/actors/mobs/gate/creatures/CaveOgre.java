/*
 * Very tough, armoured ogre that hits hard but moves slowly and dazes targets on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class CaveOgre extends GateCreature
{
  {
    hpScale = 2.3f;
    damageScale = 1.5f;
    accuracyScale = 0.9f;
    bonusScale = 1.2f;
    baseSpeed = 0.85f;
    // The ARMORED property is added before resetStats, together with the scale changes.
    properties.add(Char.Property.ARMORED);
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "cave_ogre";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    Buff.attachScaled(source, Daze.class, new ObjectFactory(9), 2f);
  }
}
