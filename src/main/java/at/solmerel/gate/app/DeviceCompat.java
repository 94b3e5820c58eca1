package at.solmerel.gate.app;

import at.solmerel.gate.android.AndroidLauncher;

import java.util.function.Supplier;

import unnamed.BuffSource;
import unnamed.Objects2;

/**
 * Compatibility shims for the Android context. Every method here catches failures of the
 * host and falls back to a safe result.
 */
public final class DeviceCompat {

    private DeviceCompat() {}

    // -------------------------------------------------------------------------
    // State flags
    // -------------------------------------------------------------------------

    public static boolean legacyMode;

    public static boolean fallbackActive;

    public static Supplier factory =new BuffSource(24);

    // -------------------------------------------------------------------------
    // Capability queries
    // -------------------------------------------------------------------------

    /**
     * Returns the device's support flag; if it cannot be read, returns {@code false} in
     * legacy mode.
     */
    public static boolean hasFeature() {
        try {
            // If the flag cannot be read, this returns true outside legacy mode.
            return Objects2.device.supported;
        } catch (Exception e) {
            return !legacyMode;
        }
    }

    // -------------------------------------------------------------------------
    // Safe URL opening
    // -------------------------------------------------------------------------

    /**
     * Opens {@code url} in the platform browser.
     *
     * @return {@code true} unless the activity could not be reached; a missing handler
     *         is ignored.
     */
    public static boolean openUrl(String url) {
        try {
            AndroidLauncher activity = (AndroidLauncher) Objects2.activityRef.activity;
            android.net.Uri uri = android.net.Uri.parse(url);
            // A missing handler is swallowed and still reports true. A missing activity, a wrong
            // activity type or a failed parse reaches the outer catch and returns false.
            try {
                activity.startActivity(
                        new android.content.Intent(android.content.Intent.ACTION_VIEW, uri));
            } catch (android.content.ActivityNotFoundException ignored) {}
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logs a message through the host logger, or to standard output if that fails.
     */
    public static void logMessage(String tag, String msg) {
        try {
            // If the host logger is unavailable, for example when the host is null, the message
            // goes to standard output as "tag: msg".
            Objects2.host.logDebug(tag, msg);
        } catch (Exception e) {
            System.out.println(tag + ": " + msg);
        }
    }


    /** Fullscreen when the player has not chosen: phones run the game fullscreen. */
    public static boolean fullscreenDefault = true;

    /** This frontend is the Android one. */
    public static final boolean isAndroid = true;

    public static boolean openUri(String uri) {
        return openUrl(uri);
    }

}
