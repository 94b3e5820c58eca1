package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.biomes.GateBiome;

/**
 * Flier that heals by half the damage of each hit it lands (at least 1).
 */
public class CaveBat extends GateCreature
{
  {
    properties.add(Char.Property.ORGANIC);
    hpScale = 0.8f;
    damageScale = 0.9f;
    attackScale = 1.6f;
    baseSpeed = 2.0f;
    flying = true;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    // Empty because the art comes from the biome texture below.
    return "";
  }

  // The texture comes from the current biome.
  @Override
  public final String getTextureName()
  {
    return GateBiome.current().themeName();
  }

  @Override
  public final void onBonusHit(int damageDealt, Char source)
  {
    // Healing is capped at maxHp: a 7-damage hit heals 3, and a 1-damage hit still heals 1.
    hp = Math.min(maxHp, hp + Math.max(1, damageDealt / 2));
  }

  @Override
  public final float getScale()
  {
    return 0.65f;
  }
}
