/*
 * Defines a flying construct that picks one of four weapon looks at random when created, saves and
 * restores that choice, and makes the target bleed for part of the damage dealt.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

// Verfluchte Waffe: Schwert, Axt, Streitkolben oder Dreizack. Bluten-Quelle.
public class CursedWeapon extends GateCreature {
    public static final String[] KINDS = {"cursed_sword", "cursed_axe", "cursed_mace", "cursed_trident"};

    // Variante, ermittelt bei Erstellung
    public int kind;

    public CursedWeapon() {
        super();
        hpScale = 0.6f;
        damageScale = 1.3f;
        accuracyScale = 1.4f;
        attackScale = 1.4f;
        flying = true;
        properties.add(Char.Property.CONSTRUCT);
        resetStats();
        // Index into KINDS; restoreFromBundle overwrites it, so a loaded weapon keeps its saved
        // look.
        kind = Random.nextInt(KINDS.length);
    }

    @Override
    public final String getSpriteName() {
        return KINDS[kind];
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(kind, "kind");
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Blutung: 40% des Schadens
        Bleeding b = Buff.getOrAttach(ch, Bleeding.class, new Amount(29));
        // Adds 40% of this hit's damage to the bleed, e.g. a 10-damage hit adds 4.
        b.addBleed(dmg * 0.4f);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        kind = bundle.getInt("kind");
        // Clamps the loaded index into KINDS so getSpriteName stays in range, e.g. 7 becomes 3 and
        // -2 becomes 0.
        kind = Math.max(0, Math.min(KINDS.length - 1, kind));
    }
}
