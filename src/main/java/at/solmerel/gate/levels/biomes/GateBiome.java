/*
 * Binds each biome to a World and turns the run's depth into a tier from 0 to 4 as (depth - 1) /
 * Gate.biomeLength(), clamped. trapOdds and spawnList use that tier to filter the world's trap
 * odds and pick its mob lists. The static helpers read the active biome through current(), which
 * reads Run.instance. They use it to rewrite environment asset paths and to look up biome-specific
 * tile names.
 */
package at.solmerel.gate.levels.biomes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.worlds.AbyssWorld;
import at.solmerel.gate.levels.biomes.worlds.CorruptedWorld;
import at.solmerel.gate.levels.biomes.worlds.CryptWorld;
import at.solmerel.gate.levels.biomes.worlds.DesertWorld;
import at.solmerel.gate.levels.biomes.worlds.ForestWorld;
import at.solmerel.gate.levels.biomes.worlds.FrostWorld;
import at.solmerel.gate.levels.biomes.worlds.HillsWorld;
import at.solmerel.gate.levels.biomes.worlds.JungleWorld;
import at.solmerel.gate.levels.biomes.worlds.MountainWorld;
import at.solmerel.gate.levels.biomes.worlds.MushroomWorld;
import at.solmerel.gate.levels.biomes.worlds.RuinsWorld;
import at.solmerel.gate.levels.biomes.worlds.SwampWorld;
import at.solmerel.gate.levels.biomes.worlds.VolcanoWorld;
import at.solmerel.gate.levels.biomes.worlds.World;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The gate's biome families, each bound to the world that describes its
 * spawns, traps, rooms and assets.
 */
public enum GateBiome {

    /**
     * NONE must stay the first constant, because BIOMES_WITHOUT_NONE drops index 0; its null key
     * makes resolvePath hand every path back unchanged.
     */
    NONE(null, null, World.PERMISSIVE),

    FOREST("forest", "forest", new ForestWorld()),
    HILLS("hills", "hills", new HillsWorld()),
    DESERT("desert", "desert", new DesertWorld()),
    JUNGLE("jungle", "jungle", new JungleWorld()),
    FROST("frost", "frost", new FrostWorld()),
    MOUNTAIN("mountain", "mountain", new MountainWorld()),
    VOLCANO("volcano", "volcano", new VolcanoWorld()),
    RUINS("ruins", "ruins", new RuinsWorld()),
    /**
     * Key and theme can differ: the key "swamp" picks the asset folder and tile message keys,
     * while the theme "flooded" picks the theme name and is what fromName matches in upper case.
     */
    SWAMP("swamp", "flooded", new SwampWorld()),
    CORRUPTED("corrupted", "corrupted", new CorruptedWorld()),
    ABYSS("abyss", "abyssal", new AbyssWorld()),
    MUSHROOM("mushroom", "mushroom", new MushroomWorld()),
    CRYPT("crypt", "crypt", new CryptWorld()),
    ;

    /**
     * Drops ordinal 0 (NONE); copyValues hands out clones of this array.
     */
    public static final GateBiome[] BIOMES_WITHOUT_NONE = Arrays.copyOfRange(values(), 1, values().length);

    /** Null for NONE. */
    public final String key;
    /** Null for NONE; otherwise the messages key suffix (theme_name_{theme} etc). */
    public final String theme;
    public final World world;

    GateBiome(String key, String theme, World world) {
        this.key = key;
        this.theme = theme;
        this.world = world;
    }

    /**
     * Rebuilds the whole Pair on each call, so a caller needing both arrays should call trapOdds
     * once to get matching indices.
     */
    public final Class[] trapClasses(int depth) {
        return trapOdds(depth).classes;
    }

    public final float[] trapWeights(int depth) {
        return trapOdds(depth).weights;
    }

    public final Pair trapOdds(int depth) {
        // If biomeLength() were 5, depth 1 gives tier 0, depth 6 gives tier 1 and depth 26 gives
        // 5, which is clamped to 4; depth 0 gives -1/5 = 0 under Java's truncating division.
        int sic = Math.min(4, Math.max(0, (depth - 1) / Gate.biomeLength()));
        ArrayList<Class> classes = new ArrayList<>();
        ArrayList<Float> odds = new ArrayList<>();
        for (World.TrapOdds o : world.getTrapOdds()) {
            // A trap enters the pool only once the tier reaches its cooldown, and insertion order
            // is kept so classes[i] and weights[i] stay paired.
            if (sic >= o.cooldown) {
                classes.add(o.trapClass);
                odds.add(o.odds);
            }
        }
        float[] weights = new float[odds.size()];
        for (int i = 0; i < weights.length; i++) weights[i] = odds.get(i);
        return new Pair(classes.toArray(new Class[0]), weights);
    }

