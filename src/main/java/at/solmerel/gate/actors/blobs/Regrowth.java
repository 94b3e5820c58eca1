/*
 * Drifting blob that rewrites terrain tiles under its volume and roots characters where it is
 * dense. A cell counts as strong when the passed array holds more than 9 there and no one stands
 * on it. Tiles 5, 28 and 7 become 11 when strong and 10 otherwise. Tiles 10 and 12 become 11 only
 * when strong and plant-free. Characters in cells with volume above 1 get Roots.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Rect;

public class Regrowth extends Drifting {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.debrisBurst, 0.2f, 0);
    }

    @Override
    public final void affectCells(int[] cells) {
        // An empty blob skips the scan entirely.
        if (volume <= 0) return;

        Level level = Run.instance.level;

        Rect r = getBounds();
        int cx = level.width;
        for (int i = r.top; i < r.bottom; i++) {
            for (int j = r.left; j < r.right; j++) {
                int pos = i * cx + j;
                if (cellVolume(pos) > 0) {

                    // Strength reads the cells array passed in, while presence uses cellVolume. A
                    // value of 10 counts as strong and 9 does not.
                    boolean inStrength = cells[pos] > 9;
                    int t = level.map[pos];
                    // strong growth on a free cell
                    boolean grow = inStrength && Turns.occupancy.getAt(pos) == null;

                    if (t == 5 || t == 28 || t == 7) {
                        Level.set(pos, grow ? 11 : 10);
                        GameScene.updateMap(pos);
                        visionDirty = true;
                    } else if ((t == 10 || t == 12) && grow && level.plants.get(pos) == null) {
                        Level.set(pos, 11);
                        GameScene.updateMap(pos);
                        visionDirty = true;
                    }

                    // A cell with volume exactly 1 may change terrain but roots no one.
                    if (cellVolume(pos) > 1) {
                        Char ch = findCharAt(pos);
                        if (ch != null) {
                            Buff.attachWithAmount(ch, Roots.class, 1);
                        }
                    }
                }
            }
        }
        // Set after the scan even when no tile changed.
        visionDirty = true;
    }
}
