/*
 * Callback that, when run, shows a WndMasonGolem window titled with the golem's title-cased name,
 * with the stored ask text as body and three labels looked up under MasonGolem in the order
 * squeeze, strike, leave.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

/** Shows the golem's squeeze, strike or leave choice. */
public final class GolemDialog implements Callback {
    public final MasonGolem golem;
    public final String ask;
    /**
     * The window receives target, not golem; golem only supplies the title, and the two references
     * may differ.
     */
    public final MasonGolem target;

    public GolemDialog(final MasonGolem golem, final String ask, final MasonGolem target) {
        this.golem = golem;
        this.ask = ask;
        this.target = target;
    }

    @Override public final void call() {
        final String gName = Messages.titleCase(golem.name());
        final String[] choices = {Messages.get(MasonGolem.class, "squeeze"), Messages.get(MasonGolem.class,
            "strike"), Messages.get(MasonGolem.class, "leave")};
        final String askLine = ask;
        GameScene.show(new WndMasonGolem(gName, askLine, choices, target));
    }
}
