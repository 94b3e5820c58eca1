package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.creatures.DragonHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.FireHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.RisenSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.VenomHatchling;
import at.solmerel.gate.levels.biomes.GateBiome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Gate boss definitions, registered by each biome's roster and picked per slot from the run seed.
 */
public class GateBossDefs {

    /** One boss: its key, sprite, size and abilities, plus tint and minion for elder dragons. */
    public static class Def {
        public final String key, spritePath;
        public final float width, height, hitScale;
        public boolean unique;
        public float scale = 1f;
        /** {@code elder} is read from the sprite path. */
        public final boolean fiery, elder;
        public final int tint;
        public final String abilitiesCsv;
        //Parsed from abilitiesCsv
        public final ArrayList<BossAbility> abilities;
        //The minion this boss summons
        public final Class minionClass;
        public Class[] summonClasses;

        public Def(String key, String spritePath, float width, float height,
                   float hitScale, String abilitiesCsv, boolean fiery) {
            this.key = key;
            this.spritePath = spritePath;
            this.width = width;
            this.height = height;
            this.hitScale = hitScale;
            this.abilitiesCsv = abilitiesCsv;
            this.abilities = new ArrayList<>();
            // Each comma-separated name is trimmed and empty entries are skipped, so "" or "A, ,B"
            // are fine. An unknown name makes valueOf throw and fails the whole def.
            for (String a : abilitiesCsv.split(",")) {
                a = a.trim();
                if (!a.isEmpty()) this.abilities.add(BossAbility.valueOf(a));
            }
            this.fiery = fiery;

            // Elder dragons are recognised by their sprite path; an unknown colour falls back to OTHER.
            Dragon dragon = spritePath.startsWith("bosses/elder_dragon")
                    ? Dragon.OTHER : null;
            if (spritePath.startsWith("bosses/elder_dragon_")) {
                // 20 is the length of "bosses/elder_dragon_", so "bosses/elder_dragon_jade" gives
                // "JADE". Locale.ROOT keeps the upper-casing the same on every device locale.
                String c = spritePath.substring(20).toUpperCase(Locale.ROOT);
                dragon = Dragon.OTHER;
                // The suffix must match a Dragon constant name exactly, so renaming a constant
                // sends its sprites to OTHER.
                for (Dragon d : Dragon.values()) {
                    if (d.name().equals(c)) {
                        dragon = d;
                        break;
                    }
                }
            }
            // This must be assigned before the tint below, which reads elder.
            this.elder = dragon != null;
            // The dragon's own colour if it has one; otherwise fiery elders burn orange,
            // frost elders blue, and the rest stay untinted.
            this.tint = dragon != null && dragon.tint != 0
                    ? dragon.tint
                    : elder ? (fiery ? 0xFF6A20 : this.abilities.contains(BossAbility.FROST) ? 0x8FD4FF : 0)
                    : 0;
            // Bosses that are not elders summon DragonHatchling.
            this.minionClass = dragon != null ? dragon.minionClass : DragonHatchling.class;
        }
    }

    /**
     * Keyed by def key. Registering the same key again replaces the earlier def here, but not in
     * the biome tables.
     */
    public static final HashMap<String, Def> DEFS = new HashMap<>();
    public static final HashMap<GateBiome, Def[]> BY_BIOME = new HashMap<>();
    /** A biome's elder dragon */
    public static final HashMap<GateBiome, Def> ELDER_BY_BIOME = new HashMap<>();
    public static Def findDef(String key) {
        return DEFS.get(key);
    }
    /** Alternate defs, keyed by biome name and slot. */
    public static final HashMap<String, Def> BY_BIOME_AND_INDEX = new HashMap<>();
    static {
        // Each biome fills its own roster.
        for (GateBiome biome : GateBiome.values()) {
            // Runs once, when the class is first used, so every table is filled before any lookup.
            biome.world.registerBosses(new Roster(biome));
        }
    }

    /**
     * Picks the boss for a slot of a biome, seeded by the current run so the pick replays.
     */
    public static Def pickForBiome(int slot, GateBiome biome) {
        return pickForBiomeSeeded(biome, slot, Run.instance.seed);
    }

