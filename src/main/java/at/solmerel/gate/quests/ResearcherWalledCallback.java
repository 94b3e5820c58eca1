/*
 * Opens an options window titled with the `Researcher.Walled` value's name, showing the given
 * message and option labels with no icon. When `blocking` is set, closing the window without a
 * choice is treated as choosing the first option.
 */
package at.solmerel.gate.quests;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndOptions;

/**
 * Opens the option window for a {@link Researcher.Walled} choice.
 */
public final class ResearcherWalledCallback implements Callback {

    public final Researcher.Walled walled;
    public final String message;
    public final String[] options;
    public final Researcher.Walled fallback;
    /**
     * Decides whether cancelling the window forces option 0 rather than simply closing it.
     */
    public final boolean blocking;

    public ResearcherWalledCallback(Researcher.Walled walled, String message,
                                    String[] options, Researcher.Walled fallback, boolean blocking) {
        this.walled = walled;
        this.message = message;
        this.options = options;
        this.fallback = fallback;
        this.blocking = blocking;
    }

    @Override
    public void call() {
        GameScene.show(new WndOptions(null,
                Messages.titleCase(walled.name()),
                message, options) {
            {
                // Tapping outside cannot dismiss the window, so cancelling only comes through the
                // window's own cancel path.
                dismissOnTouchOutside = false;
            }

            @Override
            public void onCancel() {
                // For a blocking choice, cancelling is turned into picking index 0 through the
                // inherited `onSelect`. The player therefore cannot leave without some answer.
                if (blocking) onSelect(0);
            }
        });
    }
}
