package unnamed;

import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndDebug;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndGameLog;
import at.solmerel.gate.windows.WndHelp;
import at.solmerel.gate.windows.WndHero;
import at.solmerel.gate.windows.WndJournal;
import at.solmerel.gate.windows.WndSettings;

///  A tiny {@link Runnable} that closes the {@link WndGame} menu and opens the window for the
///  entry with the given index. Any index without its own case opens the debug window.
public final class MenuOpener implements Runnable {

    public final int mode;
    public final WndGame window;

    public MenuOpener(WndGame window, int mode) {
        this.mode = mode;
        this.window = window;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                window.hide();
                WndHero.selectedTab = 1;
                GameScene.show(new WndHero());
            }
            case 1 -> window.hide();
            case 2 -> {
                window.hide();
                GameScene.show(new WndJournal());
            }
            case 3 -> {
                window.hide();
                GameScene.show(new WndGameLog());
            }
            case 4 -> {
                window.hide();
                GameScene.show(new WndSettings());
            }
            case 5 -> {
                window.hide();
                GameScene.show(new WndHelp.Menu());
            }
            default -> {
                window.hide();
                GameScene.show(new WndDebug());
            }
        }
    }
}
