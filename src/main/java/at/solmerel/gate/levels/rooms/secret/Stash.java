/*
 * Holds static tables shared by secret rooms: a fixed list of secret room classes, five size
 * factors, and the mutable placedRooms and sizeCounts. The private constructor blocks instances.
 */
package at.solmerel.gate.levels.rooms.secret;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Stash {

    private Stash() {
    }

    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static final List roomClasses = Arrays.asList(
            SecretAltarRoom.class, SecretArchiveRoom.class, SecretBridgeRoom.class, SecretCrackedRoom.class,
            SecretHeartRoom.class, SecretLakeRoom.class, SecretMirrorRoom.class, SecretOfferingRoom.class,
            SecretPlateRoom.class, SecretRiddleRoom.class, SecretRuinRoom.class, SecretSealRoom.class,
            SecretShadowSmithRoom.class, SecretTorchRoom.class, SecretLibraryRoom.class, SecretLaboratoryRoom.class,
            SecretHoardRoom.class, SecretGardenRoom.class, SecretRunestoneRoom.class, SecretMazeRoom.class,
            SecretWellRoom.class, SecretLarderRoom.class, SecretSummoningRoom.class, 
            SecretChestChasmRoom.class, SecretArtilleryRoom.class
    );

    /**
     * The factors rise from 1.4 to 3.0 in steps of 0.4.
     */
    public final static float[] sizeFactors = new float[]{1.4f, 1.8f, 2.2f, 2.6f, 3.f};

    public static ArrayList placedRooms = new ArrayList<>();
    /**
     * One counter per size factor, five in all, each starting at zero.
     */
    public static int[] sizeCounts = new int[sizeFactors.length];
}
