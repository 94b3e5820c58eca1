/*
 * A ForestSpirit that only tunes the inherited healing, with a range of 4 and a fraction of 0.18,
 * plus a slight health cut.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

public class GreenForestSpirit extends ForestSpirit {
  { hpScale = 0.95f; resetStats(); }

  @Override
  public final String getSpriteName() { return "forest_spirit_green"; }

  @Override
  public final int getHealRange() { return 4; }

  @Override
  public final float getHealFraction() { return 0.18f; }
}
