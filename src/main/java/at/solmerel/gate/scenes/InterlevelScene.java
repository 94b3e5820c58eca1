package at.solmerel.gate.scenes;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.LevelFactory;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.WrappedText;

import java.io.IOException;

/**
 * The scene between floors: it shows what is happening, builds or loads the floor the trip leads
 * to on a thread of its own, puts the hero there and then switches to the game scene. A failure
 * is reported and leads back to the title.
 */
public class InterlevelScene extends UiScene {

	public enum Trip {
		DESCEND, ASCEND, CONTINUE, RESURRECT, RETURN, FALL, CURSED_WAND
	}

	public static Trip trip = Trip.DESCEND;
	// the transition the hero took, when the trip goes through one
	public static LevelTransition transition;
	public static int returnDepth;
	public static int returnBranch;
	public static int returnPos = -1;

	public enum Phase {
		LOADING, DONE, FAILED
	}

	public volatile Phase phase = Phase.LOADING;
	public volatile Throwable error;
	public Thread worker;
	public WrappedText message;

	@Override
	public void create() {
		super.create();
		message = createText(9, Messages.get(InterlevelScene.class, trip.name().toLowerCase(java.util.Locale.ROOT)));
		message.setPosition((uiView.viewWidth - message.width) / 2f, (uiView.viewHeight - message.height) / 2f);
		align(message);
		add(message);

		worker = new Thread(() -> {
			try {
				travel();
				phase = Phase.DONE;
			} catch (Throwable t) {
				error = t;
				phase = Phase.FAILED;
			}
		});
		worker.start();
	}

	/** Builds or loads the floor of the trip and enters it. */
	public static void travel() throws IOException {
		Run run = Run.instance;
		switch (trip) {
			case DESCEND:
				if (run.hero == null) {
					Run.newGame();
					Gate.enterLevel(LevelFactory.create(), -1);
				} else {
					leaveFloor();
					if (transition != null) {
						run.depth = transition.destDepth;
						run.branch = transition.destBranch;
					} else {
						run.depth++;
					}
					arrive(-1);
				}
				break;
			case FALL:
			case CURSED_WAND:
				leaveFloor();
				run.depth++;
				Gate.enterLevel(floor(), -1);
				break;
			case ASCEND:
				leaveFloor();
				if (transition != null) {
					run.depth = transition.destDepth;
					run.branch = transition.destBranch;
				} else {
					run.depth--;
				}
				arrive(-2);
				break;
			case RETURN:
				leaveFloor();
				run.depth = returnDepth;
				run.branch = returnBranch;
				Gate.enterLevel(floor(), returnPos);
				break;
			case CONTINUE:
				RunPersistence.loadGame(GamesInProgress.selectedSlot);
				Gate.enterLevel(floor(), Run.instance.hero.pos);
				break;
			case RESURRECT:
				// the same floor, built anew; the hero comes back at its entrance
				run.level = null;
				Gate.enterLevel(LevelFactory.create(), -1);
				break;
		}
		transition = null;
	}

	/** Enters the trip's floor at the transition of the type the taken one leads to, else at pos. */
	private static void arrive(int pos) throws IOException {
		Level level = floor();
		LevelTransition dest = transition == null || transition.destType == null ? null : level.getTransition(transition.destType);
		Gate.enterLevel(level, dest == null ? pos : dest.centerCell());
	}

	/** Saves the floor being left so that coming back loads it. */
	public static void leaveFloor() throws IOException {
		if (Run.instance.level != null) {
			Level.beforeTransition();
			RunPersistence.saveLevel(GamesInProgress.selectedSlot);
		}
	}

	/** The floor of the run's depth and branch: the saved one when it was built before. */
	public static Level floor() throws IOException {
		Run run = Run.instance;
		Integer key = run.branch * 1000 + run.depth;
		if (run.generatedLevels.contains(key)) {
			try {
				Level saved = RunPersistence.loadLevel(GamesInProgress.selectedSlot);
				if (saved != null) return saved;
			} catch (IOException e) {
				Game.reportError(e);
			}
		}
		return LevelFactory.create();
	}

	@Override
	public void update() {
		super.update();
		if (phase == Phase.DONE) {
			phase = Phase.LOADING;
			Game.requestScene(GameScene.class, null);
		} else if (phase == Phase.FAILED) {
			phase = Phase.LOADING;
			Game.reportError(error);
			Game.requestScene(TitleScene.class, null);
		}
	}

	@Override
	public void onBackPressed() {
		// nothing leaves the scene while the floor is being built
	}
}
