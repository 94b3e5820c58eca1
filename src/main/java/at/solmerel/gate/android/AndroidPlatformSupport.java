package at.solmerel.gate.android;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import androidx.core.content.FileProvider;

import at.solmerel.gate.app.AppLog;
import at.solmerel.gate.app.PlatformSupport;
import at.solmerel.gate.utils.RectF;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AndroidApis;
import unnamed.ClockBase;
import unnamed.ExitInfoQuery;
import unnamed.FontFile;
import unnamed.HapticAttributes;
import unnamed.Pixmap;
import unnamed.SystemUiApplier;

/**
 * Android implementation of {@link PlatformSupport}: sharing, vibration, rounded-corner insets,
 * fonts and crash reports.
 */
public class AndroidPlatformSupport extends PlatformSupport {

    /**
     * The launcher activity, weakly referenced so it is not kept alive by platform support.
     */
    public static WeakReference<AndroidLauncher> launcherRef = new WeakReference<>(null);

    // the launcher, or null once the reference was cleared.
    public static AndroidLauncher getLauncher() {
        // Callers must expect null once the activity has been collected.
        return launcherRef.get();
    }

    // system fonts for latin text, tried in order, the first that opens is used.
    public static final String[] latinFontPaths = {
            "/system/fonts/Roboto-Regular.ttf",
            "/system/fonts/DroidSans.ttf",
            "/system/fonts/NotoSans-Regular.ttf",
    };

    // tried in order, the first that opens. not all installs have every one of these.
    public static final String[] cjkFontPaths = {
            "/system/fonts/NotoSansCJK-Regular.ttc",
            "/system/fonts/NotoSansCJKjp-Regular.otf",
            "/system/fonts/DroidSansFallback.ttf",
    };

    public boolean ready, cjkLoaded;
    public int lastState = -1;
    public FreeTypeFontGenerator defaultFont;
    public FreeTypeFontGenerator cjkFont;

    public static boolean fontsResolved = false;

    /**
     * Volatile, so a newly assigned rect is seen across threads. Changes to the fields of the same
     * instance are not covered.
     */
    public static volatile RectF cornerInsets = new RectF();

    /**
     * Grows {@code f} so that its corners stay clear of the screen's rounded corners. The corner
     * centers are taken relative to {@code location}, the view's position on screen.
     */
    public static void insetForRoundedCorners(final RectF f, WindowInsets insets, int[] location, int width, int height) {
        // top-left, top-right, bottom-right, bottom-left
        int[] cornerQuadrants = {0, 1, 2, 3};
        for (int i : cornerQuadrants) {
            RoundedCorner rc = insets.getRoundedCorner(i);
            if (rc == null || rc.getRadius() <= 0) continue;

            boolean fromLeft = (i == 0) || (i == 3);
            boolean fromTop = (i == 0) || (i == 1);
            // The corner centers are in screen coordinates. Subtracting the view's position moves
            // them into the view's space.
            float centerX = rc.getCenter().x - location[0];
            float centerY = rc.getCenter().y - location[1];
            float radius = rc.getRadius();

            // distances of the corner center from the current rect edges.
            float xCenter = fromLeft ? (centerX - f.left) : (width - f.right - centerX);
            float yCenter = fromTop ? (centerY - f.top) : (height - f.bottom - centerY);

            // A non-positive distance means this edge is already past the corner center on that
            // axis, so the curve cannot clip it.
            if (xCenter <= 0f || yCenter <= 0f) continue;
            // The rect's corner sits at (xCenter, yCenter) from the curve's center, so a distance
            // within the radius means it is already on the visible part of the screen.
            if (xCenter * xCenter + yCenter * yCenter <= radius * radius) continue;

            float travelX = Float.MAX_VALUE;
            float travelY = Float.MAX_VALUE;
            float diagonalY = Float.MAX_VALUE;

            // Moving only the horizontal edge can reach the circle only while the vertical
            // distance is below the radius. The new distance is then sqrt(r^2 - y^2).
            if (yCenter < radius) {
                travelX = xCenter - (float) Math.sqrt(radius * radius - yCenter * yCenter);
            }
            if (xCenter < radius) {
                travelY = yCenter - (float) Math.sqrt(radius * radius - xCenter * xCenter);
            }

            // Moving both edges by t puts the rect corner on the circle when (x-t)^2 + (y-t)^2 =
            // r^2. The smaller root is ((x+y) - sqrt(2r^2 - (x-y)^2)) / 2. For r = 100 and x = y =
            // 100 that gives t = 29.29, which rounds up to 30 on each edge.
            float d = xCenter - yCenter;
            float disc = 2f * radius * radius - d * d;
            if (disc >= 0f) {
                diagonalY = (xCenter + yCenter - (float) Math.sqrt(disc)) / 2f;
            }

            // pick the cheapest move: along the diagonal, or along one axis only.
            if (diagonalY * 2f < Math.min(travelX, travelY)) {
                travelX = diagonalY;
                travelY = diagonalY;
            } else if (travelX <= travelY) {
                travelY = 0f;
            } else {
                travelX = 0f;
            }

            // align the edges to whole pixels.
            travelX = (float) Math.ceil(travelX);
            travelY = (float) Math.ceil(travelY);
            if (fromLeft) f.left += travelX; else f.right += travelX;
            if (fromTop) f.top += travelY; else f.bottom += travelY;
        }
    }