    public final boolean isFrost() {
        return world instanceof FrostWorld;
    }

    public final boolean isVolcano() {
        return world instanceof VolcanoWorld;
    }

    public static class Pair {
        public final Class[] classes;
        public final float[] weights;

        public Pair(Class[] classes, float[] weights) {
            this.classes = classes;
            this.weights = weights;
        }
    }

    /**
     * Uses the same tier formula as trapOdds; the world's mob list is appended first and hazards
     * follow only from tier 1 on, with duplicates kept.
     */
    public final ArrayList spawnList(int depth) {
        int sic = Math.min(4, Math.max(0, (depth - 1) / Gate.biomeLength()));
        ArrayList spawns = new ArrayList<>();
        world.addMobSpawns(sic, spawns);
        if (sic >= 1) {
            world.addHazardSpawns(sic, spawns);
        }
        return spawns;
    }

    public static String describeKey(int cell, boolean caption) {
        GateBiome biome = current();
        // Returns null outside a biome and, through the default branch, for any other cell id.
        if (biome == NONE) return null;

        // Terrain ids of the tiles that carry biome-specific names.
        String slot;
        switch (cell) {
            case 11:
                slot = "high_grass";
                break;
            case 10:
                slot = "grass";
                break;
            case 13:
                slot = "water";
                break;
            case 32:
                slot = "deco";
                break;
            case 33:
                slot = "deco_alt";
                break;
            default:
                return null;
        }
        // For example FOREST, cell 10, caption false looks up "forest_grass_name".
        return Messages.lookup(GateBiome.class, biome.key + "_" + slot + (caption ? "_desc" : "_name"));
    }

    /** Translated display name of this biome's theme. */
    public final String themeName() {
        // Uses theme rather than key, so SWAMP reads "theme_name_flooded".
        return Messages.get(Gate.class, "theme_name_" + theme);
    }

    /**
     * Redirect a shared environment image to the current biome's tiles.
     * Outside a biome, the ruins tiles are used.
     */
    public static String resolveAsset(String path) {
        GateBiome biome = current();
        return (biome == NONE ? GateBiome.RUINS : biome).resolvePath(path);
    }

    public final String resolvePath(String path) {

        // Paths outside environment/, or already under environment/biomes/, are returned as they
        // are; that keeps a second call from nesting the folder twice.
        if (key == null || path == null) return path;
        if (!path.startsWith("environment/")) return path;
        if (path.startsWith("environment/biomes/")) return path;

        if (path.equals(Assets.Scenery.visualGridImage) ||
                path.equals(Assets.Scenery.wallBlockingImage) ||
                path.equals(Assets.Scenery.oreSeamImage) ||
                path.equals(Assets.Scenery.squareTilesImage)) return path;

        // For example FOREST turns "environment/water.png" into
        // "environment/biomes/forest/water.png".
        return "environment/biomes/" + key + "/" + path.substring("environment/".length());
    }

    /** The biome at the current depth, or NONE outside a biome run. */
    public static GateBiome current() {
        Run run = Run.instance;
        // Both run fields must be set; the result then comes from Gate.biomeFor at the current
        // depth, not from run.biome itself.
        if (run.gameMode == null || run.biome == null) return NONE;
        return Gate.biomeFor(run.depth);
    }

    /** True when none of the level's per-cell lookups holds anything at this cell. */
    public static boolean isFreeCell(RegularLevel level, int i) {
        return level.heaps.get(i) == null
                && level.plants.get(i) == null
                && level.traps.get(i) == null
                && level.decorations.get(i) == null;
    }

    public static GateBiome fromName(String name) {
        // Accepts either the upper-case theme or the constant name, so "FLOODED" and "SWAMP" both
        // give SWAMP; matching is case-sensitive, NONE is never returned, and an unmatched or null
        // name gives null.
        for (GateBiome biome : BIOMES_WITHOUT_NONE) {
            if (biome.upperCaseTheme().equals(name) ||
                    biome.name().equals(name)) return biome;
        }
        return null;
    }

    /** Defensive copy of the biomes without NONE. */
    public static GateBiome[] copyValues() {
        return BIOMES_WITHOUT_NONE.clone();
    }

    public final String upperCaseTheme() {
        // Locale.ROOT keeps the upper-casing the same whatever the device locale, so the
        // comparison in fromName does not change between locales.
        return theme.toUpperCase(Locale.ROOT);
    }
}
