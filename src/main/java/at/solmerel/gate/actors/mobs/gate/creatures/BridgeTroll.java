/*
 * Troll variant with a doubled health scale but lower attack scale and speed; it dazes targets on
 * bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class BridgeTroll extends Troll
{
  {
    hpScale = 2.0f;
    damageScale = 1.4f;
    accuracyScale = 0.9f;
    attackScale = 0.7f;
    bonusScale = 1.2f;
    baseSpeed = 0.9f;
    // The superclass initializer runs first, so calling resetStats here applies these overridden
    // scales.
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "troll_bridge";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    Buff.attachScaled(source, Daze.class, new ObjectFactory(9), 2f);
  }
}
