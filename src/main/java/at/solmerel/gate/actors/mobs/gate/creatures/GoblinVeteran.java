/*
 * A tougher goblin that only raises its health, damage, accuracy and attack scales, with no on-hit
 * effect of its own.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GoblinVeteran extends GateCreature {

  {
    hpScale = 1.4f;
    damageScale = 1.2f;
    accuracyScale = 1.2f;
    attackScale = 1.2f;
    baseSpeed = 1.05f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_veteran";
  }
}
