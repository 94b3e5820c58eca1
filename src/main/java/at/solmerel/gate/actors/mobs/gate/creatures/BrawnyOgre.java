/*
 * Slow, heavy-hitting ogre defined only by stat changes and a large sprite scale.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class BrawnyOgre extends GateCreature
{
  {
    hpScale = 1.6f;
    damageScale = 1.35f;
    baseSpeed = 0.9f;
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "ogre_brawny";
  }

  @Override
  public final float getScale()
  {
    // Drawn at 1.55 times normal size.
    return 1.55f;
  }
}
