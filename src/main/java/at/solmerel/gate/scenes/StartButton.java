/*
 * A start button that does nothing until a hero class is selected. It then either starts a CRANK
 * run at once for a developer seed or opens the loadout window for the selected class. Its icon
 * can be tinted through tintColor, which is reapplied on each refresh.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndLoadout;

class StartButton extends StyledButton {

    /**
     * White is the no-tint value, and any other ARGB value tints the icon on the next refresh.
     */
    public int tintColor = 0xFFffffff;

    public StartButton() {
        super(Chrome.Kind.GRAY_BUTTON_TR, "", 9);
    }

    @Override
    public final void onClick() {
        if (GamesInProgress.selectedClass == null) return;

        //a developer seed starts a CRANK run straight away
        if (DeveloperRoom.isDeveloperSeed(GateSettings.customSeed.get())) {
            WndGateRank.startRun(Gate.GameMode.CRANK);
            return;
        }

        Game.currentStage.layer.addToFront(new WndLoadout(GamesInProgress.selectedClass, null));
    }

    @Override
    public final void onRefresh() {
        applyTint();
    }

    public final void applyTint() {
        // Resetting first means that setting tintColor back to white clears an earlier tint.
        icon.reset();
        if (tintColor != 0xFFffffff) {
            // Only the RGB channels are used, and the alpha byte is ignored. For example,
            // 0xFFFF8040 gives 1.0, 0.502 and 0.251.
            icon.setRawColor(
                    ((tintColor >> 16) & 0xFF) / 255f,
                    ((tintColor >> 8) & 0xFF) / 255f,
                    (tintColor & 0xFF) / 255f
            );
        }
    }
}
