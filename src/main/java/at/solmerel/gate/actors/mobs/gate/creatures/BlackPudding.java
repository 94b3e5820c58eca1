/*
 * Slime that may split in two when it takes damage. defenseProc first applies the inherited
 * defence. It then checks the health left after the hit, that the attacker is in the same zone, a
 * level-wide pudding count and a free neighbouring cell. Only then does it create a hunting clone
 * that takes half of the remaining health.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.BuffSource;

/**
 * Corrosive slime: when hurt with enough health left, it splits off a copy of itself
 * onto a free adjacent cell, as long as there are fewer than 8 puddings on the level.
 */
public class BlackPudding extends GateCreature
{
  {
    properties.add(Char.Property.ORGANIC);
    hpScale = 1.3f;
    damageScale = 0.9f;
    attackScale = 0.5f;
    baseSpeed = 0.8f;
    properties.add(Char.Property.CORROSIVE);
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "black_pudding";
  }

  @Override
  public final int defenseProc(int amount, Char source)
  {
    int dealt = super.defenseProc(amount, source);
    if (dealt <= 0) return dealt;
    // Uses health as it would be after this hit: at hp 8 with 3 damage, 5 is left and no split
    // happens.
    if (hp - dealt < 6) return dealt; // too weak to split
    if (!Run.instance.level.sameZone(pos, source.pos)) return dealt;

    int copies = 0;
    for (Mob m : Run.instance.level.mobs)
      if (m instanceof BlackPudding) copies++;
    if (copies >= 8) return dealt; // cap the infestation

    // Find a free cell adjacent.
    int spawnPos = -1;
    // Each free neighbour replaces the earlier pick on a coin flip, so the last free cell in
    // offset order is picked half the time.
    for (int n : Nav.neighbourOffsets)
    {
      int q = pos + n;
      Level level = Run.instance.level;
      if (level.passable[q]
        && !level.solid[q]
        && Turns.occupancy.getAt(q) == null
        && (spawnPos == -1 || Random.nextInt(2) == 0))
      {
        spawnPos = q;
      }
    }
    if (spawnPos == -1) return dealt;

    // Half the health left after the hit moves from this pudding to the clone: hp 20 with 6 damage
    // gives (20 - 6) / 2 = 7.
    int partHp = (hp - dealt) / 2;
    if (partHp < 3) return dealt;

    BlackPudding fetch = new BlackPudding();
    fetch.maxHp = Math.max(partHp, maxHp / 2);
    fetch.hp = partHp;
    hp -= partHp;
    fetch.placeAt(spawnPos);
    fetch.mind = fetch.huntMind;
    GameScene.add(fetch, 1f);
    if (Run.instance.level.visible[pos])
      GLog.info(Messages.getClassMessage(BlackPudding.class, "splits"));
    return dealt;
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    Ooze o = Buff.getOrAttach(source, Ooze.class, new BuffSource(10));
    o.left = 20f;
  }

  @Override
  public final float getScale()
  {
    // Puddings under 20 max health, such as copies of small parents, are drawn smaller.
    return maxHp < 20 ? 0.75f : 1.0f;
  }
}
