package unnamed;

import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.scenes.alliance.GardenBedList;

import java.util.function.BooleanSupplier;

/** True when the bed holds another seed and at least 15 guild marks are available. */
public final class SeedBedCondition implements BooleanSupplier {

    public final GardenBedList bedList;
    public final AllianceGarden.Seed seed;

    public SeedBedCondition(GardenBedList bedList, AllianceGarden.Seed seed) {
        this.bedList = bedList; this.seed = seed;
    }

    @Override
    public final boolean getAsBoolean() {
        // Identity comparison is enough for enum constants. Guild marks are only read when the
        // bed's saved seed differs.
        return AllianceGarden.getSavedSeed(bedList.bedIndex) != seed
                && HunterProfile.guildMarks() >= 15;
    }
}
