/*
 * A goblin that guards through GuardedCreature: when its block triggers, it dazes the attacker.
 * Its block recharges after 3 turns, not the inherited 4, and all stat scales are set before
 * resetStats runs.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class GoblinShieldling extends GuardedCreature {

  {
    hpScale = 1.2f;
    damageScale = 0.9f;
    bonusScale = 1.5f;
    baseSpeed = 1.0f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "goblin_shieldling";
  }

  @Override
  public final void onBlock(Char attacker) {
    // Both checks must pass, so an attacker that died from the exchange, or one hitting from
    // beyond the adjacent cells, is not dazed.
    if (attacker.isAlive() && Run.instance.level.adjacent(pos, attacker.pos)) Buff.attachScaled(attacker, Daze.class, new ObjectFactory(9), 2f);
  }

  @Override
  public final int getBlockCooldown() {
    return 3;
  }
}
