/*
 * Troll with the highest health and damage scales of the trolls here; its bonus hits cripple the
 * target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;

import unnamed.Amount;

public class CaveTroll extends Troll
{
  {
    hpScale = 2.4f;
    damageScale = 1.6f;
    accuracyScale = 0.9f;
    attackScale = 0.8f;
    bonusScale = 1.3f;
    baseSpeed = 0.85f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "troll_cave";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    // Uses scale 3, above the scale 2 used by the brown bear and scout.
    Buff.attachScaled(source, Cripple.class, new Amount(5), 3f);
  }
}
