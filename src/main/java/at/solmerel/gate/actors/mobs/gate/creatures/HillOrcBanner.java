/*
 * A banner-bearing orc that, every act, gives WarCry to living allied orc-type mobs within 3
 * cells. When it dies, the same nearby orcs lose WarCry and gain Weakness. isOrcType decides which
 * mobs count, and other classes can call it too.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.WarCry;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;

import unnamed.Amount;
import unnamed.WarCryFactory;

public class HillOrcBanner extends GateCreature {

  { hpScale = 1.4f; damageScale = 0.85f; bonusScale = 1.3f; baseSpeed = 0.9f; resetStats(); lootSource = Gold.class; dropChance = 0.4f; }

  /**
   * Includes HillOrcBanner itself. Only the calling banner is excluded, so other banners in range
   * are still buffed.
   */
  public static boolean isOrcType(Mob m) {
    return m instanceof HillOrc || m instanceof HillOrcBrute
        || m instanceof HillOrcChampion || m instanceof BoarRider
        || m instanceof OrcJavelineer || m instanceof ShieldOrc
        || m instanceof HillOrcBanner || m instanceof Windcaller;
  }

  @Override
  public final String getSpriteName() { return "hill_orc_banner"; }

  @Override
  public final boolean act() {
    if (alignment == Alignment.HOSTILE && paralysed <= 0) {
      // Loops over an array copy of the level's mob list, not the live list.
      for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
        // Applied again on every act, so orcs that stay within 3 cells keep getting WarCry.
        if (m != this && m.alignment == alignment && m.isAlive() && isOrcType(m)
            && Run.instance.level.distance(pos, m.pos) <= 3)
          Buff.attachScaled(m, WarCry.class, new WarCryFactory(24), 2f);
      }
    }
    return super.act();
  }

  // When the banner falls, nearby allied orcs lose the war cry and are weakened.
  @Override
  public final void die(Object cause) {
    // Only a hostile banner strips and weakens its allies. The level null check guards the lookup.
    if (alignment == Alignment.HOSTILE) {
      Level lvl = Run.instance.level;
      if (lvl != null) {
        boolean dispersed = false;
        for (Mob m : lvl.mobs.toArray(new Mob[0])) {
          if (m != this && m.alignment == alignment && m.isAlive() && isOrcType(m)
              && Run.instance.level.distance(pos, m.pos) <= 3) {
            // WarCry is removed before Weakness is added, so no affected orc holds both from this
            // death.
            Buff.detachAll(m, WarCry.class);
            Buff.attachScaled(m, Weakness.class, new Amount(21), 4f);
            dispersed = true;
          }
        }
        // The status line shows only if at least one orc was affected and the banner is on screen.
        if (dispersed && sprite != null && sprite.visible)
          sprite.showStatus(0xFFFF00, Messages.get(HillOrcBanner.class, "falls"), -1);
      }
    }
    // Runs after the scan, so the loop sees the banner's alignment and position as they were
    // before death.
    super.die(cause);
  }

  @Override
  public final float getScale() { return 1.53f; }
}
