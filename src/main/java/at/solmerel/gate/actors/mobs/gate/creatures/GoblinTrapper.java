/*
 * A quick, accurate goblin with lowered health and damage whose bonus hits root the target in
 * place through a scaled Roots buff.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.RootsFactory;

public class GoblinTrapper extends GateCreature {

  {
    hpScale = 0.9f;
    damageScale = 0.9f;
    accuracyScale = 1.2f;
    baseSpeed = 1.1f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_trapper";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // Every bonus hit makes this call, with no check for roots already on the target.
    Buff.attachScaled(target, Roots.class, new RootsFactory(5), 2f);
  }
}
