package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Gold;

/**
 * An orc with raised health and damage that has a 40% drop chance whose lootSource is Gold.
 */
public class HillOrc extends GateCreature {
  {
    hpScale = 1.1f;
    damageScale = 1.1f;
    resetStats();
    lootSource = Gold.class;
    dropChance = 0.4f;
  }

  @Override
  public final String getSpriteName() { return "hill_orc"; }
}
