/*
 * Acts as a support object that heals allies around it. Each turn it gives hit points to every
 * other mob on the level that shares its alignment, has the INFERNAL property, stands within 4
 * cells and is below max HP, then spends exactly one turn.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.sprites.CharSprite;

public class BloodAltar extends GateObject {

    {
        healthScale = 1.5f;
        scaleStatsToDepth();
        mind = idleMind;
    }

    @Override
    public final boolean act() {
        // Integer division makes the rate step up every four floors: depth 9 gives 2 + 2 = 4 HP
        // per turn.
        int healRate = 2 + Run.instance.depth / 4;

        // Heals nearby infernal allies every turn.
        for (Mob m : Run.instance.level.mobs.toArray(new Mob[0])) {
            if (m == this) continue;
            if (m.alignment != this.alignment) continue;
            if (!m.properties().contains(Char.Property.INFERNAL)) continue;
            if (Run.instance.level.distance(pos, m.pos) <= 4) {
                if (m.hp < m.maxHp) {
                    // The heal is capped, so a mob at 18/20 with a rate of 4 ends at 20.
                    m.hp = Math.min(m.maxHp, m.hp + healRate);
                    CharSprite s = m.sprite;
                    if (s != null && s.visible) {
                        s.emitter().burst(Speck.factory(40, false), 1);
                    }
                }
            }
        }

        spend(1f);
        return true;
    }

    @Override
    public final int getKindId() {
        return 6;
    }
}
