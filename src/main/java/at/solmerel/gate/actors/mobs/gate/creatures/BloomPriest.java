/*
 * Support caster. Each act ticks down two cooldowns and resolves pollen thrown on its previous
 * turn. While hostile, hunting and not paralysed, it prefers healing wounded allies, then throwing
 * pollen at its foe, before falling back to the inherited turn. The cooldowns and the pending
 * pollen cell are fields shared by act and the bundle methods, so a saved game keeps a delayed
 * pollen strike. Each special action spends one paced turn and ends act early.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import unnamed.ObjectFactory;
import unnamed.SpriteEffect;
import unnamed.ValueSupplier;

public class BloomPriest extends GateCreature
{
  public static final int NONE = 0;

  {
    hpScale = 0.85f;
    damageScale = 0.6f;
    attackScale = 1.1f;
    kiteRange = 3;
    projectileType = 18;
    resetStats();
    // Set after resetStats, so a new priest waits a few acts before its first heal or pollen.
    healCooldown = 3;
    pollenCooldown = 2;
    pollenCell = -1;
  }

  public int healCooldown;
  public int pollenCooldown;
  /**
   * Cell holding pollen that is waiting to go off, or -1 when none is pending.
   */
  public int pollenCell;

  private static final String HEAL_CD = "heal_cd";
  private static final String POLLEN_CD = "pollen_cd";
  private static final String POLLEN_CELL = "pollen_cell";

  @Override
  public final String getSpriteName()
  {
    return "bloom_priest";
  }

  @Override
  public final void storeInBundle(Bundle bundle)
  {
    super.storeInBundle(bundle);
    bundle.putAt(healCooldown, HEAL_CD);
    bundle.putAt(pollenCooldown, POLLEN_CD);
    bundle.putAt(pollenCell, POLLEN_CELL);
  }

  @Override
  public final boolean act()
  {
    // Cooldowns drop once per act, so a value of 7 set now lets the heal fire again on the seventh
    // act after.
    if (healCooldown > 0) healCooldown--;
    if (pollenCooldown > 0) pollenCooldown--;

    // Pollen tossed last turn paralyses a living non-ally standing on the cell.
    if (pollenCell != -1)
    {
      // Cleared before the check so the pollen fires only once; it hits whoever stands on the cell
      // now, not necessarily the foe it was aimed at.
      int target = pollenCell;
      pollenCell = -1;
      Char here = Turns.occupancy.getAt(target);
      if (here != null && here.alignment != alignment && here.isAlive())
      {
        CellEmitter.emitCell(target).burst(Speck.factory(106, false), 6);
        Buff.attachScaled(here, Paralysis.class, new ObjectFactory(4), 1f);
        if (here.sprite != null && here.sprite.visible)
          here.sprite.showStatus(16711680, Messages.get(this, "asleep"), -1);
      }
    }

    if (alignment == Char.Alignment.HOSTILE && mind == huntMind && paralysed <= 0)
    {
      // Heal every wounded ally within 3 cells if off cooldown.
      if (healCooldown <= 0)
      {
        boolean healed = false;
        Mob[] snapshot = Run.instance.level.mobs.toArray(new Mob[0]);
        for (Char ally : snapshot)
        {
          if (ally.alignment == alignment && ally.isAlive() && ally.hp < ally.maxHp
            && Run.instance.level.distance(pos, ally.pos) <= 3)
          {
            int needed = ally.maxHp - ally.hp;
            // Heals a sixth of max health, at least 2, capped at the missing amount: max 30 at hp
            // 10 gets 5, and max 6 at hp 5 gets 1.
            int healAmt = Math.min(needed, Math.max(2, ally.maxHp / 6));
            ally.hp += healAmt;
            if (ally.sprite != null && ally.sprite.visible)
            {
              ally.sprite.emitter().burst(Speck.factory(40, false), 2);
              ally.sprite.showStatus(65280, Integer.toString(healAmt), -1);
            }
            healed = true;
          }
        }
        if (healed)
        {
          if (sprite != null && sprite.visible)
          {
            sprite.castAt(pos, new SpriteEffect(1));
            sprite.showStatus(16746496, Messages.get(this, "bloom"), -1);
          }
        }
        if (healed)
        {
          healCooldown = 7;
          spend(paceMultiplier());
          return true;
        }
      }

      // Toss pollen onto the foe's cell; it takes effect next turn.
      if (pollenCooldown <= 0 && foe != null && foe.isAlive() && fieldOfView != null
        && foe.pos < fieldOfView.length && fieldOfView[foe.pos]
        && Run.instance.level.distance(pos, foe.pos) <= 4)
      {
        // The foe must be within 4 cells and in view, and the line toward it must end on the foe's
        // own cell rather than stop early.
        if (new Sightline(pos, foe.pos, 6).visibleTarget == foe.pos)
        {
          pollenCooldown = 6;
          pollenCell = foe.pos;
          if (sprite != null && sprite.visible)
          {
            sprite.castAt(foe.pos, new SpriteEffect(1));
            sprite.showStatus(16746496, Messages.get(this, "pollen"), -1);
          }
          CellEmitter.emitCell(pollenCell).burst(Speck.factory(106, false), 8);
          if (foe == Run.instance.hero)
            GLog.info(Messages.get(this, "pollen_warn"));
          spend(paceMultiplier());
          return true;
        }
      }
    }

    // Reached when no special action was taken, including when no ally needed healing.
    return super.act();
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    Buff.attachScaled(source, Slow.class, new ValueSupplier(23), 2f);
  }

  @Override
  public final void restoreFromBundle(Bundle bundle)
  {
    super.restoreFromBundle(bundle);
    healCooldown = bundle.getInt(HEAL_CD);
    pollenCooldown = bundle.getInt(POLLEN_CD);
    // A missing key falls back to no pending pollen, unlike the cooldowns, which are read
    // directly.
    pollenCell = bundle.containsKey(POLLEN_CELL) ? bundle.getInt(POLLEN_CELL) : -1;
  }

  @Override
  public final float getScale()
  {
    return 1.15f;
  }
}
