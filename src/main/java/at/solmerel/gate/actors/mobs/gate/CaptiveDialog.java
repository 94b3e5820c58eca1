/*
 * Callback that, when run, shows a CaptiveOptions window. The window is titled with the captive's
 * title-cased name and uses the captive_body text as its body. It offers the free and leave
 * labels, looked up under GateCreature, and is handed the warden.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

/** Shows the captive's free-or-leave choice. */
public final class CaptiveDialog implements Callback {
    /**
     * The captive only supplies the title text; it is never passed to the window itself.
     */
    public final GateCreature captive;
    public final GateCreature warden;

    public CaptiveDialog(final GateCreature captive, final GateCreature warden) {
        this.captive = captive;
        this.warden = warden;
    }

    @Override public final void call() {
        final String captiveName = Messages.titleCase(captive.name());
        final String line =
            Messages.get(GateCreature.class, "captive_body");
        final String free  = Messages.get(GateCreature.class, "captive_free");
        final String leave = Messages.get(GateCreature.class, "captive_leave");
        final GateCreature w = warden;
        GameScene.show(new CaptiveOptions(captiveName, line, new String[]{free, leave}, w));
    }
}
