/*
 * A fiery object that counts ventTimer down on each act. At zero it seeds fire of strength 2 on
 * every non-solid neighbour cell, then restarts the count at 4. One tick before each eruption it
 * shows warning sparks if its sprite is drawn. On death it seeds stronger fire on all neighbours,
 * and ventTimer is saved and restored so the cycle continues after a reload.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Node;

import unnamed.ObjectFactory;

/** Every 4 turns vents fire onto the neighbouring non-solid cells; warns
 * 1 turn ahead with sparks. Immune to burning. */
public class MagmaVent extends GateObject {

  public int ventTimer;

  { healthScale = 1.3f; }

  public MagmaVent() {
    scaleStatsToDepth();
    mind = idleMind;
    properties.add(Property.FIERY);
    immunities.add(Burning.class);
    // The start value is random, unlike the fixed reset to 4 in act.
    ventTimer = Random.nextIntRange(2, 5);
  }

  @Override public void storeInBundle(Bundle b) {
    super.storeInBundle(b);
    b.putAt(ventTimer, "vent_timer");
  }

  /**
   * Its end seeds fire of strength 3 around it, stronger than the periodic strength 2.
   */
  @Override public void die(Object gs) {
    super.die(gs);
    for (int o : Nav.neighbourOffsets)
      GameScene.add(Blob.seedWithSupplier(pos + o, 3, Fire.class, new ObjectFactory(6)));
  }

  @Override public boolean act() {
    ventTimer--;
    if (ventTimer == 1 && sprite != null && sprite.drawable)
      CellEmitter.emitCell(pos).start(Particles.warmSpark, 0.1f, 6);
    if (ventTimer <= 0) {
      for (int o : Nav.neighbourOffsets) {
        int cell = pos + o;
        if (!Run.instance.level.solid[cell])
          GameScene.add(Blob.seedWithSupplier(cell, 2, Fire.class, new ObjectFactory(6)));
      }
      // Sound and sparks depend on a drawn sprite, but the fire itself is seeded either way.
      if (sprite != null && sprite.drawable)
        Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
      // Example: starting from 4, successive acts give 3, 2, then 1 with sparks, then 0, which
      // erupts and resets the count, so eruptions come every 4 acts.
      ventTimer = 4;
    }
    spend(1);
    return true;
  }

  @Override public int getKindId() { return 1; }

  @Override public void restoreFromBundle(Bundle b) {
    super.restoreFromBundle(b);
    ventTimer = b.getInt("vent_timer");
  }
}
