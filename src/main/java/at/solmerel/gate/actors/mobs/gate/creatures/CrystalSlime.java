/*
 * Defines a slow, weak-hitting creature that punishes adjacent attackers: each time it defends, an
 * attacker next to it takes random splinter damage before the normal defense handling runs.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

// Kristall-Slime: verletzt angrenzende Angreifer.
public class CrystalSlime extends GateCreature {
    public CrystalSlime() {
        super();
        properties.add(Char.Property.WILD);
        hpScale = 1.3f;
        bonusScale = 3.0f;
        damageScale = 0.7f;     // selbst schwach
        baseSpeed = 0.8f;              // langsam
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "slime_crystal";
    }

    @Override
    public final int defenseProc(int dmg, Char ch) {
        // Kristall-Splitter: angrenzende Angreifer nehmen Schaden
        if (Run.instance.level.adjacent(pos, ch.pos)) {
            // The upper bound grows with depth by integer division, so depth 6 gives a range
            // starting at 1 with an upper bound of 4; attackers that are not adjacent take
            // nothing.
            int dmgReflect = Random.nextIntInRange(1, 2 + Run.instance.depth / 3);
            ch.damage(dmgReflect, this);
            Gate.onHeroKilled(ch, getClass(), name());
            if (ch.sprite != null) {
                ch.sprite.burst(0xFF90E4FF, 4);
            }
        }
        // The incoming damage is passed on unchanged, so the splinters add to the defense and do
        // not reduce the hit.
        return super.defenseProc(dmg, ch);
    }
}
