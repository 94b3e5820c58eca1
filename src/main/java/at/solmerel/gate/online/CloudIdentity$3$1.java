package at.solmerel.gate.online;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndPlayGames;

/**
 * Shows the restore message after the scene switch, so showMessage targets the new current stage.
 */
class CloudIdentity$3$1 implements Game.SwitchHook {
    @Override
    public void afterSwitch() {
        CloudIdentity.showMessage( Messages.get( WndPlayGames.class, "restore_ok" ) );
    }

    @Override
    public void beforeSwitch() {}

    public CloudIdentity$3$1() {}
}
