/*
 * Organic, large bear with raised health and damage whose bonus hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class BrownBear extends GateCreature
{
  {
    properties.add(Char.Property.ORGANIC);
    hpScale = 1.5f;
    damageScale = 1.25f;
    baseSpeed = 0.95f;
    properties.add(Char.Property.LARGE);
    // resetStats comes last so that the scales and properties set above are the ones it applies.
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "brown_bear";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    Buff.attachScaled(source, Cripple.class, new Amount(5), 2f);
  }

  @Override
  public final float getScale()
  {
    return 1.2f;
  }
}
