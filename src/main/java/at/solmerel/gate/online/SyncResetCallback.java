/*
 * Clears the online busy flag, retrying verification of an unverified identity and resuming sync
 * if one was requested.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.utils.Callback;

public final class SyncResetCallback implements Callback {
    @Override
    public final void call() {
        if (CloudIdentity.state == CloudIdentity.State.UNVERIFIED) {
            CloudIdentity.beginVerification();
        }
        WorldApi.busy.set(false);
        if (ProgressSync.syncing) {
            ProgressSync.startSync(null);
        }
    }
}
