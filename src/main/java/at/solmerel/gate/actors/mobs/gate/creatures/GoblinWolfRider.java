/*
 * A fast, hard-hitting goblin whose baseSpeed of 1.4 and raised attack scale set it apart, drawn
 * at 1.55 times size.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GoblinWolfRider extends GateCreature {

  {
    hpScale = 1.1f;
    damageScale = 1.1f;
    attackScale = 1.3f;
    baseSpeed = 1.4f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_tribe_wolf_rider";
  }

  @Override
  public final float getScale() {
    // Returned as a fixed value, so every wolf rider draws at the same size.
    return 1.55f;
  }
}
