/*
 * Melee creature slightly above base in health, damage and accuracy that dazes targets on bonus
 * hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class BrassTinker extends GateCreature
{
  {
    hpScale = 1.2f;
    damageScale = 1.2f;
    accuracyScale = 1.1f;
    baseSpeed = 1.0f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "bc_tinker";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    // The same daze and scale 2 as the bulwark's block response.
    Buff.attachScaled(source, Daze.class, new ObjectFactory(9), 2f);
  }
}
