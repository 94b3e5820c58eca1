/*
 * A slightly frail but faster goblin whose bonus hits set the target burning, fetching the
 * existing Burning buff or attaching a new one.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class GoblinTorchbearer extends GateCreature {

  {
    hpScale = 0.9f;
    damageScale = 0.9f;
    baseSpeed = 1.1f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_torchbearer";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // The remaining time is assigned, not added, so repeated bonus hits keep left at 8 instead of
    // pushing it higher.
    Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
  }
}
