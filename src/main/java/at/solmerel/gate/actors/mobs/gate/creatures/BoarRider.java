/*
 * Mounted raider with the same charge as the boar, but with a 7-act cooldown and a 1.4 attack
 * multiplier. It moves faster, is drawn larger and has a half chance to drop gold. act ticks the
 * cooldown down, and the bundle methods persist it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.persistence.Bundle;

public class BoarRider extends GateCreature
{
  {
    hpScale = 1.3f;
    damageScale = 1.15f;
    baseSpeed = 1.3f;
    resetStats();
    lootSource = Gold.class;
    dropChance = 0.5f;
    chargeCooldown = 2;
  }

  public int chargeCooldown;

  private static final String CHARGE_CD = "charge_cd";

  @Override
  public final String getSpriteName()
  {
    return "boar_rider";
  }

  @Override
  public final boolean canReach(Char c)
  {
    // A ready charge lane counts as reach, so targets up to 5 cells along a clear line also
    // qualify.
    return super.canReach(c) || (chargeCooldown <= 0 && firstClearCell(5, c) != -1);
  }

  @Override
  public final boolean attackOrSpot(Char enemy)
  {
    if (!Run.instance.level.sameZone(pos, enemy.pos))
    {
      int landing = firstClearCell(5, enemy);
      if (landing != -1)
      {
        chargeCooldown = 7;
        int from = pos;
        move(landing, true);
        moveSprite(from, landing);
        spend(paceMultiplier());
        // The charge is paid for before the strike; knockback follows only a hit that leaves the
        // enemy alive.
        if (attack(enemy, 1.4f, 0f, 1.2f) && enemy.isAlive())
        {
          int backward = enemy.pos + (enemy.pos - pos);
          // Throws the enemy one cell along the line running from this rider through the enemy and
          // beyond.
          WandOfBlastWave.throwChar(enemy, new Sightline(enemy.pos, backward, 6), 1, false, true, this);
        }
        return true;
      }
    }
    return super.attackOrSpot(enemy);
  }

  @Override
  public final void storeInBundle(Bundle bundle)
  {
    super.storeInBundle(bundle);
    bundle.putAt(chargeCooldown, CHARGE_CD);
  }

  @Override
  public final boolean act()
  {
    if (chargeCooldown > 0) chargeCooldown--;
    return super.act();
  }

  @Override
  public final void restoreFromBundle(Bundle bundle)
  {
    super.restoreFromBundle(bundle);
    chargeCooldown = bundle.getInt(CHARGE_CD);
  }

  @Override
  public final float getScale()
  {
    return 1.45f;
  }
}
