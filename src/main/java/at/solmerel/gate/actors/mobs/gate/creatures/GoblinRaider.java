/*
 * Goblin whose variant is chosen by the biome that is current when it is built. The biome is
 * captured once and mapped to a Kind by kindOf. That kind then picks the stat scales, the
 * localized name and description keys, the overlay colors and the bonus-hit debuff.
 * GoblinRaiderScout reuses kindOf and statsFor for the same mapping.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;

import unnamed.Magnitude;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class GoblinRaider extends GateCreature {

    /**
     * Declared before the initializer block, so Java assigns it first. If it were moved below the
     * block, biome would still be null in the switch and every raider would take the NIGHT scales.
     */
    public final GateBiome biome = GateBiome.current();
    {
        switch (kindOf(biome)) {
            case DUNE:
                hpScale = 1.0f;
                damageScale = 1.0f;
                baseSpeed = 1.0f;
                break;
            case MARSH:
                hpScale = 1.3f;
                damageScale = 1.0f;
                baseSpeed = 0.95f;
                break;
            default:
                hpScale = 0.9f;
                damageScale = 1.1f;
                attackScale = 1.3f;
                accuracyScale = 1.2f;
                baseSpeed = 1.15f;
                break;
        }
        resetStats();
    }

    public enum Kind { DUNE, MARSH, NIGHT }

    // biome kind by the biome's ordinal; anything unmatched is NIGHT
    public static Kind kindOf(GateBiome biome) {
        if (biome == null) return Kind.NIGHT;
        // Any biome ordinal other than 3 or 9 maps to NIGHT, so the mapping changes if the
        // GateBiome constants are reordered.
        switch (biome.ordinal()) {
            case 3:  return Kind.DUNE;
            case 9:  return Kind.MARSH;
            default:
            return Kind.NIGHT;
        }
    }

    /** Per-kind values; null for NIGHT. */
    public static float[] statsFor(Kind kind) {
        switch (kind) {
            case DUNE:
                return new float[]{40, 1.2f, 1.6f};
            case MARSH:
                return new float[]{74, 0.8f, 1.35f};
            default:
                return null;
        }
    }

    @Override
    public final String getSpriteName() {
        return "goblin_raider";
    }

    @Override
    public final String description() {
        // Unlike name, this always uses the kind key, so a null biome reads the desc_night text
        // instead of falling back to super.
        return Messages.forClass(GoblinRaider.class, "desc_" + kindOf(biome).name().toLowerCase());
    }

    @Override
    public final float[] getOverlayColors() {
        return statsFor(kindOf(biome));
    }

    @Override
    public final String name() {
        if (biome != null && biome != GateBiome.NONE) {
            return Messages.forClass(GoblinRaider.class, "name_" + kindOf(biome).name().toLowerCase());
        }
        return super.name();
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        switch (kindOf(biome)) {
            case DUNE:  Buff.attachScaled(enemy, Blindness.class, new ObjectFactory(16), 1f); break;
            case MARSH: Buff.attachScaled(enemy, Slow.class, new Magnitude(23), 3f); break;
            default: // NIGHT
                Buff.attachScaled(enemy, Vulnerable.class, new SpawnSupplier(0), 2f); break;
        }
    }
}
