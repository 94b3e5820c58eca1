package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.actors.Char;

/** Bystander mirror: it takes no damage and no attack hits it. */
public class Mirror extends GateObject {

  public Mirror() {
    // Set ahead of scaleStatsToDepth, in the same order as the other objects.
    healthScale = 5f;
    scaleStatsToDepth();
    mind = idleMind;
    alignment = Alignment.BYSTANDER;
    rewardScale = 0;
  }

  /**
   * All damage is ignored.
   */
  @Override public void damage(int t, Object p) { }
  @Override public int defenseSkill(Char src) { return 1000000; }

  @Override public boolean act() { spend(1); return true; }

  @Override public int getKindId() { return 10; }
}
