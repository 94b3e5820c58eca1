package at.solmerel.gate.online;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndOptions;

import unnamed.Computation;

class CloudIdentity$3 extends WndOptions {

    public final byte[] payload;

    public CloudIdentity$3( Sprite icon, String title, String message, String[] options, byte... payload ) {
        super( icon, title, message, options );
        this.payload = payload;
    }

    @Override
    public void onSelect( int index ) {
        // Any option other than 0, or an active game scene, skips the restore and starts a sync
        // instead. A restore only happens outside gameplay.
        if (index != 0 || Game.currentStage instanceof GameScene) {
            ProgressSync.syncing = true;
            ProgressSync.startSync( null );
            return;
        }
        Computation prefs = GameSettings.getPrefs();
        RestoreDoneHandler doneHandler = new RestoreDoneHandler();
        // The restore receives the payload given at construction along with the current
        // preferences.
        CloudProgress.startRestore(payload, prefs, doneHandler);
    }

}
