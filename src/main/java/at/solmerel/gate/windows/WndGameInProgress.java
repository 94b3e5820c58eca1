/*
 * Reads the RunSnapshot of a slot from GamesInProgress and stacks a title, a column of info lines
 * and two buttons top-down, each placed under the previous bottom. The window is then sized to end
 * at the erase button. summaryOf picks one state text by a fixed priority, and summaryColor checks
 * the same conditions in the same order, so a text and its colour match. stateLabel and stateColor
 * wrap the two for the run lists, with grey when there is nothing to show.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.scenes.StartScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.visuals.Visual;

/**
 * A saved run in progress: its hero, floor and gold, with buttons to continue it or to erase it.
 * The static helpers give the short state texts and colours the run lists show.
 */
public class WndGameInProgress extends Dialog {

	public static final int WIDTH = 120;
	public static final int BTN_HEIGHT = 18;

	public final int slot;

	public WndGameInProgress(final int slot) {
		super();
		this.slot = slot;
		// The snapshot is used below with no null check, so the slot must hold a saved run.
		RunSnapshot snap = GamesInProgress.getSnapshot(slot);

		IconTitle title = new IconTitle(HeroSprite.createClassIcon(0, snap.heroClass),
				Messages.get(WndGameInProgress.class, "title", snap.heroLevel,
						snap.heroClass == null ? "" : snap.heroClass.title()));
		title.setBounds(0, 0, WIDTH, 0);
		add(title);

		float y = title.getBottom() + 4;
		WndPage.Column info = new WndPage.Column(WIDTH);
		info.addPlainText(6, -1, Messages.get(WndGameInProgress.class, "depth", snap.gateIndex));
		info.addPlainText(6, -1, Messages.get(WndGameInProgress.class, "gold", snap.gold));
		String state = summaryOf(snap);
		// The state line appears only for a run that is not plain, drawn in that state's colour.
		if (state != null) info.addPlainText(6, summaryColor(snap), state);
		info.setPosition(0, y);
		add(info);
		// y advances by the column's cursorY, taken as where its lines end below the column's top.
		y += info.cursorY + 4;

		RedButton cont = new RedButton(Messages.get(WndGameInProgress.class, "continue")) {
			@Override
			public void onClick() {
				// The slot and the trip are set before the scene is requested, so the interlevel
				// scene knows which run to continue.
				GamesInProgress.selectedSlot = slot;
				InterlevelScene.trip = InterlevelScene.Trip.CONTINUE;
				Game.requestScene(InterlevelScene.class, null);
			}
		};
		cont.setBounds(0, y, WIDTH, BTN_HEIGHT);
		add(cont);
		y = cont.getBottom() + 2;

		RedButton erase = new RedButton(Messages.get(WndGameInProgress.class, "erase")) {
			@Override
			public void onClick() {
				// The save is deleted and the window closed before going back to the start scene.
				RunPersistence.deleteGame(slot, true);
				dismiss();
				Game.requestScene(StartScene.class, null);
			}
		};
		erase.setBounds(0, y, WIDTH, BTN_HEIGHT);
		add(erase);

		setExtraSize(WIDTH, (int) erase.getBottom());
	}

	/** What sets the run apart (a daily, a seed, a relaxed run), or null for a plain run. */
	public static String summaryOf(RunSnapshot snap) {
		if (snap == null) return null;
		// Priority: a daily run (or its replay) first, then a non-empty custom seed, then a locked
		// gate, then relaxed. For example, a daily run that also has a seed shows the daily text.
		if (snap.daily) return Messages.get(WndGameInProgress.class, snap.dailyReplay ? "replay" : "daily");
		if (snap.customSeed != null && !snap.customSeed.isEmpty()) {
			return Messages.get(WndGameInProgress.class, "seed", snap.customSeed);
		}
		if (snap.lockedGate) return Messages.get(WndGameInProgress.class, "locked");
		if (snap.relaxed) return Messages.get(WndGateMarks.class, "relaxed");
		return null;
	}

	public static int summaryColor(RunSnapshot snap) {
		// A relaxed run has no case of its own here, so it gets the last colour, the same as any
		// run matching no earlier check.
		if (snap.daily) return 0xF2C94C;
		if (snap.customSeed != null && !snap.customSeed.isEmpty()) return 0x8FD8FF;
		if (snap.lockedGate) return 0xB06AE0;
		return 0x70E070;
	}

	/** The run's mode icon, or null. */
	public static Sprite badgeOf(RunSnapshot snap) {
		// The icon of the run's mode when one is set.
		return snap.mode == null ? null : Icons.get(snap.mode.icon);
	}

	public static String stateLabel(RunSnapshot snap) {
		return summaryOf(snap);
	}

	public static int stateColor(RunSnapshot snap) {
		// Grey whenever summaryOf gives null, including for a null snapshot, so summaryColor is
		// only reached with a non-null one.
		return summaryOf(snap) == null ? 0x999999 : summaryColor(snap);
	}
}
