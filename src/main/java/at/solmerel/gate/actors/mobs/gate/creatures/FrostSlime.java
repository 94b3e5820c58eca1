/*
 * A small frost slime that leaves a short-lived ice trail on each plain step and chills what its
 * bonus hits land on. It is immune to IceTrail, so its own trail does not harm it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.IceTrail;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ObjectFactory;
import unnamed.ValueSupplier;

public class FrostSlime extends GateCreature {

    {
        properties.add(Property.SMALL);
        hpScale = 1.10f;
        damageScale = 0.90f;
        immunities.add(Chill.class);
        immunities.add(Frost.class);
        immunities.add(IceTrail.class);
        resetStats();
    }

    // Leaves an ice trail on the cells it leaves and chills what it hits.
    @Override public final String getSpriteName() { return "slime_frost"; }

    @Override
    public final void move(int newPosition, boolean onlyMove) {
        // The position is captured before super.move changes pos, because the trail goes on the
        // cell being left.
        int previousPosition = pos;
        super.move(newPosition, onlyMove);
        // Ice is seeded only on a plain move that actually changed cells, and never on a pit cell.
        if (onlyMove && previousPosition != pos && !Run.instance.level.pit[previousPosition]) {
            // Ice trail on the cell it just left.
            GameScene.add(Blob.seedWithSupplier(previousPosition, 6, IceTrail.class, new ValueSupplier(18)));
        }
        // The splat runs on every plain move, even one that did not change the position.
        if (onlyMove) Slime.splat(this, "ice");
    }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // Chill strength is 2f, the lowest of these frost creatures.
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 2f);
    }
}
