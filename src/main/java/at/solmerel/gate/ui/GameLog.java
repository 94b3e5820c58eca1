/*
 * Listens to GLog: each message loses its colour prefix, goes into history with a time stamp, and
 * is added as a coloured text line, and only the newest MAX_LINES stay shown. The static lists and
 * flags are shared by every instance, and handle, layout and update touch them under the class
 * lock. A clear message is only flagged in handle and carried out in the next update.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Signal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The log of the game scene: the last lines of GLog, coloured by their prefix, stacked upward
 * from the bottom of its bounds. Every line is also kept in history with a m:ss time stamp.
 */
public class GameLog extends Widget implements Signal.Listener<String> {

	public static final int MAX_LINES = 3;

	public static final ArrayList<String> history = new ArrayList<>();
	public static final ArrayList<WrappedText> entries = new ArrayList<>();
	public static boolean clearRequested;
	/**
	 * Seconds counted up from frameDelta in update; reset sets it back to zero.
	 */
	public static float elapsed;

	public GameLog() {
		super();
		GLog.update.add(this);
		synchronized (GameLog.class) {
			entries.clear();
		}
	}

	public static synchronized void reset() {
		history.clear();
		entries.clear();
		elapsed = 0;
	}

	/**
	 * Prefixes are tried in this order and the first match wins; untagged text is white.
	 */
	public static int colorOf(String text) {
		if (text.startsWith(GLog.POSITIVE)) return 0x00FF00;
		if (text.startsWith(GLog.NEGATIVE)) return 0xFF0000;
		if (text.startsWith(GLog.WARNING)) return 0xFF8800;
		if (text.startsWith(GLog.HIGHLIGHT)) return 0xFFFF00;
		return 0xFFFFFF;
	}

	public static String strip(String text) {
		for (String p : new String[]{GLog.POSITIVE, GLog.NEGATIVE, GLog.WARNING, GLog.HIGHLIGHT}) {
			if (text.startsWith(p)) return text.substring(p.length());
		}
		return text;
	}

	@Override
	public boolean handle(String text) {
		if (text == null || text.equals(GLog.NEW_LINE)) return false;
		if (text.equals(GLog.CLEAR)) {
			synchronized (GameLog.class) {
				clearRequested = true;
			}
			return false;
		}
		synchronized (GameLog.class) {
			// The stamp is built from whole seconds: elapsed 125.7 gives secs 125, printed as
			// 2:05.
			int secs = (int) elapsed;
			history.add(String.format(Locale.ROOT, "_[%d:%02d]_ %s", secs / 60, secs % 60, strip(text)));
			WrappedText line = UiScene.createText(6, strip(text));
			line.setColor(colorOf(text));
			entries.add(line);
			add(line);
			// Trimming drops the oldest line first, since lines are appended at the end.
			while (entries.size() > MAX_LINES) {
				WrappedText old = entries.remove(0);
				old.detach();
			}
		}
		layout();
		return false;
	}

	@Override
	public void layout() {
		// Lines stack upward from posY, the newest just above it, so posY is the log's bottom
		// edge.
		float y = posY;
		synchronized (GameLog.class) {
			for (int i = entries.size() - 1; i >= 0; i--) {
				WrappedText line = entries.get(i);
				line.setMaxWidth((int) Math.max(1, width));
				y -= line.height;
				line.setPosition(posX, y);
			}
		}
	}

	@Override
	public void update() {
		super.update();
		elapsed += Game.frameDelta;
		boolean clear;
		synchronized (GameLog.class) {
			clear = clearRequested;
			clearRequested = false;
		}
		// A clear removes only the shown lines; history keeps them.
		if (clear) {
			synchronized (GameLog.class) {
				for (WrappedText t : entries) t.detach();
				entries.clear();
			}
		}
	}

	@Override
	public void detach() {
		GLog.update.listeners.remove(this);
		super.detach();
	}
}
