package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.GameScene;

/** A section of the debug window: opens the list of its commands and runs the one chosen. */
public final class DebugTitledAction implements Runnable {

	public final WndDebug debug;
	public final String name;
	public final String[] commands;
	public final Runnable[] actions;

	public DebugTitledAction(WndDebug debug, String name, String[] commands, Runnable[] actions) {
		this.debug = debug;
		this.name = name;
		this.commands = commands;
		this.actions = actions;
	}

	@Override
	public void run() {
		GameScene.show(new WndOptions(null, name, "", commands) {
			@Override
			public void onSelect(int index) {
				actions[index].run();
			}
		});
	}
}
