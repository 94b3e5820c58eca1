/*
 * A fast, fragile goblin with raised damage and attack. Its bonus hits add bleeding worth more of
 * the damage than the spearman's, and it is drawn smaller.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class GoblinZealot extends GateCreature {

  {
    hpScale = 0.9f;
    damageScale = 1.15f;
    accuracyScale = 1.1f;
    attackScale = 1.1f;
    baseSpeed = 1.4f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_tribe_zealot";
  }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // The bleed added is 35% of the hit's damage: a 10-damage hit adds 3.5, and a 20-damage hit
    // adds 7.0.
    Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(damage * 0.35f);
  }

  @Override
  public final float getScale() {
    return 0.8f;
  }
}
