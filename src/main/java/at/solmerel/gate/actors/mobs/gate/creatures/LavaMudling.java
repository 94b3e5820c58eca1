/*
 * A lava variant of Mudling that is immune to burning, fire and its own ember trail. It leaves
 * EmberTrail on non-water cells it walks off and seeds Fire where it dies. Its bonus hits set the
 * target burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.EmberTrail;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.scenes.GameScene;

import unnamed.EntityFactory;
import unnamed.ObjectFactory;

/** A Mudling of lava: leaves embers on dry ground and fire where it dies. */
public class LavaMudling extends Mudling {

    {
        immunities.add(Burning.class);
        immunities.add(Fire.class);
        immunities.add(EmberTrail.class);
    }

    @Override
    public final String getSpriteName() {
        return "mudling_lava";
    }

    @Override
    public final void die(Object cause) {
        super.die(cause);
        // Fire is seeded after the base death handling, at the mudling's last position.
        GameScene.add(Blob.seedWithSupplier(pos, 2, Fire.class, new ObjectFactory(6)));
    }
    @Override
    public final void move(int step, boolean travelling) {
        // The starting cell is captured before moving, because embers go on the cell left behind,
        // and only when the move was travel, pos actually changed and that cell is not water.
        int from = pos;
        super.move(step, travelling);
        if (travelling && from != pos && !Run.instance.level.water[from]) {
            GameScene.add(Blob.seedWithSupplier(from, 3, EmberTrail.class, new EntityFactory(6)));
        }
    }
    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // An existing Burning is reused; its remaining time is overwritten with 8 rather than
        // extended.
        Burning b = Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2));
        b.left = 8f;
    }
}
