/*
 * Checks Google Play for an app update and, once the user agrees, asks Play to complete it. The
 * constructor gets an UpdateManager from a process-wide UpdateComponent built once under a lock,
 * registers this object as a listener and starts a check. checkForUpdate requests update info over
 * the service transport and attaches an UpdateFlowCallback to the resulting task. With no
 * transport, it fails at once with InstallException(-9). UpdateDialog offers a restart, and
 * choosing it sends the complete-update request over the same transport.
 */
package at.solmerel.gate.android.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndAbout;
import at.solmerel.gate.windows.WndOptions;

import unnamed.AppUpdateListenerRegistry;
import unnamed.CallbackExecutor;
import unnamed.ContextModule;
import unnamed.ExecutorCallback;
import unnamed.InstallException;
import unnamed.ManagerFactory;
import unnamed.PendingTask;
import unnamed.PlayLogger;
import unnamed.TaskSource;
import unnamed.UpdateComponent;
import unnamed.UpdateExecutors;
import unnamed.UpdateFlowCallback;
import unnamed.UpdateManager;
import unnamed.UpdateRequest;
import unnamed.UpdateService;
import unnamed.UpdateTransport;

/** Wrapper around Google Play's in-app update API. */
public final class PlayAppUpdates {

    public final UpdateManager updateManager;
    public boolean installRequested = false;
    public final SharedPreferences preferences;
    public AndroidLauncher launcher;

    public PlayAppUpdates(AndroidLauncher launcher) {
        this.launcher = launcher;
        Context context = launcher.getApplicationContext();
        UpdateComponent component;
        // Locking on the factory class means the shared component is created once even if two
        // instances start together. The application context is preferred over the activity's
        // context.
        synchronized (ManagerFactory.class) {
            if (ManagerFactory.component == null) {
                Context appContext = context.getApplicationContext();
                ContextModule module = new ContextModule(appContext != null ? appContext : context);
                ManagerFactory.component = new UpdateComponent(module);
            }
            component = ManagerFactory.component;
        }
        updateManager = (UpdateManager) component.managerProvider.get();
        preferences = launcher.getApplicationContext()
                .getSharedPreferences("app_updates", Context.MODE_PRIVATE);
        // Registration takes the manager lock first, then the registry lock.
        synchronized (updateManager) {
            AppUpdateListenerRegistry registry = updateManager.listenerRegistry;
            synchronized (registry) {
                registry.logger.logInfo("registerListener");
                registry.listeners.add(this);
                registry.syncReceiverRegistration();
            }
        }
        // The constructor's check passes true as startedOnBoot, which UpdateFlowCallback receives.
        checkForUpdate(true);
    }

    /**
     * Requests update info for this package and hands the task to an UpdateFlowCallback that
     * carries startedOnBoot.
     */
    public void checkForUpdate(boolean startedOnBoot) {
        UpdateManager manager = this.updateManager;
        UpdateService service = manager.service;
        String packageName = manager.context.getPackageName();
        UpdateTransport transport = service.transport;
        PendingTask mainTask;
        if (transport == null) {
            // no service connection: fail the request with error code -9
            PlayLogger logger = UpdateService.LOGGER;
            Object[] args = {-9};
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.formatMessage(logger.tag, "onError(%d)", args));
            }
            // Even without a transport a task exists, already failed, so the callback below is
            // attached the same way.
            mainTask = ManagerFactory.failedTask(new InstallException(-9));
        } else {
            UpdateService.LOGGER.logInfo("requestUpdateInfo(%s)", packageName);
            TaskSource source = new TaskSource();
            // One TaskSource is shared by both requests and supplies mainTask, so the reply posted
            // on the transport's handler belongs to the task the callback listens on.
            UpdateRequest request = new UpdateRequest(service, source, packageName, source);
            UpdateRequest call = new UpdateRequest(transport, source, source, request, 2);
            transport.getHandler().post(call);
            mainTask = source.task;
        }
        UpdateFlowCallback callback = new UpdateFlowCallback(this, startedOnBoot);
        CallbackExecutor executor = UpdateExecutors.DEFAULT;
        // notifyListeners runs right after adding the listener, which matters for a task that has
        // already failed.
        mainTask.listeners.add(new ExecutorCallback(executor, callback));
        mainTask.notifyListeners();
    }


    /** Creates the dialog that offers to restart into a downloaded update. */
    public Dialog createUpdateDialog() {
        // Option 0 is restart and option 1 is later. onSelect acts only on index 0.
        return new UpdateDialog(this, Icons.get(Icons.CHANGES),
                Messages.get(WndAbout.class, "update_title"),
                Messages.get(WndAbout.class, "update_ready"),
                Messages.get(WndAbout.class, "update_restart"),
                Messages.get(WndAbout.class, "update_later"));
    }

    /** Update dialog; shown again later when it is closed without an answer. */
    public static final class UpdateDialog extends WndOptions {
        public final PlayAppUpdates updates;
        /**
         * UpdateDialogCallback returns early when this is set and sets it before showing a new
         * dialog, so each UpdateDialog is shown again at most once.
         */
        public boolean dismissed = false;

        public UpdateDialog(PlayAppUpdates updates, Sprite icon, String title, String message, String... options) {
            super(icon, title, message, options);
            this.updates = updates;
        }

        @Override
        public void onCancel() {
            // Cancelling hides the dialog but leaves it marked as unanswered.
            dismissed = false;
            hide();
        }

        @Override
        public void onSelect(int index) {
            dismissed = true;
            // Index 0 sends the complete-update request. Any other option only marks the dialog as
            // answered.
            if (index == 0) {
                UpdateManager manager = updates.updateManager;
                UpdateService service = manager.service;
                String packageName = manager.context.getPackageName();
                UpdateTransport transport = service.transport;
                // Without a transport the request fails with -9, as in checkForUpdate, and nothing
                // is posted.
                if (transport == null) {
                    PlayLogger logger = UpdateService.LOGGER;
                    Object[] args = {-9};
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore", PlayLogger.formatMessage(logger.tag, "onError(%d)", args));
                    }
                    ManagerFactory.failedTask(new InstallException(-9));
                    return;
                }
                UpdateService.LOGGER.logInfo("completeUpdate(%s)", packageName);
                TaskSource source = new TaskSource();
                UpdateRequest request = new UpdateRequest(service, source, source, packageName, 1);
                UpdateRequest call = new UpdateRequest(transport, source, source, request, 2);
                transport.getHandler().post(call);
            }
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // After the normal back handling, the game thread runs UpdateDialogCallback. It shows
            // the dialog again on the title scene, or adds it to TitleScene.PENDING_DIALOGS until
            // that scene is shown.
            Game.runOnGameThread(new UpdateDialogCallback(this));
        }
    }

}
