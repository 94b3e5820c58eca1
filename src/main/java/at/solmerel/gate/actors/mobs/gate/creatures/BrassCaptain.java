/*
 * Sturdy, accurate melee creature whose bonus hits leave the target Vulnerable for a scaled
 * duration.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.SpawnSupplier;

/**
 * Landed hits make the target Vulnerable.
 */
public class BrassCaptain extends GateCreature
{
  {
    hpScale = 1.6f;
    damageScale = 1.2f;
    accuracyScale = 1.2f;
    attackScale = 1.2f;
    bonusScale = 1.3f;
    baseSpeed = 1.0f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "bc_captain";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    // Applies on every bonus hit with scale 3, higher than the scale 2 most debuffs in this
    // package use.
    Buff.attachScaled(source, Vulnerable.class, new SpawnSupplier(0), 3f);
  }
}
