/*
 * A risen digger that feeds on the Unrest blob. Each act, a hostile, unparalysed gravedigger that
 * is not chasing a reachable foe digs the nearest Unrest cell beside it, spending a whole turn. A
 * roaming one aims its goal at Unrest up to 8 cells away. findDigSite does the search for both
 * cases, and any other state falls back to the normal GateCreature act.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Unrest;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;

import unnamed.SpriteEffect;

public class Gravedigger extends GateCreature {

  public static final int IDLE = 0;

  { hpScale = 0.9f; damageScale = 0.8f; baseSpeed = 1.0f; properties.add(Property.RISEN); resetStats(); }

  // Nearest cell within dist holding Unrest and no fire, or -1.
  public static int findDigSite(int pos, int dist, Level level) {
    // Looked up from the level passed in, not Run.instance, so callers can search any level.
    Blob ash = level.blobs.get(Unrest.class);
    if (ash == null) return -1;
    // With no Unrest blob, or one holding no volume, there is nothing to dig, so the grid scan is
    // skipped.
    if (ash.volume <= 0) return -1;
    int w = level.width;
    // Converts the flat cell index into column and row, using the level width as the row stride.
    int x = pos % w, y = pos / w;
    // Clamps the square search box to the map. From (1,1) with dist 8, rows and columns start at
    // 0, not -7.
    int yMin = Math.max(0, y - dist), yMax = Math.min(level.height - 1, y + dist);
    int xMin = Math.max(0, x - dist), xMax = Math.min(w - 1, x + dist);
    int tile = -1, bestDist = Integer.MAX_VALUE;
    for (int i = yMin; i <= yMax; i++) {
      for (int j = xMin; j <= xMax; j++) {
        int c = i * w + j;
        // A cell qualifies only if it holds Unrest and no Fire.
        if (ash.cellVolume(c) > 0 && Blob.volumeOfType(c, Fire.class) <= 0) {
          int d = level.distance(pos, c);
          // The strict comparison keeps the first cell found among equal distances. Rows are
          // scanned top to bottom and columns left to right, so ties go to the upper-left cell.
          if (d < bestDist) { tile = c; bestDist = d; }
        }
      }
    }
    return tile;
  }

  @Override
  public final String getSpriteName() { return "gravedigger"; }

  @Override
  public final boolean act() {
    Level lvl = Run.instance.level;
    // Non-hostile, paralysed or level-less gravediggers skip all digging and roaming logic.
    if (alignment == Alignment.HOSTILE && paralysed <= 0 && lvl != null) {
      // A gravedigger that is actively hunting a live, reachable foe does not dig.
      final boolean hunting = mind == huntMind && foe != null && foe.isAlive() && canReach(foe);
      // A radius of 1 means only the gravedigger's own cell and the cells touching it are dug.
      int dig = hunting ? -1 : findDigSite(pos, 1, lvl);
      if (dig != -1) {
        Blob blob = Run.instance.level.blobs.get(Unrest.class);
        // The cast is only done once the blob has been confirmed to be an Unrest.
        if (blob instanceof Unrest) {
          int vol = blob.cellVolume(dig);
          // Removes up to 10: 5 becomes 0, 30 becomes 20, and 1 becomes 0.
          if (vol > 0) ((Unrest) blob).reduceCell(dig, Math.min(10, vol));
          blob.cellVolume(dig);
        }
        // Particles and the status text appear only when the dug cell is in view, and the sprite
        // calls also need a sprite.
        if (Run.instance.level.visible[dig]) {
          CellEmitter.emitCell(dig).burst(Particles.steamPlume, 6);
          if (sprite != null) {
            sprite.operate(dig, new SpriteEffect(12));
            sprite.showStatus(0xFFFF00, Messages.get(Gravedigger.class, "digs"), -1);
          }
        }
        // Digging takes the whole turn and returns early, so super.act is not run that turn.
        spend(1f);
        return true;
      } else if (mind == roamMind) {
        // Sets a goal without returning, so super.act still runs and the normal roaming can move
        // it toward that cell.
        int site = findDigSite(pos, 8, lvl);
        if (site != -1) this.goal = site;
      }
    }
    return super.act();
  }
}
