/*
 * Acts as an area hazard that is immune to Chill and Frost. Each turn it applies scaled Chill to
 * every character of another alignment in the eight directions, both at one and at two cells out.
 * On death it replaces four listed terrain values in the surrounding cells with a single other
 * value, redraws those cells and bursts particles.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ObjectFactory;

public class FrostCrystal extends GateObject {

    {
        healthScale = 1.2f;
        scaleStatsToDepth();
        mind = idleMind;
        immunities.add(Chill.class);
        immunities.add(Frost.class);
    }

    @Override
    public final void die( Object src ) {
        super.die(src);

        // Melts into water on the surrounding floor tiles.
        for (int n : Nav.neighbourOffsetsWithSelf) {
            int c = pos + n;
            int terrain = Run.instance.level.map[c];
            // Only cells whose terrain matches one of these four values change; walls and other
            // terrain keep theirs.
            if (terrain == 5 || terrain == 7
                    || terrain == 10 || terrain == 28) {
                Level.set(c, 13);
                GameScene.updateCell(c);
            }
        }
        CellEmitter.emitCell(pos).burst(Speck.factory(79, false), 8);
    }

    @Override
    public final boolean act() {
        // Chills foes one and two cells away in each direction.
        for (int n : Nav.neighbourOffsets) {
            // For each offset n, steps 0 and n reach pos+n and pos+2n. With an offset of +1, for
            // example, it checks pos+1 and pos+2, the adjacent cell and the one beyond it in the
            // same line.
            for (int step : new int[]{0, n}) {
                int c = pos + n + step;
                Char ch = Turns.occupancy.getAt(c);
                // Characters that share the crystal's alignment are never chilled.
                if (ch != null && ch != this && ch.alignment != this.alignment) {
                    Buff.attachScaled(ch, Chill.class, new ObjectFactory(3), 2f);
                }
            }
        }
        spend(1f);
        return true;
    }

    @Override
    public final int getKindId() {
        return 0;
    }
}
