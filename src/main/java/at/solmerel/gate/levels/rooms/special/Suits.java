/*
 * Decides whether a special room type may appear in the current biome. Types that some biome lists
 * are restricted to the biomes that list them, and types no biome lists are allowed anywhere,
 * subject to two fixed exceptions.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.secret.SecretChestChasmRoom;
import at.solmerel.gate.levels.rooms.secret.SecretLakeRoom;

import java.util.Arrays;
import java.util.HashSet;

public final class Suits {

    /**
     * Every room type listed by any biome's world, gathered once when the class loads.
     */
    public static final HashSet<Class> roomsInBiomes = new HashSet<>();

    static {
        for (GateBiome b : GateBiome.copyValues()) {
            roomsInBiomes.addAll(Arrays.asList(b.world.getSpecialRoomTypes()));
        }
    }

    private Suits() {}

    public static boolean isAllowed(Class roomCls) {
        // These two types require a special level in every biome.
        if ((roomCls == SecretChestChasmRoom.class || roomCls == WeakFloorRoom.class) && !Level.isSpecialLevel())
            return false;
        GateBiome biome = GateBiome.current();
        // With no biome, every remaining type is allowed.
        if (biome == GateBiome.NONE)
            return true;
        else if (roomCls == SecretLakeRoom.class && (biome.isVolcano() || biome.isFrost()))
            return false;
        else {
            if (!roomsInBiomes.contains(roomCls))
                return true;
            else
                return Arrays.asList(biome.world.getSpecialRoomTypes()).contains(roomCls);
        }
    }

}
