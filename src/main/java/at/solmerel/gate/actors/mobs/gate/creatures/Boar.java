/*
 * Large beast that can charge as well as use its normal attack. canReach and attackOrSpot both
 * accept a target when the charge cooldown is spent and firstClearCell finds a landing within 5
 * cells. act ticks that cooldown down once per turn, and the bundle methods save and restore it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.persistence.Bundle;

/**
 * When the target is out of reach, it charges along a clear line of up to 5 cells
 * and knocks the target back.
 */
public class Boar extends GateCreature
{
  {
    properties.add(Char.Property.ORGANIC);
    properties.add(Char.Property.LARGE);
    hpScale = 1.2f;
    damageScale = 1.05f;
    resetStats();
    chargeCooldown = 2;
  }

  public int chargeCooldown;

  private static final String CHARGE_CD = "charge_cd";

  @Override
  public final String getSpriteName()
  {
    return "boar";
  }

  @Override
  public final boolean canReach(Char c)
  {
    // A ready charge lane counts as reach, so targets a clear line away are treated as reachable
    // too.
    return super.canReach(c) || (chargeCooldown <= 0 && firstClearCell(5, c) != -1);
  }

  @Override
  public final boolean attackOrSpot(Char enemy)
  {
    // Out of reach but a charge lane is open: charge in.
    if (!Run.instance.level.sameZone(pos, enemy.pos))
    {
      int landing = firstClearCell(5, enemy);
      if (landing != -1)
      {
        chargeCooldown = 6;
        int from = pos;
        // Moves and spends a paced turn before striking, so the charge uses the turn even if the
        // attack misses.
        move(landing, true);
        moveSprite(from, landing);
        spend(paceMultiplier());
        if (attack(enemy, 1.5f, 0f, 1.2f) && enemy.isAlive())
        {
          // Mirrors this boar's cell across the enemy's: with the boar at 10 and the enemy at 11,
          // this gives 12, one step further along the charge.
          int backward = enemy.pos + (enemy.pos - pos);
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
}
