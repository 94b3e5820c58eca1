/*
 * An abstract base for large creatures that randomly regenerate before each inherited act.
 * Subclasses get the LARGE property and the regeneration.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

public abstract class Troll extends GateCreature {
    public Troll() { this.properties.add(Property.LARGE); }

    // One turn in three, regenerate 5% of max HP (at least 1).
    @Override
    public final boolean act() {
        // The hp > 0 check keeps a dead troll from healing. The check against maxHp skips the roll
        // when it is already full.
        if (this.hp > 0 && this.hp < this.maxHp && Random.nextInt(3) == 0) {
            // With maxHp 30 the heal is 30/20 = 1, and with maxHp 100 it is 5; the sum is capped
            // at maxHp.
            this.hp = Math.min(this.maxHp, this.hp + Math.max(1, this.maxHp / 20));
        }
        return super.act();
    }
}
