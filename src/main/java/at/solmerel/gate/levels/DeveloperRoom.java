package at.solmerel.gate.levels;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.actors.mobs.npcs.Solmerel;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndNotebook;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The developer's room, reached by a run on the developer's seed: a quiet study with its keeper,
 * a notebook on the desk and a door that leaves the run. Nothing here can be fought or taken.
 */
public class DeveloperRoom extends Level implements ViewOnly {

	/** The seed that leads to this room: the keeper's name. */
	private static final String SEED = "SOLMEREL";

	/** The notebook's pages, in order. */
	public static final List<String> files = new ArrayList<>();

	private static final int WIDTH = 11;
	private static final int HEIGHT = 9;

	public boolean sleeping;
	public int floorIndex = -1;

	public static boolean isDeveloperSeed(String seed) {
		return seed != null && seed.trim().equalsIgnoreCase(SEED);
	}

	public static boolean isActive() {
		return Run.instance != null && isDeveloperSeed(Run.instance.seedText);
	}

	@Override
	public boolean build() {
		setSize(WIDTH, HEIGHT);
		for (int y = 1; y < HEIGHT - 1; y++) {
			for (int x = 1; x < WIDTH - 1; x++) {
				map[x + y * WIDTH] = 5;
			}
		}
		// the desk with the notebook, and the way out below
		map[deskCell()] = 25;
		int entrance = WIDTH / 2 + (HEIGHT - 2) * WIDTH;
		map[entrance] = 20;
		transitions.add(new LevelTransition(this, entrance, LevelTransition.Type.SURFACE));

		sleeping = Solmerel.isMorningHour();
		Solmerel keeper = new Solmerel();
		keeper.placeAt(WIDTH / 2 + 3 * WIDTH);
		mobs.add(keeper);
		return true;
	}

	private int deskCell() {
		return WIDTH / 2 + 2 * WIDTH;
	}

	/** The first floor a visitor may look at from here. */
	public int firstFloor() {
		return 1;
	}

	/** Leaves the room for a look at another floor of the run. */
	public void travelTo(int floor) {
		floorIndex = floor;
		InterlevelScene.returnDepth = floor;
		InterlevelScene.trip = InterlevelScene.Trip.RETURN;
		Game.requestScene(InterlevelScene.class, null);
	}

	/** Examining the desk opens the notebook; the door asks whether to end the visit. */
	public void inspect(int cell) {
		if (cell == deskCell()) {
			GameScene.show(new WndNotebook());
		} else if (map[cell] == 20) {
			GameScene.show(new LeaveWindow(null, Messages.get(DeveloperRoom.class, "leave_title"),
					Messages.get(DeveloperRoom.class, "leave_message"),
					new String[]{Messages.get(DeveloperRoom.class, "leave_yes"), Messages.get(DeveloperRoom.class, "leave_no")}));
		}
	}

	@Override
	public String tileName(int tile) {
		return tile == 25 ? Messages.get(DeveloperRoom.class, "desk_name") : super.tileName(tile);
	}

	@Override
	public String tileDesc(int tile) {
		return tile == 25 ? Messages.get(DeveloperRoom.class, "desk_desc") : super.tileDesc(tile);
	}

	static class LeaveWindow extends WndOptions {

		public LeaveWindow(Sprite sprite, String s, String message, String[] options) {
			super(sprite, s, message, options);
		}

		@Override
		public final void onSelect(int i) {
			// Only the first option acts: it clears the level cache, deletes the selected slot's
			// game and returns to the guild scene. Other choices do nothing here.
			if (i == 0) {
				Level.resetCache();
				RunPersistence.deleteGame(GamesInProgress.selectedSlot, true);
				Game.requestScene(GuildScene.class, null);

			}
		}
	}
}
