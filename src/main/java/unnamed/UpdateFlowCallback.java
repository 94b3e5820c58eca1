/*
 * Handles update-info results. An install status of 11 schedules a one-time action on the game
 * thread; otherwise it may start the confirmation flow, but only when prompting is allowed,
 * availability is 2, an intent exists, the version is newer than the declined one and the launcher
 * is not finishing. The intent is wrapped in a dialog activity whose result receiver completes a
 * task, and that task, or a failed one, then drives a callback relay on the default update
 * executor.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import at.solmerel.gate.android.play.PlayAppUpdates;
import at.solmerel.gate.app.Game;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.concurrent.Executor;

public final class UpdateFlowCallback implements ValueCallback {
    public final PlayAppUpdates updates;
    public final boolean canPrompt;

    public UpdateFlowCallback(PlayAppUpdates updates, boolean canPrompt) {
        this.updates = updates;
        this.canPrompt = canPrompt;
    }

    @Override
    public final void onValue(Object value) {
        UpdateInfo result = (UpdateInfo) value;
        int installStatus = result.installStatus;
        PendingIntent intent = result.updateIntent;
        PlayAppUpdates updates = this.updates;
        if (installStatus == 11) {
            // installRequested keeps a repeated status 11 from scheduling the action twice.
            if (!updates.installRequested) {
                updates.installRequested = true;
                Game.runOnGameThread(new RunnableRelay(1, new DeferredAction(updates, null, null, 8)));
                return;
            }
            return;
        }
        if (!this.canPrompt || result.availability != 2) return;
        // only prompt for versions newer than the one the player declined
        if (intent == null || result.versionCode <= updates.preferences.getInt("declined_version", 0)) return;
        if (updates.launcher.isFinishing()) return;
        UpdateManager manager = updates.updateManager;
        Activity activity = updates.launcher;
        PendingTask source;
        // Each info object launches the flow once; a second use yields a task failed with code -4.
        if (result.flowUsed) {
            source = ManagerFactory.failedTask(new InstallException(-4));
        } else if (intent != null) {
            result.flowUsed = true;
            Intent wrapper = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            wrapper.putExtra("confirmation_intent", intent);
            TaskSource completion = new TaskSource();
            // The receiver gets the manager's handler and the completion source, which it
            // completes with the dialog's result.
            wrapper.putExtra("result_receiver", new ResultReceiverBridge(manager.handler, completion));
            activity.startActivity(wrapper);
            source = completion.task;
        } else {
            source = ManagerFactory.failedTask(new InstallException(-6));
        }
        CallbackRelay onComplete = new CallbackRelay(6, updates, result);
        Executor executor = UpdateExecutors.DEFAULT;
        ExecutorCallback listener = new ExecutorCallback(executor, onComplete);
        // notifyListeners follows the add so the new listener is reached even when the task has
        // already settled, as a failed one has.
        source.listeners.add(listener);
        source.notifyListeners();
    }
}
