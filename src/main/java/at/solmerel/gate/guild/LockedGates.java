/*
 * Defines the locked-gate key (biome, level, seed) and keeps the player's keys as one GameSettings
 * string under "vault_keys", entries joined by ',' and fields by ':'. saveKeys writes what
 * serialize produces and loadKeys parses it back, skipping unparsable entries, NONE biomes and
 * levels outside 0 to 5. traitFor and describeHoard supply the trait and hoard text MastersKey
 * shows.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;

public final class LockedGates {

    public static Key currentKey;

    private LockedGates() {}

    public static final class Key {
        public final GateBiome biome;
        public final int        level;
        public final long       seed;

        public Key(GateBiome biome, int level, long seed) {
            this.biome = biome; this.level = level; this.seed = seed;
        }

        /**
         * The serialized form is also the identity: equals and hashCode use it, so keys match
         * exactly when biome name, level and seed match.
         */
        public String serialize() { return biome.name() + ":" + level + ":" + seed; }

        /**
         * Returns the first mode whose modeLevel equals this level, e.g. level 5 gives the mode at
         * ordinal 0; ERANK when none matches.
         */
        public Gate.GameMode getMode() {
            for (Gate.GameMode m : Gate.GameMode.values()) {
                if (HunterProfile.modeLevel(m) == level) return m;
            }
            return Gate.GameMode.ERANK; // Fallback
        }

        @Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).serialize().equals(serialize()); }
        @Override public int hashCode() { return serialize().hashCode(); }
    }

    public static GateTrait traitFor(GateBiome biome) {
        // Chosen by biome ordinal; ordinals 4 and 13 both give SWARMING, and ordinal 0 or any
        // above 13 gives CHAMPIONS, as 10 does.
        switch (biome.ordinal()) {
            case 1:  return GateTrait.HUNTED;
            case 2:  return GateTrait.GATE_BREAK;
            case 3:  return GateTrait.VOLATILE;
            case 4:  return GateTrait.SWARMING;
            case 5:  return GateTrait.NIGHT;
            case 6:  return GateTrait.STRONGER_BOSSES;
            case 7:  return GateTrait.BLOOD_MOON;
            case 8:  return GateTrait.GUARDED;
            case 9:  return GateTrait.FLOODED;
            case 10: return GateTrait.CHAMPIONS;
            case 11: return GateTrait.ANOMALY;
            case 12: return GateTrait.LABYRINTH;
            case 13: return GateTrait.SWARMING;
            default: return GateTrait.CHAMPIONS;
        }
    }

    public static String describeHoard(int lvl, GateBiome biome) {
        // The hoard is a fifth of the level's mark threshold, the same amount saveHeroVault pays
        // for a key that does not fit the store.
        return Messages.get(LockedGates.class, "hoard", biome.themeName(), HunterProfile.markThreshold(lvl) / 5);
    }

    public static void saveKeys(ArrayList<Key> keys) {
        StringBuilder sb = new StringBuilder();
        for (Key k : keys) {
            if (sb.length() > 0) sb.append(',');
            sb.append(k.serialize());
        }
        GameSettings.putString("vault_keys", sb.toString());
    }

    public static ArrayList<Key> loadKeys() {
        ArrayList<Key> keys = new ArrayList<>();
        String raw = GameSettings.getString("vault_keys", "");

        for (String part : raw.split(",")) {
            // An empty string splits into one empty part, so no stored keys gives an empty list.
            if (part.isEmpty()) continue;
            String[] split = part.trim().split(":");
            if (split.length != 3) continue;

            GateBiome b; int l; long s;
            try {
                b = GateBiome.valueOf(split[0]);
                l = Integer.parseInt(split[1]);
                s = Long.parseLong(split[2]);

                // Nur gültige Biome und Stufen 0 bis 5
                if (b == GateBiome.NONE || l < 0 || l > 5) continue;

                keys.add(new Key(b, l, s));
            }
            catch (IllegalArgumentException ignored) {}
        }
        return keys;
    }
}
