package at.solmerel.gate.actors.mobs.gate.objects;

/** SnappingLily with different art. */
public class PitcherLurker extends SnappingLily {
  /**
   * Only the texture differs; all behaviour comes from SnappingLily.
   */
  @Override public String getTextureName() { return "mobs/pitcher_lurker"; }
}
