/*
 * Defines a tough, slow melee creature that can also strike from exactly two cells away when the
 * sightline reaches its target, and hexes on a bonus hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hex;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;

import unnamed.BuffSource;

// Dunkler Elf Paladin: zäher Nahkämpfer mit Reichweite 2, verhext bei Treffer.
public class DarkElfPaladin extends GateCreature {
    public DarkElfPaladin() {
        super();
        hpScale = 1.30f;
        damageScale = 1.00f;
        bonusScale = 1.40f;
        baseSpeed = 0.90f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "elf_dark_paladin";
    }

    @Override
    public final boolean canReach(Char target) {
        // The extra reach is tried only when the base check fails; at distance 2 the sightline
        // must end on the target's cell, so anything that stops it earlier blocks the attack.
        if (super.canReach(target)) return true;
        // Reichweite 2 bei freier Sichtlinie
        return Run.instance.level.distance(pos, target.pos) == 2
                && new Sightline(pos, target.pos, 7).visibleTarget
                == target.pos;
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        Buff.attachScaled(ch, Hex.class, new BuffSource(15), 4f);
    }

    @Override
    public final float getScale() {
        return 1.4f;
    }
}