    public static Def pickForBiomeSeeded(GateBiome biome, int slot, long seed) {
        Def[] defs = BY_BIOME.get(biome);
        // A biome without its own slots uses RUINS's slots. The elder check below still uses the
        // requested biome.
        if (defs == null) defs = BY_BIOME.get(GateBiome.RUINS);
        // The slot is clamped to 0..4, so 7 reads slot 4 and -1 reads slot 0.
        int idx = Math.max(0, Math.min(4, slot));

        //The last slot becomes the biome's elder dragon 1 time in 4.
        if (idx == 4 && ELDER_BY_BIOME.containsKey(biome)) {
            // This is a pure function of biome and seed, so the same run always makes the same
            // elder choice. floorMod keeps the result in 0..3 even when h is negative.
            long h = (biome.ordinal() + 1) * -7723592293110705685L
                    ^ (seed + -7046029254386353131L) * -4658895280553007687L;
            if (Math.floorMod(h ^ (h >>> 31), 4L) == 0L) return ELDER_BY_BIOME.get(biome);
        }

        //An alternate def replaces the slot's default 1 time in 4.
        String key = biome + ":" + idx;
        Def placed = BY_BIOME_AND_INDEX.get(key);
        if (placed != null) {
            long h = (seed + 7146057691288625177L) * -7046029254386353131L
                    ^ ((long)(biome.ordinal() * 8 + idx + 1)) * -4658895280553007687L;
            h = (h ^ (h >>> 29)) * -7723592293110705685L;
            if (Math.floorMod(h ^ (h >>> 32), 4) == 0) return placed;
        }

        return defs[idx];
    }

    /** Registers the boss defs of one biome. */
    public static final class Roster {
        public final GateBiome biome;
        public Roster(GateBiome biome) { this.biome = biome; }

        /**
         * The key must already be registered, or DEFS.get returns null and this throws.
         */
        public static void markUnique(String... keys) {
            for (String k : keys) DEFS.get(k).unique = true;
        }
        public static void setScale(String key, float scale) {
            DEFS.get(key).scale = scale;
        }
        public static void setSummonClasses(String key, Class... classes) {
            DEFS.get(key).summonClasses = classes;
        }

        /**
         * This only registers an alternate for slot idx. It does not touch BY_BIOME.
         */
        public final void registerDef(int idx, String key, String spritePath,
                                      float width, float height, float hitScale,
                                      String abilities, boolean fiery) {
            Def def = new Def(key, spritePath, width, height, hitScale, abilities, fiery);
            DEFS.put(key, def);
            BY_BIOME_AND_INDEX.put(biome.name() + ":" + idx, def);
        }
        public final void registerBiomeDef(int idx, String key, String spritePath,
                                           float width, float height, float hitScale,
                                           String abilities, boolean fiery) {
            Def def = new Def(key, spritePath, width, height, hitScale, abilities, fiery);
            DEFS.put(key, def);
            Def[] defs = BY_BIOME.get(biome);
            // The array is made on first use with five slots, so idx must be 0..4. Slots never
            // registered stay null.
            if (defs == null) BY_BIOME.put(biome, defs = new Def[5]);
            defs[idx] = def;
        }
        public final void registerElderDragon(String key, String slug, String abilities, boolean fiery) {
            // Every elder dragon gets the same size and hit scale. If one biome registers a second
            // elder, it replaces the first in ELDER_BY_BIOME.
            Def def = new Def(key, "bosses/elder_dragon_".concat(slug), 2.4f, 1.5f, 1.25f, abilities, fiery);
            def.unique = true;
            DEFS.put(key, def);
            ELDER_BY_BIOME.put(biome, def);
        }
    }

    /**
     * Constant names double as sprite-path colour suffixes.
     */
    public enum Dragon {
        //A tint of 0 leaves the colour to the def
        RED(0, FireHatchling.class),
        YELLOW(0xFFD040, FireHatchling.class),
        WHITE(0, FrostHatchling.class),
        BEHEMOTH(0, VenomHatchling.class),
        JADE(0, VenomHatchling.class),
        BLACK(0xA060FF, RisenSkeleton.class),
        BONE(0xA060FF, RisenSkeleton.class),
        MOUNTAIN(0xF2ECA0, DragonHatchling.class),
        MUSHROOM(0x5FD0C8, DragonHatchling.class),
        CORRUPTED(0xC070FF, DragonHatchling.class),
        RUINS(0x8FE0B8, DragonHatchling.class),
        SWAMP(0x9CC040, DragonHatchling.class),
        OTHER(0, DragonHatchling.class);

        public final int tint;
        public final Class minionClass;

        Dragon(int tint, Class minionClass) {
            this.tint = tint;
            this.minionClass = minionClass;
        }
    }
}
