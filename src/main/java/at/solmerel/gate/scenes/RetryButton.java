/*
 * A red text button that reopens the world ranking scene, which sends the board's request again.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.ui.RedButton;

class RetryButton extends RedButton {

    public RetryButton(String text) {
        super(text);
    }

    @Override
    public final void onTap() {
        GateDelver.openScene(WorldRankingScene.class, null);
    }

}
