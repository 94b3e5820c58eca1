package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.LurkingCreature;

import unnamed.Interpolator;

public class Geonid extends LurkingCreature {

    public static final String[] TINTS = {"", "_warm", "_amber"};

    {
        hpScale = 1.50f;
        damageScale = 1.30f;
        bonusScale = 1.50f;
        attackScale = 0.70f;
        baseSpeed = 0.75f;
        properties.add(Property.CONSTRUCT);
        resetStats();
    }

    // Sprite variant and tint are picked from the serial; every eighth is a plain geonid,
    // the rest are crystal ones.
    @Override
    public String getSpriteName() {
        // Serials 0, 8 and 16 give the plain sprite; all others give the crystal one.
        String base = (ensureSerial() % 8 == 0) ? "geonid" : "geonid_crystal";
        // floorMod keeps the index in range even for a negative serial. Example: serial 8 gives
        // "geonid" with "_amber".
        return Interpolator.join(base, TINTS[Math.floorMod(ensureSerial(), TINTS.length)]);
    }

    // Crystal variants are drawn larger.
    @Override public final float getScale() { return getSpriteName().startsWith("geonid_crystal") ? 1.2f : 1f; }
}
