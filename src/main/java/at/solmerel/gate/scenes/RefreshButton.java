/*
 * A button that reopens the world ranking scene with its state unchanged, so the current board is
 * requested and drawn again.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.visuals.Sprite;

class RefreshButton extends IconButton {

    public RefreshButton(Sprite icon) {
        super(icon);
    }

    @Override
    public final void onTap() {
        GateDelver.openScene(WorldRankingScene.class, null);
    }

}
