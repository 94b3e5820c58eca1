/*
 * Remaps colors for a color-vision accessibility mode read from GateSettings.colorVision, where 0
 * is off and 1, 2 and 3 are alternative modes. applyPalette snapshots HunterProfile.rankColors on
 * its first call, then overwrites it with either normalPalette or that snapshot, so switching the
 * mode off restores the original rank colors. pickColor, remapRed, remapGreen and remapColor are
 * per-color lookups that return their input unchanged when the mode is 0 or not a known value.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.guild.HunterProfile;

public final class ColorVision {

    private ColorVision() {}

    public static boolean isEnabled() {
        // Any nonzero mode counts as enabled, so modes 1, 2 and 3 all switch to normalPalette.
        return GateSettings.colorVision.get() != 0;
    }

    /**
     * Stays null until the first applyPalette call, then holds the rank colors as they were before
     * any remapping.
     */
    public static int[] savedPalette = null;

    public static final int[] normalPalette = { 0xB0B0B0, 0x56B4E9, 0x0072B2, 0xCC79A7, 0xF0E442, 0xE69F00, 0xFFFFFF };

    public static final int[] warningPalette = { 0xFF8800, 0x8800FF, 0xFF00, 0x88FF, 0xFFFF00, 0xFF0000 };
    public static final int[] alternatePalette = { 0xD55E00, 0xCC79A7, 0x9E73, 0x0072B2, 0xF0E442, 0x56B4E9 };

    public static void applyPalette() {
        // The snapshot must be taken before the first copy below; taken later, it would capture
        // normalPalette and the originals could not be restored.
        if (savedPalette == null)
            savedPalette = HunterProfile.rankColors.clone();

        int[] palette = isEnabled() ? normalPalette : savedPalette;

        // Copies no more than seven entries, the length of normalPalette.
        System.arraycopy(palette, 0, HunterProfile.rankColors, 0,
                Math.min(palette.length, 7));
    }

    public static int remapRed(int rgb) {
        switch (GateSettings.colorVision.get()) {
            case 0 -> {
                return rgb;
            }
            case 1, 2 -> {
                return 0xE69F00;
            }
            case 3 -> {
                return 0xFF4040;
            }
        }

        // Modes other than 0 to 3 fall through to here and leave the color unchanged.
        return rgb;
    }

    public static int remapGreen(int rgb) {
        switch (GateSettings.colorVision.get()) {
            case 0 -> {
                return rgb;
            }
            case 1, 2 -> {
                return 0x56B4E9;
            }
            case 3 -> {
                return 0x40E0D0;
            }
        }

        return rgb;
    }

    public static int pickColor(int rank, int defaultColor) {
        if (isEnabled()) {
            // Clamps the rank into 0..6, e.g. -3 becomes 0 and 9 becomes 6, so the index always
            // fits normalPalette.
            rank = Math.max(0, Math.min(6, rank));
            return normalPalette[rank];
        }
        return defaultColor;
    }

    public static int remapColor(int rgb) {
        // Only the low 24 bits are compared, so an alpha byte does not prevent a match: 0xFF00FF00
        // matches 0xFF00 and goes to remapGreen; the replacement colors returned carry no alpha
        // byte.
        switch (rgb & 0xFFFFFF) {
            case 0xFF00:
                return remapGreen(rgb);
            case 0xFF0000:
                return remapRed(rgb);
            case 0xFF8800:
                switch (GateSettings.colorVision.get()) {
                    case 1: case 2: return 0xCC6677;
                    case 3: return 0xFF99CC;
                }
                // Mode 0 or an unknown mode leaves orange unchanged.
                break;
            case 0xFFFF00, 0xFFFF44:
                if (GateSettings.colorVision.get() == 3) {
                    return 0xF0E442;
                }
                break;
        }
        return rgb;
    }
}
