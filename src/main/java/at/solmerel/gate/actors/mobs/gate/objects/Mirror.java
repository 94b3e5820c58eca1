package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.actors.Char;

/** Bystander mirror; any single hit is capped at 1000000 damage. */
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
   * All events are ignored.
   */
  @Override public void onEventWith(int t, Object p) { }
  @Override public int getDamageCap(Char src) { return 1000000; }

  @Override public boolean act() { spend(1); return true; }

  @Override public int getKindId() { return 10; }
}
