package at.solmerel.gate.windows;

import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.RedButton;

import java.io.IOException;

import unnamed.MenuOpener;

/**
 * The menu of a run: back to the game, hero, journal, log, settings, help, save and leave to
 * the title, and the debug window in a debuggable build.
 */
public class WndGame extends Dialog {

	public static final int WIDTH = 120;
	public static final int BTN_HEIGHT = 18;
	public static final int GAP = 2;

	public float pos;

	public WndGame() {
		super();
		addButton(Messages.get(this, "resume"), new MenuOpener(this, 1));
		addButton(Messages.get(this, "hero"), new MenuOpener(this, 0));
		addButton(Messages.get(this, "journal"), new MenuOpener(this, 2));
		addButton(Messages.get(this, "log"), new MenuOpener(this, 3));
		addButton(Messages.get(this, "settings"), new MenuOpener(this, 4));
		addButton(Messages.get(this, "help"), new MenuOpener(this, 5));
		if (DeviceCompat.fallbackActive) {
			addButton(Messages.get(this, "debug"), new MenuOpener(this, 6));
		}
		addButton(Messages.get(this, "menu"), () -> {
			hide();
			saveThen(() -> Game.requestScene(TitleScene.class, null));
		});
		setExtraSize(WIDTH, (int) pos - GAP);
	}

	public final void addButton(String label, final Runnable action) {
		RedButton btn = new RedButton(label) {
			@Override
			public void onClick() {
				action.run();
			}
		};
		btn.setBounds(0, pos, WIDTH, BTN_HEIGHT);
		add(btn);
		pos += BTN_HEIGHT + GAP;
	}

	/** Saves the run, then runs the task even when saving failed. */
	public static void saveThen(Runnable task) {
		try {
			RunPersistence.save();
		} catch (IOException e) {
			Game.reportError(e);
		}
		task.run();
	}
}
