/*
 * Scout goblin with fixed stat scales whatever the biome. Only its name and overlay colors follow
 * the biome, through GoblinRaider.kindOf and statsFor. Its bonus hit cripples the target via
 * attachScaled with a factor of 2.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;

import unnamed.Amount;

/**
 * Scout variant of the goblin raider — same biome kind, faster, frailer.
 */
public class GoblinRaiderScout extends GateCreature {

    /**
     * Captured at construction, so the scout's name and colors are set by the biome current when
     * it was built. It is not in GoblinShaman.isTribeMember's list.
     */
    public final GateBiome biome = GateBiome.current();

    {
        hpScale = 0.7f;
        damageScale = 0.8f;
        accuracyScale = 1.2f;
        baseSpeed = 1.3f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_raider_scout";
    }

    @Override
    public final String name() {
        if (biome != null && biome != GateBiome.NONE) {
            return Messages.forClass(GoblinRaiderScout.class, "name_" + GoblinRaider.kindOf(biome).name().toLowerCase());
        }
        return super.name();
    }

    @Override
    public final float[] getOverlayColors() {
        return GoblinRaider.statsFor(GoblinRaider.kindOf(biome));
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Buff.attachScaled(enemy, Cripple.class, new Amount(5), 2f);
    }
}
