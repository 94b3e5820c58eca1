/*
 * Routes one key event according to kind. For kind 0 the target is a CellSelector. Zoom keys
 * change the view's zoom by one step. Travel keys on a view-only level send the developer room to
 * a floor. Direction keys are kept in the selector's held set and drive moveByKeys. Any other kind
 * only flags its GameHud target for an update and reports the event as not consumed.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Explore;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.ViewOnly;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.View;

// kind 0: the cell selector's key handling (zoom, floor travel, held directions);
// otherwise marks the hud for an update
public final class CellSelectorKeyListener implements Signal.Listener {

    /**
     * Picks the branch in handle and so fixes the class that target is cast to; the two must
     * agree.
     */
    public final int kind;
    public final Object target;

    public CellSelectorKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handle(Object arg) {
        // The result tells the signal whether the event was consumed. Zoom keys count only on
        // press, matched travel keys always count, and direction keys count once the selector is
        // enabled in a game scene; the hud branch never counts.
        switch (kind) {
            case 0: {
                CellSelector self = (CellSelector) target;
                KeyEvent keyEvent = (KeyEvent) arg;
                GameAction action = KeyBindings.getAction(keyEvent.keyCode);
                if (action == GateAction.ZOOM_IN || action == GateAction.ZOOM_OUT) {
                    if (keyEvent.pressed && Game.currentStage instanceof GameScene)
                        CellSelector.zoom(Math.round(View.current.zoom) + (action == GateAction.ZOOM_IN ? 1 : -1));
                    // A zoom key's release returns false, so only its press is consumed.
                    return keyEvent.pressed;
                } else if (Run.instance.level instanceof ViewOnly && CellSelector.travelActions.contains(action)) {
                    // on a view-only level the travel keys step through the developer room's floors
                    if (keyEvent.pressed && self.enabled && Game.currentStage instanceof GameScene) {
                        Hero hero = Run.instance.hero;
                        // Travel waits for the hero's turn and an unblocked interface; otherwise
                        // the key is still consumed but does nothing.
                        if (hero != null && hero.acting && !GameScene.interfaceBlocked()) {
                            DeveloperRoom room = (DeveloperRoom) Run.instance.level;
                            int current = room.floorIndex;
                            room.travelTo(current < 0 ? room.firstFloor() : current);   // no floor chosen yet: start at the first
                        }
                    }
                    return true;
                } else {
                    // Stays -1 when the action is not in directionActions; otherwise it becomes
                    // the action's index in that array.
                    int direction = -1;
                    for (int i = 0; i < CellSelector.directionActions.length; i++) {
                        if (CellSelector.directionActions[i] == action) {
                            direction = i;
                            break;
                        }
                    }
                    if (direction < 0 || !self.enabled || !(Game.currentStage instanceof GameScene))
                        return false;

                    if (keyEvent.pressed) {
                        // At most three directions are held, each once; a fourth press still moves
                        // but is not recorded.
                        if (!self.heldDirections.contains(action) && self.heldDirections.size() < 3)
                            self.heldDirections.add(action);
                        // Any selection other than the examiner's is cancelled before moving.
                        if (self.listener != CellExaminer.listener)
                            GameScene.cancelSelection();
                        Hero hero = Run.instance.hero;
                        if (hero != null && (hero.waiting || Explore.exploring))
                            Run.instance.hero.cancelErrand();
                        // holdTime restarts at zero for every press, then the move is made at
                        // once.
                        self.holdTime = 0;
                        self.moveByKeys();
                    } else if (self.heldDirections.remove(action)) {
                        self.keyDelay = CellSelector.sensitivities[GateSettings.moveSens.get()];
                        self.lastDirection = -1;
                    }
                    return true;
                }
            }
            default: {
                GameHud hud = (GameHud) target;
                hud.updatePending = true;
                return false;
            }
        }
    }
}
