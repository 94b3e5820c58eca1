/*
 * Slow, tough guarded creature that dazes the attackers it blocks, as long as they are alive and
 * in its zone; its block cooldown is 3.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

public class BrassBulwark extends GuardedCreature
{
  {
    hpScale = 1.5f;
    damageScale = 0.9f;
    bonusScale = 1.7f;
    baseSpeed = 0.85f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "bc_bulwark";
  }

  @Override
  public final void onBlock(Char blocked)
  {
    // A dead or out-of-zone attacker is still blocked, only without the daze.
    if (blocked.isAlive() && Run.instance.level.sameZone(pos, blocked.pos))
      Buff.attachScaled(blocked, Daze.class, new ObjectFactory(9), 2f);
  }

  @Override
  public final int getBlockCooldown()
  {
    return 3;
  }
}
