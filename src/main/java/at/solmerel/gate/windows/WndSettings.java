/*
 * Builds the settings window as a single column of rows, each pairing a localized label and icon
 * with an action object, and adds the controls and Google Play rows only when their checks pass.
 * The nested Section subclasses turn a title id and a Supplier into a page whose content is the
 * supplied widget, all set with the same value 24 as the main column. Closing the window from
 * inside a game scene opens the in-game menu window again.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.ControllerHandler;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PlayGamesPanel;
import at.solmerel.gate.ui.Widget;

import java.util.function.Supplier;

import unnamed.OptionSupplier;
import unnamed.ScreenSupplier;
import unnamed.TiersInfoAction;

public class WndSettings extends WndPage {

    /**
     * Every nested page resolves its title through this lookup, so all labels come from the
     * message set keyed to WndSettings rather than to the nested class.
     */
    public static String localize(String id) {
        return Messages.getForClass(WndSettings.class, id);
    }

    public static class Display extends Section {
        public Display() {
            super("display", new ScreenSupplier(28));
        }
    }

    public static class Interface extends Section {
        public Interface() {
            super("interface", new ScreenSupplier(29));
        }
    }

    public static class Accessibility extends Section {
        public Accessibility() {
            super("accessibility", new ScreenSupplier(25));
        }
    }

    public static class Audio extends Section {
        public Audio() {
            super("audio", new ScreenSupplier(26));
        }
    }

    public static class Language extends Section {
        public Language() {
            super("language", new OptionSupplier(0));
        }
    }

    public static class Privacy extends Section {
        public Privacy() {
            super("privacy", new OptionSupplier(1));
        }
    }

    public static class Controls extends Section {
        public Controls() {
            super("controls", new ScreenSupplier(27));
        }
    }

    public static class GooglePlay extends WndPage {
        {
            // The panel only re-applies pane's current bounds when it is resized, and skips that
            // step while pane is still null.
            Widget panel = new PlayGamesPanel() {
                @Override
                public final void onResized() {
                    if (pane != null) {
                        pane.setBounds(pane.posX, pane.posY, pane.width, pane.height);
                    }
                }
            };
            // The height is passed as 0 here, and only the width is fixed to the page's content
            // width.
            panel.setBounds(0, 0, contentWidth, 0);
            setContent(panel, 24);
        }

        /**
         * The instance initializer above runs after this super call has returned, so it sizes the
         * panel with whatever contentWidth the WndPage constructor left.
         */
        public GooglePlay() {
            super(localize("google_play"));
        }
    }

    public WndSettings () {
        super(Messages.getForClass(WndSettings.class, "title"));

        Column page = new Column(contentWidth);

        page.addRow(localize("display"), Icons.get(Icons.DISPLAY), new TiersInfoAction(4));
        page.addRow(localize("interface"), Icons.get(Icons.PREFS), new TiersInfoAction(5));
        page.addRow(localize("accessibility"), Icons.get(Icons.MAGNIFY), new TiersInfoAction(6));

        // The controls row appears when the device feature check passes or controllers exist. Its
        // icon is the controller when one is connected or the feature is absent. For example, with
        // the feature present and no controller connected, the keyboard icon is used.
        if (DeviceCompat.hasFeature() || ControllerHandler.hasControllers()) {
            page.addRow(localize("controls"),
                    Icons.get(ControllerHandler.controllerConnected || !DeviceCompat.hasFeature() ? Icons.CONTROLLER : Icons.KEYBOARD),
                    new TiersInfoAction(7));
        }

        page.addRow(localize("audio"), Icons.get(Icons.AUDIO), new TiersInfoAction(8));
        page.addRow(localize("language"), Icons.get(Icons.LANGS), new TiersInfoAction(9));

        // The extra gap of 8 sets the privacy row apart from the rows above it.
        page.advance(8);
        page.addRow(localize("privacy"), Icons.get(Icons.RANKINGS), new TiersInfoAction(10));

        if (Online.games instanceof GooglePlayGames) {
            page.addRow(localize("google_play"),
                    Icons.get(Icons.BADGES),
                    new TiersInfoAction(11));
        }

        // The column's height is taken from the cursor after the last row, so it grows or shrinks
        // with the conditional rows.
        page.height = page.cursorY;
        setContent(page, 24);
    }

    public abstract static class Section extends WndPage {
        public Section(String titleId, Supplier content) {
            super(WndSettings.localize(titleId));
            // The Supplier is raw, so get() returns Object and is cast here. A supplier that
            // yields anything other than a Widget throws ClassCastException while the page is
            // being built.
            setContent((Widget) content.get(), 24);
        }
    }

    @Override
    public final void dismiss() {
        // The parent dismiss runs first, so this window is closed before any replacement is shown.
        super.dismiss();
        if (Game.currentStage instanceof GameScene) {
            GameScene.show(new WndGame());
        }
    }

}
