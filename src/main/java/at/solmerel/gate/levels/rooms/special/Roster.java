/*
 * Keeps fixed groups of feature-room classes alongside mutable lists of rooms still available and
 * recently used. markUsed takes a chosen class out of availableRooms together with every other
 * member of its exclusive or hazard group, and moves it to the end of recentRooms.
 */
package at.solmerel.gate.levels.rooms.special;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Roster {

    /**
     * Arrays.asList lists are fixed-size, so these groups never change; only the ArrayLists below
     * are edited.
     */
    public static final List standardRooms = Arrays.asList(
            WeakFloorRoom.class,
            CryptRoom.class,
            PoolRoom.class,
            ArmoryRoom.class,
            StatueRoom.class,
            CrystalVaultRoom.class,
            SacrificeRoom.class,
            MirrorRoom.class,
            TrialAltarRoom.class,
            CaptiveRoom.class );

    public static final List optionalRooms = Arrays.asList(
            RunestoneRoom.class,
            GardenRoom.class,
            LibraryRoom.class,
            StorageRoom.class,
            TreasuryRoom.class,
            MagicWellRoom.class,
            ToxicGasRoom.class,
            TrapsRoom.class,
            LegacyRoom.class,
            AltarRoom.class,
            WorldLibraryRoom.class,
            PuzzleRoom.class );

    public static final List itemRooms = Arrays.asList(
            AltarRoom.class,
            ArmoryRoom.class,
            CryptRoom.class,
            CrystalVaultRoom.class,
            LibraryRoom.class,
            RunestoneRoom.class,
            StatueRoom.class,
            TreasuryRoom.class
    );

    /**
     * Once any of these is used, all of them are dropped from availableRooms.
     */
    public static final List exclusiveRooms = Arrays.asList(
            PitRoom.class,
            CrystalVaultRoom.class,
            LegacyRoom.class
    );

    /**
     * Same rule; PoolRoom also sits in standardRooms, so using it removes StorageRoom,
     * ToxicGasRoom and TrapsRoom too.
     */
    public static final List hazardRooms = Arrays.asList(
            PoolRoom.class,
            StorageRoom.class,
            ToxicGasRoom.class,
            TrapsRoom.class
    );

    public static ArrayList<Class<? extends FeatureRoom>> recentRooms = new ArrayList<>();

    public static ArrayList<Class<? extends FeatureRoom>> availableRooms = new ArrayList<>();

    public static int currentIndex = -1;

    public static Class<? extends FeatureRoom> currentRoom = null;

    private Roster() {
    }

    public static void markUsed(Class cls) {
        availableRooms.remove(cls);
        if (exclusiveRooms.contains(cls)) availableRooms.removeAll(exclusiveRooms);
        if (hazardRooms.contains(cls)) availableRooms.removeAll(hazardRooms);

        // Moves an already listed class to the end: [A, B, C] after markUsed(A) becomes [B, C, A];
        // a class not in the list is not added.
        if (recentRooms.remove(cls)) recentRooms.add(cls);
    }
}
