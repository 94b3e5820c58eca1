package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.items.quest.WorldTreeSeed;

import unnamed.Amount;

/**
 * Hits add bleeding worth a quarter of the damage dealt. While hostile it drops a
 * World Tree seed, unless the run has modifiers, the tree already exists or the hero
 * already carries a seed.
 */
public class BrassLeader extends GateCreature
{
  {
    // The sturdiest of the brass creatures, at twice the base health.
    hpScale = 2.0f;
    damageScale = 1.4f;
    accuracyScale = 1.3f;
    attackScale = 1.3f;
    bonusScale = 1.2f;
    baseSpeed = 1.1f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "bc_leader";
  }

  @Override
  public final void onLevelEntered(Level didHelpParam)
  {
    super.onLevelEntered(didHelpParam);
    // pos >= 0 means it has a cell to drop the seed on. Only hostile leaders drop it, and never in
    // runs with modifiers.
    if (alignment == Alignment.HOSTILE && pos >= 0
      && !Gate.hasModifiers()
      && !AllianceGarden.hasTree())
    {
      Hero hero = Run.instance.hero;
      // The hero or belongings may be missing, in which case the seed is still dropped.
      boolean carrying = hero != null && hero.belongings != null
        && hero.belongings.findItem(WorldTreeSeed.class) != null;
      if (!carrying)
        didHelpParam.drop(pos, new WorldTreeSeed()).drop();
    }
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    Buff.getOrAttach(source, Bleeding.class, new Amount(29))
      .addBleed(damageDealt * 0.25f);
  }
}
