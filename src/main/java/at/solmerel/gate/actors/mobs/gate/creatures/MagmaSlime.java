/*
 * Dense, fiery gate-slime immune to burning that spreads fire after each travelling move. Its
 * bonus hits may ignite the target and always make it vulnerable.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

/** Dense gate-slime whose bonus hits may burn and always leave the target vulnerable. */
public class MagmaSlime extends GateCreature {

    {
        properties.add(Property.SOFT);
        hpScale = 1.2f;
        bonusScale = 1.8f;
        damageScale = 0.9f;
        properties.add(Property.FIERY);
        immunities.add(Burning.class);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "slime_magma";
    }

    @Override
    public final void move(int step, boolean travelling) {
        super.move(step, travelling);
        // Fire spreads only on travelling moves.
        if (travelling) {
            Slime.spreadElement(this, "fire");
        }
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // One roll in three ignites the target, reusing any Burning and setting its time to 8.
        if (Random.nextInt(3) == 0) {
            Burning b = Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2));
            b.left = 8f;
        }
        // Vulnerable is attached on every bonus hit, whether or not the burn roll succeeded.
        Buff.attachScaled(enemy, Vulnerable.class, new SpawnSupplier(0), 3.0f);
    }
}
