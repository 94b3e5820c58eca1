/*
 * Remains item that reshapes terrain around the hero: it gathers the hero's cell and its
 * neighbours and shuffles them. Cells of terrain 5, 7 or 28 become 10, and every cell gets a
 * debris burst. Cells among the last five of the shuffled list then become 11 if their terrain
 * qualifies and no heap lies there. Finally vision is refreshed and a rock sound plays.
 */
package at.solmerel.gate.items.remains;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class BowFragment extends RemainsItem {

    {
        image = 49;
    }

    @Override
    public final void applyEffect(Hero hero) {
        // Visit the cells around the hero in random order and change their terrain.
        ArrayList<Integer> aoePositions = new ArrayList<>();
        for (int i : Nav.neighbourOffsetsWithSelf) {
            aoePositions.add(hero.pos + i);
        }
        // Shuffling makes the second pass pick a random set of cells, because that pass takes only
        // the tail of this list.
        Random.shuffle(aoePositions);

        for (int cell : aoePositions) {
            switch (Run.instance.level.map[cell]) {
                case 5:
                case 28:
                case 7:
                    Level.set(cell, 10);
                    GameScene.refreshCell(cell);
                    break;
            }

            // Debris bursts on every visited cell, whether or not its terrain changed.
            CellEmitter.emitCell(cell)
                    .burst(Particles.debrisBurst,4);

        }
        // The last five cells of the shuffled list get terrain 11, but not where a heap lies.
        for (int i = aoePositions.size() -5 ; i < aoePositions.size(); i++) {
            // Cells turned to 10 in the first pass also qualify here, so one cell can go from 5 to
            // 10 to 11 in a single use.
            int cell = aoePositions.get(i);
            Level level = Run.instance.level;
            int terrain = level.map[cell];
            if ((terrain == 5
                    || terrain == 7
                    || terrain == 28
                    || terrain == 10
                    || terrain == 12)
                    && level.heaps.heapAt(cell) == null) {
                Level.set(cell, 11);
                GameScene.refreshCell(cell);
            }
        }
        // Vision is refreshed once, after all terrain changes are done.
        Gate.refreshVision();
        Sample.INSTANCE.playDefault(Assets.Sounds.rocksSound);
    }
}
