/*
 * Keeps a listener set and a broadcast receiver for the install-status action, registering the
 * receiver only while the set is non-empty. After changing listeners, callers run
 * syncReceiverRegistration, which registers a new receiver when listeners exist and none is live,
 * and unregisters and clears it once the set is empty.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;

public final class AppUpdateListenerRegistry {

    public final Context context;
    public final IntentFilter filter;
    public final PlayLogger logger;
    public final HashSet listeners;
    public InstallStatusReceiver receiver;

    public AppUpdateListenerRegistry(Context context) {

        PlayLogger log = new PlayLogger("AppUpdateListenerRegistry");
        IntentFilter intentFilter = new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS");
        this.listeners = new HashSet();
        this.receiver = null;
        this.logger = log;
        this.filter = intentFilter;

        // Prefers the application context so the registration is not bound to the lifetime of the
        // context passed in; keeps the given one if that call returns null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        this.context = context;
    }

    public final void syncReceiverRegistration() {
        HashSet hashSet = this.listeners;
        boolean hasListeners = !hashSet.isEmpty();

        Context ctx = this.context;

        if (hasListeners && this.receiver == null) {
            InstallStatusReceiver installStatusReceiver = new InstallStatusReceiver(this);
            this.receiver = installStatusReceiver;
            int i = Build.VERSION.SDK_INT;
            IntentFilter intentFilter = this.filter;
            // On API 33 and up registration goes through the exported-receiver helper; older
            // versions use the plain two-argument call.
            if (i >= Build.VERSION_CODES.TIRAMISU) {
                AndroidApis.registerExportedReceiver(ctx, installStatusReceiver, intentFilter);
            } else {
                ctx.registerReceiver(installStatusReceiver, intentFilter);
            }
        }

        if (hashSet.isEmpty()) {
            InstallStatusReceiver installStatusReceiver2 = this.receiver;
            if (installStatusReceiver2 != null) {
                // Clearing the field lets a later sync register a fresh receiver instead of
                // skipping registration.
                ctx.unregisterReceiver(installStatusReceiver2);
                this.receiver = null;
            }
        }
    }
}
