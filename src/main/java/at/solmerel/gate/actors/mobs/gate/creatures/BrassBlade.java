/*
 * Fast, accurate melee creature whose bonus hits add bleeding to the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * Each hit adds bleeding worth a quarter of the damage dealt.
 */
public class BrassBlade extends GateCreature
{
  {
    hpScale = 1.2f;
    damageScale = 1.3f;
    accuracyScale = 1.3f;
    attackScale = 1.2f;
    baseSpeed = 1.15f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "bc_blade";
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    // Bleeding scales with damage: a 12-damage hit adds 3 bleed on top of any existing stack.
    Buff.getOrAttach(source, Bleeding.class, new Amount(29))
      .addBleed(damageDealt * 0.25f);
  }
}
