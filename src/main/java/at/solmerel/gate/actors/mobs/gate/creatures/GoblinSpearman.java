/*
 * A goblin with higher accuracy and damage whose bonus hits make the target bleed for a share of
 * the damage dealt, drawn at 1.5 times normal size.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class GoblinSpearman extends GateCreature {

  {
    hpScale = 1.0f;
    damageScale = 1.1f;
    accuracyScale = 1.3f;
    baseSpeed = 1.05f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_spearman";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // The bleed added is a quarter of this hit's damage, kept as a float. A 12-damage hit passes
    // 3.0 to addBleed, and a 5-damage hit passes 1.25.
    Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(damage * 0.25f);
  }

  @Override
  public final float getScale() {
    return 1.5f;
  }
}
