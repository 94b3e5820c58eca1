/*
 * A bulkier, slower hellhound with higher health and damage scales, sharing the same beast,
 * demonic and fiery properties and the same burning bonus hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class HellhoundAlpha extends GateCreature {

  {
    properties.add(Property.BEAST);
    hpScale = 1.8f;
    damageScale = 1.4f;
    baseSpeed = 1.15f;
    properties.add(Property.DEMONIC);
    properties.add(Property.FIERY);
    // resetStats runs after every scale and property has been assigned in this initializer.
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "hellhound_alpha";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // The burn time is assigned as a fixed 8, so hits refresh the timer rather than extend it.
    Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
  }
}
