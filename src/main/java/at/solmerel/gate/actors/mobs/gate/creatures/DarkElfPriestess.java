/*
 * Defines a Warlock variant with lower health that names GiantSpider as its summon class and hexes
 * on a bonus hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hex;

import unnamed.BuffSource;

// Dunkler Elf Priesterin: ruft Riesenspinnen herbei, verhext bei Treffer.
public class DarkElfPriestess extends Warlock {
    public DarkElfPriestess() {
        super();
        hpScale = 0.85f;
        projectileType = 17;
        // Runs after the changes to the Warlock defaults, so the stats use the lower health scale.
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "dark_elf_priestess";
    }

    @Override
    public final Class getSummonClass() {
        return GiantSpider.class;
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        Buff.attachScaled(ch, Hex.class, new BuffSource(15), 3f);
    }

    @Override
    public final float getScale() {
        return 1.0f * 1.34f;
    }
}
