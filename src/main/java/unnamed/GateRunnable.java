/*
 * Runs one deferred action picked by kind. Kind 0 opens a mural window for the code on the current
 * stage's front layer, titled and filled from the GATE_MURALS document. Any other kind applies the
 * string as a gate code and starts a run.
 */
package unnamed;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndMural;

public final class GateRunnable implements Runnable {
    public final int kind;
    public final String code;

    public GateRunnable(int kind, String code){
        this.kind = kind;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> { // show the mural for this code
                Stage stage = Game.currentStage;
                var mural = new WndMural(code, null, Messages.text(Document.GATE_MURALS.pageTitle(code)),
                        Document.GATE_MURALS.pageBody(code));
                stage.layer.addToFront(mural);
            } default -> { // apply a gate code
                // A null result means the code did not parse, and then no state changes and no run
                // starts.
                GateCode.Code decoded = GateCode.parse(code);
                Gate.GameMode targetMode = null;

                if (decoded != null) {
                    GateCode.pendingEven = false;
                    Gate.resetFlags();
                    GamesInProgress.selectedClass = decoded.hero;
                    GateCode.pendingCode = code;
                    targetMode = decoded.storedMode; // Capture the mode stored in the code
                }

                // Pass the mode to the rank window
                if (targetMode != null) {
                    // If the code parsed but stores no mode, the flags, class and pending code are
                    // already changed yet no run starts.
                    WndGateRank.startRun(targetMode);
                }
            }
        }
    }
}
