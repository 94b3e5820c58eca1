package unnamed;

import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.windows.WndDebug;

/**
 * The debug window's floor moves: type 0 goes up a floor, 1 down a floor, 2 to the run's last
 * floor, where its boss waits.
 */
public final class DebugFloorCommand implements Runnable {
	public final WndDebug window;
	public final int type;

	public DebugFloorCommand(WndDebug window, int type) {
		this.window = window;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			InterlevelScene.trip = InterlevelScene.Trip.ASCEND;
			break;
		case 1:
			InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
			break;
		case 2:
			InterlevelScene.trip = InterlevelScene.Trip.RETURN;
			InterlevelScene.returnDepth = GateProfile.profileFor(Run.instance.gameMode).rollCount();
			InterlevelScene.returnBranch = Run.instance.branch;
			InterlevelScene.returnPos = -1;
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
		window.dismiss();
		Game.requestScene(InterlevelScene.class, null);
	}
}
