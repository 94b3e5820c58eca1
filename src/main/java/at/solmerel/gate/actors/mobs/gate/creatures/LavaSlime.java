/*
 * Fiery, soft gate-slime immune to burning that spreads fire through Slime.spreadElement after
 * each travelling move and sets bonus-hit targets burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class LavaSlime extends GateCreature {

    {
        properties.add(Property.SOFT);
        hpScale = 1.0f;
        bonusScale = 1.2f;


        properties.add(Property.FIERY);
        immunities.add(Burning.class);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "slime_lava";
    }

    @Override
    public final void move(int step, boolean travelling) {
        super.move(step, travelling);
        // Only travelling moves spread fire; other calls to move leave no element behind.
        if (travelling) {
            Slime.spreadElement(this, "fire");
        }
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // Reuses any Burning already on the target and sets its remaining time to exactly 8.
        Burning b = Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2));
        b.left = 8f;
    }
}
