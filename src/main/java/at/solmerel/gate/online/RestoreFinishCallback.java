/*
 * Decides on the game thread whether files staged by CloudRestoreTask may be applied. If a run is
 * on screen, or Run.instance is no longer the object captured when the restore began, the staging
 * folder is wiped and restoreAborted is set so the done handler can explain the failure.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Stage;

import unnamed.Computation;

public final class RestoreFinishCallback implements Callback {
    public final CloudProgress.Staged staged;
    public final Run runMode;
    public final Computation callback;
    public final CloudProgress.Done done;

    public RestoreFinishCallback(CloudProgress.Staged staged, Run runMode,
                                 Computation callback, CloudProgress.Done done) {
        this.staged = staged;
        this.runMode = runMode;
        this.callback = callback;
        this.done = done;
    }

    @Override
    public final void call() {
        boolean ok;
        try {
            Stage stage = Game.currentStage;
            // Run.instance is compared by reference, so a new run object counts as changed even if
            // it holds the same data.
            if (staged != null
                    && (stage instanceof GameScene
                    || stage instanceof InterlevelScene
                    || Run.instance != runMode)) {
                /* a run is in progress or has changed since the restore began: discard the staged files */
                FileUtils.getFile("").child("cloud_restore_new").emptyDirectory();
                CloudProgress.restoreAborted = true;
                ok = false;
            } else {
                ok = staged != null && CloudProgress.applyStaged(staged, callback);
            }
        } finally {
            // Cleared in finally so a throwing applyStaged still ends the restore; in that case
            // done.onDone is skipped.
            CloudProgress.restoreInProgress = false;
        }
        done.onDone(ok);
    }
}
