/*
 * Global debug settings: an on switch plus the currently chosen sprite class, item class, biome
 * and sovereign.
 */
package at.solmerel.gate.debug;

import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.levels.biomes.GateBiome;

public class DebugTools {

    public static boolean enabled;

    public static Class spriteClass;
    public static Class itemClass;
    public static GateBiome biome;
    public static Sovereign sovereign;
}