    /** Runs the launcher's system UI update on its UI thread. */
    public final void refreshUi() {
        final AndroidLauncher launcher = getLauncher();
        if (launcher == null) return;

        // System UI changes must run on the thread that owns the activity's views.
        launcher.runOnUiThread(new SystemUiApplier(launcher, 0));
    }

    /** Loads the first of these font files that opens, or {@code null} when none does. */
    public static FreeTypeFontGenerator loadFirstFont(String[] candidates) {
        // A file that fails to open, or throws, is skipped. An empty list gives null.
        for (String candidate : candidates) {
            try {
                FontFile file = new FontFile(null, candidate, 4);
                if (file.exists()) return new FreeTypeFontGenerator(file);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Picks the font generator for {@code prompt}: a CJK font, loaded on first need, for strings
     * with Han, kana, Hangul or full-width characters, else the default one.
     */
    @Override
    public final FreeTypeFontGenerator createGenerator(String prompt) {
        if (!ready) {
            ready = true;
            defaultFont = loadFirstFont(latinFontPaths);
        }
        if (prompt != null && prompt.matches(".*[\\u2E80-\\u9FFF\\uAC00-\\uD7FF\\uF900-\\uFAFF\\uFF00-\\uFFEF].*")) {
            // The flag is set before loading, so a device without any CJK font is searched only
            // once.
            if (!cjkLoaded) {
                cjkLoaded = true;
                cjkFont = loadFirstFont(cjkFontPaths);
            }
            if (cjkFont != null) return cjkFont;
        }
        // If no default font was loaded, the CJK font is used instead. The result is null when
        // neither loaded.
        return defaultFont == null ? cjkFont : defaultFont;
    }

    // ==============================================
    //  platform adapters for the non-App layers
    // ==============================================

    public final boolean shareText(String title, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            getLauncher().startActivity(Intent.createChooser(intent, title));
            return true;
        } catch (Exception e) {
            Log.w("Gate", "sharing a text failed", e);
            super.copyToClipboard(title, text);
            return false;
        }
    }

    /**
     * Reads this process's own recent logcat output.
     */
    public final String readLogcat() {
        java.lang.Process process = null;
        try {
            // -d dumps the log and exits instead of following it. -t limits the dump to the last
            // 600 lines, and --pid keeps only this process's lines.
            process = new ProcessBuilder("logcat", "-d", "-t", String.valueOf(600),
                    "--pid=" + android.os.Process.myPid())
                    .redirectErrorStream(true).start();
            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            }
            // Empty logcat output also falls back to the App's own log.
            return text.length() > 0 ? text.toString() : AppLog.getLogText();
        } catch (Exception ignored) {
            // logcat is not available, fall back to the App's own log.
            return AppLog.getLogText();
        } finally {
            // Runs on every path, including after a failed read, so no logcat process is left
            // running.
            if (process != null) process.destroy();
        }
    }

    public final boolean hasVibrator() {
        return getLauncher() != null && getLauncher().vibrator != null && getLauncher().vibrator.hasVibrator();
    }

    public final String describe() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        StringBuilder abis = new StringBuilder();
        if (supportedAbis.length > 0) {
            abis.append(supportedAbis[0]);
            for (int i = 1; i < supportedAbis.length; i++) {
                abis.append("/").append(supportedAbis[i]);
            }
        }
        return Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), "
                + abis.toString();
    }

    /** The app's recorded abnormal exits, or an empty string where Android keeps none. */
    public final String getExitReport() {
        // ApplicationExitInfo exists only from API 30 onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || getLauncher() == null) return "";

        try {
            return describeExitReasons(getLauncher());
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * The abnormal exits the OS recorded, one line each, followed by the start of the thread dump
     * for a freeze (ANR).
     */
    public static String describeExitReasons(AndroidLauncher launcher) {
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        StringBuilder text = new StringBuilder();
        // Locale.ROOT keeps digits and separators the same on every device locale.
        SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (ApplicationExitInfo exit : (List<ApplicationExitInfo>) ExitInfoQuery.getHistoricalExitInfo(am)) {
            String reason = null;
            switch (exit.getReason()) {
                case ApplicationExitInfo.REASON_ANR: reason = "freeze (ANR)"; break;
                case ApplicationExitInfo.REASON_CRASH: reason = "crash"; break;
                case ApplicationExitInfo.REASON_CRASH_NATIVE: reason = "native crash"; break;
                case ApplicationExitInfo.REASON_LOW_MEMORY: reason = "killed: low memory"; break;
                case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                    reason = "killed: too many resources"; break;
                case ApplicationExitInfo.REASON_SIGNALED: reason = "killed by a signal"; break;
                case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                    reason = "failed to start"; break;
            }
            if (reason == null) continue;   // other reasons are left out
            text.append(timestamp.format(new Date(exit.getTimestamp())))
                    .append(" | ").append(reason)
                    .append(", status ").append(exit.getStatus())
                    .append(", ").append(exit.getPss() / 1024L).append(" MB")
                    .append(", ").append(exit.getDescription()).append('\n');
            if (exit.getReason() == ApplicationExitInfo.REASON_ANR) {
                try (InputStream trace = exit.getTraceInputStream()) {
                    if (trace != null) {
                        BufferedReader lines = new BufferedReader(
                                new InputStreamReader(trace, "UTF-8"));
                        String line;
                        // Thread dumps can be long, so at most 150 lines are copied, each indented
                        // under its exit line.
                        for (int n = 0; n < 150 && (line = lines.readLine()) != null; n++) {
                            text.append("    ").append(line).append('\n');
                        }
                    }
                } catch (IOException e) {
                    text.append("    (no thread dump: ").append(e).append(")\n");
                }
            }
        }
        return text.toString();
    }

    /** Writes {@code text} as UTF-8 to a file in {@code dir} and returns its shareable uri. */
    public static Uri writeReportFile(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // An existing report with the same name is overwritten.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        }
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(getLauncher(), getLauncher().getPackageName() + ".reports", file);
    }

    public final String shareImage(String message, String filename, Pixmap image) {
        try {
            File dir = new File(getLauncher().getCacheDir(), "reports");
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            File png = new File(dir, filename);
            FontFile data = new FontFile(null, png.getPath(), 4);
            ClockBase.writeImage(data, image);
            Uri pictureUri = FileProvider.getUriForFile(getLauncher(),
                    getLauncher().getPackageName() + ".reports", png);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_SUBJECT, message);
            share.putExtra(Intent.EXTRA_STREAM, pictureUri);
            // The clip data and read grant let the receiving app open the content uri without
            // storage permission.
            share.setClipData(ClipData.newRawUri(message, pictureUri));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getLauncher().startActivity(Intent.createChooser(share, message));
            // An empty string means the chooser was started, and null means sharing failed.
            return "";
        } catch (Exception e) {
            Log.w("Gate", "sharing a picture failed", e);
            return null;
        }
    }

    public final void vibratePattern(boolean applyUsageHint, final long[] pattern) {
        if (!hasVibrator()) return;

        if (applyUsageHint && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // a leading zero delay turns the pattern into a waveform.
            final long[] values = new long[pattern.length + 1];
            System.arraycopy(pattern, 0, values, 1, pattern.length);
            getLauncher().vibrator.vibrate(AndroidApis.waveformVibration(values),
                    HapticAttributes.defaultAttributes());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final long[] values = new long[pattern.length + 1];
            System.arraycopy(pattern, 0, values, 1, pattern.length);
            getLauncher().vibrator.vibrate(AndroidApis.waveformVibration(values));
        } else {
            // no waveforms here: one shot as long as the longest pulse.
            long maxDuration = 0;
            // Pulses are at even indices, so {100, 50, 300} gives one 300 ms shot.
            for (int i = 0; i < pattern.length; i += 2)
                maxDuration = Math.max(maxDuration, pattern[i]);
            int duration = (int) maxDuration;
            AndroidLauncher haptics = getLauncher();
            if (haptics.vibrator != null) {
                Vibrator vibrator = haptics.vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(AndroidApis.oneShotVibration(duration));
                    return;
                }
                vibrator.vibrate(duration);
            }
        }
    }
}
