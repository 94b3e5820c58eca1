/*
 * A one-use bystander mirror. When the hero interacts, it places one ShadowDouble on the first
 * neighbour cell, in neighbourOffsets order, that is passable and unoccupied. used is saved and
 * restored, and once it is set, later interactions only log the empty message.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.ShadowDouble;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

/** Bystander. Steps out one shadow double on a free adjacent passable tile.
 * One use. */
public class MirrorOfShadows extends GateObject {

  { scaleStatsToDepth(); alignment = Alignment.BYSTANDER; mind = idleMind;
    properties.add(Property.CONSTRUCT); rewardScale = 0; }

  public boolean used = false;

  @Override public void storeInBundle(Bundle b) {
    super.storeInBundle(b);
    b.data.putBoolean("used", used);
  }

  @Override public boolean interact(Char c) {
    if (c != Run.instance.hero) return true;
    if (used) {
      GLog.info(Messages.get(this, "empty"));
      return true;
    }
    for (int i : Nav.neighbourOffsets) {
      int cell = pos + i;
      if (Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null) {
        // used is set only when a free cell is found. If every neighbour is blocked, nothing
        // happens, no message is logged and the mirror can be tried again.
        used = true;
        ShadowDouble twin = new ShadowDouble();
        twin.placeAt(cell);
        GameScene.addMob(twin);
        CellEmitter.emitCell(cell).burst(
            Particles.twinkleMedium, 12);
        GLog.highlight(Messages.get(this, "steps_out"));
        // Stops after the first free cell so that only one double appears.
        break;
      }
    }
    return true;
  }

  @Override public boolean isImmune(Class effect) { return true; }
  @Override public int getKindId() { return 10; }

  @Override public void restoreFromBundle(Bundle b) {
    super.restoreFromBundle(b);
    used = b.has("used");
  }
}
