/*
 * Named input actions. Each constructed action adds itself to allActions, and KeyBindings searches
 * that list by name when it loads bindings.
 */
package at.solmerel.gate.input;

import java.util.ArrayList;

public class GameAction {

	public static final ArrayList<GameAction> allActions = new ArrayList<>();

	public static final GameAction none = new GameAction("none");

	public static final GameAction back = new GameAction("back");
	public final String name;

	public GameAction(String name) {
		this.name = name;
		synchronized (allActions) {
			allActions.add(this);
		}
	}

	public static ArrayList<GameAction> getAllActions() {
		synchronized (allActions) {
			// Copies under the lock so callers can iterate while other actions are still being
			// constructed.
			return new ArrayList<>(allActions);
		}
	}

	public static final GameAction leftClick = new GameAction("left_click");
	public static final GameAction rightClick = new GameAction("right_click");
	public static final GameAction middleClick = new GameAction("middle_click");
}
