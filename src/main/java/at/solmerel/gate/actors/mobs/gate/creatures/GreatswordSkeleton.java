/*
 * A slow, heavy skeleton with raised health and damage and lowered accuracy, marked as both
 * construct and risen.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class GreatswordSkeleton extends GateCreature {

  {
    hpScale = 1.4f;
    damageScale = 1.5f;
    accuracyScale = 0.9f;
    baseSpeed = 0.9f;
    resetStats();
    // The properties are added after resetStats, unlike most creatures here.
    properties.add(Property.CONSTRUCT);
    properties.add(Property.RISEN);
  }

  @Override
  public final String getSpriteName() {
    return "greatsword_skeleton";
  }
}
