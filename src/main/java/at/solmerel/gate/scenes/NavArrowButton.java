/*
 * An arrow button that runs its action, which changes what the ranking page views, then reopens
 * the world ranking scene to rebuild it.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.visuals.Sprite;

class NavArrowButton extends IconButton {

    public final Runnable action;

    public NavArrowButton(Sprite icon, Runnable action) {
        super(icon);
        this.action = action;
    }

    @Override
    public final void onTap() {
        action.run();
        GateDelver.openScene(WorldRankingScene.class, null);
    }

}
