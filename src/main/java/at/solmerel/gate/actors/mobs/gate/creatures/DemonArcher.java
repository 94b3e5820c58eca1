/*
 * Defines a ranged infernal creature with a kite range of 5 that sets targets burning on a bonus
 * hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

// Dämonischer Bogenschütze: Fernkämpfer, setzt Ziele in Brand.
public class DemonArcher extends GateCreature {
    public DemonArcher() {
        super();
        hpScale = 0.75f;
        damageScale = 0.95f;
        accuracyScale = 1.20f;
        kiteRange = 5;
        ranged = true;
        properties.add(Char.Property.INFERNAL);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "demon_archer";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Brennen für 8 Züge
        Burning b = Buff.getOrAttach(ch, Burning.class, new ObjectFactory(2));
        // Assigns rather than adds, so a longer burn already on the target is cut back to 8 and a
        // shorter one is raised to 8.
        b.left = 8f;
    }
}
