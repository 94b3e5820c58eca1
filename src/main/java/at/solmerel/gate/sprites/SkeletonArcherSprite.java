/*
 * Draws a skeleton archer from the mobs/skeleton_archer sheet. Attacks on adjacent cells take the
 * melee path. Other targets get a missile drawn like a Dart, and ch is told its attack is complete
 * when that missile's callback runs. On death the sprite bursts six specks when ch's cell is
 * visible.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.weapon.missiles.darts.Dart;
import at.solmerel.gate.utils.Callback;

public class SkeletonArcherSprite extends GateBossSprite {
    public SkeletonArcherSprite() {
        setSheetScaled("mobs/skeleton_archer", 1f);
    }

    @Override
    public final int getBloodColor() {
        return -3355444;
    }

    @Override
    public final void stopParticles() {
        super.stopParticles();
        if (Run.instance.level.visible[ch.pos]) {
            var boneBurst = emitter();
            boneBurst.burst(Speck.factory(58, false), 6);
        }
    }

    @Override
    public final void attack(int cell) {
        if (Run.instance.level.adjacent(cell, ch.pos)) {
            attack(cell, null);
            return;
        }
        var skeleArrow = parent.obtain(MissileSprite.class);
        var boltSource = new Dart();
        skeleArrow.launchAtCell(this, cell, boltSource, new Callback() {
            @Override
            public void call() {
                ch.onAttackComplete();
            }
        });
        playAnimation(zap, false);
        turnTo(ch.pos, cell);
    }
}
