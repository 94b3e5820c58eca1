/*
 * A slime that, after dying, looks at its own cell and every neighbour and spawns one low-health
 * skeleton on a passable, unavoided and unoccupied cell. The new skeleton starts out hunting.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

public class GraveSlime extends GateCreature {

  {
    properties.add(Property.BEAST);
    hpScale = 0.9f;
    attackScale = 0.8f;
    baseSpeed = 0.9f;
    resetStats();
  }

  @Override
  public final String getSpriteName() {
    return "grave_slime";
  }

  // On death, raises a weak skeleton on a random free cell around the death spot.
  @Override
  public final void die(Object cause) {
    // The cell is saved before super.die runs, so the search is centred on where the slime stood
    // even if dying changes pos.
    int deathPos = pos;
    super.die(cause);
    // Deaths by falling into a chasm, deaths with no level loaded, and slimes that are not hostile
    // spawn nothing.
    if (cause != Chasm.class && Run.instance.level != null && alignment == Alignment.HOSTILE) {
      // Nine slots, one for each candidate cell, filled from index 0 while n counts how many are
      // usable.
      int[] free = new int[9];
      int n = 0;
      for (int offset : Nav.neighbourOffsetsWithSelf) {
        int cell = deathPos + offset;
        Level lvl = Run.instance.level;
        // The slime's own cell skips the occupancy check, since its body may still be registered
        // there. Other cells must hold no occupant.
        if (lvl.passable[cell] && !lvl.avoid[cell] && (cell == deathPos || Turns.occupancy.getAt(cell) == null)) {
          free[n++] = cell;
        }
      }
      // When every candidate is blocked, no skeleton appears.
      if (n == 0) return;
      Bones bones = new Bones();
      bones.placeAt(free[Random.nextIndex(n)]);
      // Switching to huntMind before addMob makes the skeleton chase targets as soon as it is
      // added.
      bones.mind = bones.huntMind;
      GameScene.addMob(bones, 1f);
    }
  }

  /**
   * A three-hit-point skeleton that gives no reward and drops nothing, so killing it earns nothing
   * extra.
   */
  public static class Bones extends RisenSkeleton {
    {
      maxHp = 3;
      hp = 3;
      rewardScale = 0;
      lootSource = null;
      dropChance = 0;
    }
  }
}
