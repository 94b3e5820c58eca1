/*
 * Acts as a harmless biome monument. Its name and description are message keys built from the
 * current biome's key, or "ruins" when there is none, plus a "_name" or "_desc" suffix. On each
 * act it checks whether its cell is visible. The first time it is, it sets seen, bumps the run's
 * monumentsSeen statistic and logs a message, then continues with the default turn. It answers
 * true to isImmune for every class.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;

/**
 * A biome-themed monument; the first sighting is counted in the run's statistics.
 */
public class LandmarkMonument extends GateObject {

    /** Whether the monument has already been seen and counted. */
    public boolean seen;

    {
        scaleStatsToDepth();
        alignment   = Alignment.BYSTANDER;
        mind        = idleMind;
        properties.add(Property.IMMOVABLE);
        properties.add(Property.CONSTRUCT);
        rewardScale = 0;
        seen        = false;
    }

    @Override
    public final String description() {
        GateBiome biome = GateBiome.current();
        return Messages.get(LandmarkMonument.class,
                Interpolator.join(biome == GateBiome.NONE ? "ruins" : biome.key, "_desc"));
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("monument_seen", seen);
    }

    @Override
    public final boolean act() {
        // The seen flag makes the count happen once, and because it is bundled a reload does not
        // count the same monument again.
        if (!seen && Run.instance.level != null
                && Run.instance.level.visible[pos]) {
            seen = true;
            Run.instance.statistics.monumentsSeen++;
            GLog.highlight(Messages.get(LandmarkMonument.class, "found", name()));
        }
        return super.act();
    }

    @Override
    public final boolean interact(Char enemy) {
        // Attacking it shows its description instead.
        if (enemy == Run.instance.hero) GLog.warn(description());
        // Other characters get nothing, but the interaction is still handled.
        return true;
    }

    @Override
    public final boolean isImmune(Class n) {
        return true;
    }

    @Override
    public final String name() {
        GateBiome biome = GateBiome.current();
        return Messages.get(LandmarkMonument.class,
                Interpolator.join(biome == GateBiome.NONE ? "ruins" : biome.key, "_name"));
    }

    @Override
    public final int getKindId() {
        // The kind id comes from the current biome each time rather than from a stored value.
        return GateBiome.current().ordinal();
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The flag is true only if the key exists in the bundle.
        seen = bundle.has("monument_seen");
    }
}
