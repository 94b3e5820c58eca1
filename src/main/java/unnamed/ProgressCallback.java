/*
 * A Callback that finishes a progress sync. When saveProgress is true and progressMap is not null,
 * it stores the map as ProgressSync.pendingLocal and applies it. In every case it then calls
 * finishSync with the stored result and status.
 */
package unnamed;

import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.online.ProgressSync;
import at.solmerel.gate.utils.Callback;

import java.util.LinkedHashMap;

public final class ProgressCallback implements Callback {
    public final OnlineGames.Result result;
    public final OnlineGames.Status status;
    public final boolean saveProgress;
    public final LinkedHashMap progressMap;

    public ProgressCallback(OnlineGames.Result result, OnlineGames.Status status, boolean saveProgress, LinkedHashMap progressMap) {
        this.result = result;
        this.status = status;
        this.saveProgress = saveProgress;
        this.progressMap = progressMap;
    }

    @Override // at.solmerel.gate.utils.Callback
    public final void call() {
        LinkedHashMap linkedHashMap = null;
        if (this.saveProgress) {
            linkedHashMap = this.progressMap;
        }
        // The null check also covers saveProgress being true with a null map. That case skips the
        // apply step but still reaches finishSync.
        if (linkedHashMap != null) {
            ProgressSync.pendingLocal = linkedHashMap;
            ProgressSync.applyPendingSync();
        }
        ProgressSync.finishSync(this.result, this.status);
    }
}
