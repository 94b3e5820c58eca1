/*
 * Scene-switch hook that, after the switch, shows the restore-success text in a message window on
 * the current stage, if there is one; it does nothing before the switch.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndPlayGames;

class RestoreSuccessHook implements Game.SwitchHook {

    @Override
    public final void afterSwitch() {
        PlayGamesPanel.showMessage(Messages.get(WndPlayGames.class, "restore_ok"));
    }

    @Override
    public final void beforeSwitch() {
    }
}
