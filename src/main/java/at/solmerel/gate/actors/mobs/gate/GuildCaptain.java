/*
 * Stronger hunter with high hp and evasion factors whose death as an enemy adds one random item
 * before the usual death handling.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;

import unnamed.IndexedSupplier;

/**
 * Guild Captain — a strong {@link GateHunter} that drops an extra item
 * when slain as an enemy.
 */
public class GuildCaptain extends GateHunter {


    public GuildCaptain() {
        spriteSupplier = new IndexedSupplier(15);
        setChapter(0);
    }

    @Override
    public final void die(Object src) {
        // Only a hostile captain drops the extra item; a captain of any other alignment just dies.
        if (alignment == Char.Alignment.HOSTILE) {
            Level level = Run.instance.level;
            Item loot = Generator.random();
            level.drop(pos, loot).drop();
        }
        super.die(src);
    }

    /**
     * The 1.8 hp and 1.6 evasion factors are the highest among the shown hunter kinds.
     */
    @Override public final float hpFactor()       { return 1.8f; }
    @Override public final float attackFactor()   { return 1.2f; }
    @Override public final float defenseFactor()  { return 1.3f; }
    @Override public final float accuracyFactor() { return 1.2f; }
    @Override public final float evasionFactor()  { return 1.6f; }
}
