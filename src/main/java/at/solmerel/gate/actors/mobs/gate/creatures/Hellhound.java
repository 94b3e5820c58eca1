/*
 * A fast, demonic, fiery beast whose bonus hits set the target burning, the same way
 * GoblinTorchbearer and HellhoundAlpha do.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class Hellhound extends GateCreature {

  {
    properties.add(Property.BEAST);
    properties.add(Property.DEMONIC);
    properties.add(Property.FIERY);
    hpScale = 1.0f;
    damageScale = 1.1f;
    // baseSpeed 1.6 is the highest among the creatures shown here.
    baseSpeed = 1.6f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "hellhound";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // The burn time is set to 8, not added, so repeated hits refresh it but never stack it past 8.
    Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
  }
}
