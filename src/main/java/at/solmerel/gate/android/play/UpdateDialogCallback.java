package at.solmerel.gate.android.play;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Stage;

import unnamed.DialogFactory;

/**
 * Shows the update dialog again on the title scene, or queues it until the title scene is
 * shown, unless it was already answered.
 */
public class UpdateDialogCallback implements Callback {
    final PlayAppUpdates.UpdateDialog dialog;
    UpdateDialogCallback(PlayAppUpdates.UpdateDialog dialog) { this.dialog = dialog; }

    @Override
    public void call() {
        if (dialog.dismissed) return;
        dialog.dismissed = true;
        PlayAppUpdates updates = dialog.updates;
        DialogFactory factory = new DialogFactory(5, updates);
        Stage stage = Game.currentStage;
        if (stage instanceof TitleScene) {
            ((UiScene) stage).showDialog(factory.get());
            return;
        }
        TitleScene.PENDING_DIALOGS.add(factory);
    }
}
