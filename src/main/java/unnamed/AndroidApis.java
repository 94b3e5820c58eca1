/*
 * Thin static wrappers around Android platform calls. They look up or build the notification
 * channel under one fixed channel id, build vibration effects at the device's default amplitude,
 * and register broadcast receivers with explicit export, permission or caller-supplied flags. The
 * class keeps no state, and every method works only on the manager, context or receiver it is
 * given.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;

public abstract class AndroidApis {

    public static NotificationChannel getNotificationChannel(NotificationManager manager) {
        // Uses the same channel id as createNotificationChannel, so this lookup finds a channel
        // built there once it has been registered.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createNotificationChannel(String channelName) {
        // IMPORTANCE_HIGH lets the channel's notifications make sound and show as heads-up alerts.
        return new NotificationChannel("com.google.android.gms.availability", channelName, NotificationManager.IMPORTANCE_HIGH);
    }

    public static VibrationEffect oneShotVibration(long duration) {
        return VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect waveformVibration(long[] timings) {
        return VibrationEffect.createWaveform(timings, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void registerExportedReceiver(Context context, InstallStatusReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach the install-status receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerReceiver(Context context, ProxyReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static void registerBillingReceiver(Context context, ProxyReceiver receiver, IntentFilter filter, int flags) {
        // Only senders holding the named billing broadcast permission can reach this receiver, and
        // the null scheduler means it runs on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }
}
