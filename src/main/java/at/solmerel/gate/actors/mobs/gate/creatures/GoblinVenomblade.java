/*
 * A quick, accurate goblin whose bonus hits poison the target, with a poison delay that grows with
 * the run's current depth.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class GoblinVenomblade extends GateCreature {

  {
    hpScale = 0.9f;
    damageScale = 0.9f;
    accuracyScale = 1.2f;
    baseSpeed = 1.1f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_venomblade";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // Integer division on a depth clamped to at least 1. Depth 0 or 1 gives 2 + 0 = 2, depth 6
    // gives 2 + 2 = 4, and depth 9 gives 5.
    Buff.getOrAttach(target, Poison.class, new Amount(22))
        .delay(2 + Math.max(1, Run.instance.depth) / 3);
  }
}
