/*
 * Fast, fragile, very accurate ranged attacker with a kite range of 5; its bonus hits cripple the
 * target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/** Ranged attacker; its hits cripple the target. */
public class BrassScout extends GateCreature
{
  {
    hpScale = 0.8f;
    accuracyScale = 1.4f;
    attackScale = 1.3f;
    kiteRange = 5;
    ranged = true;
    baseSpeed = 1.2f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "bc_scout";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    // Uses scale 2 for the cripple, the same as the brown bear's.
    Buff.attachScaled(source, Cripple.class, new Amount(5), 2f);
  }
}
