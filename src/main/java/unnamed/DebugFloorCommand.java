package unnamed;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.windows.WndDebug;

/**
 * The debug window's floor moves: type 0 goes up a floor (none above the first), 1 down a floor, 2 to
 * the next boss floor (none past the last boss).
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
			// depth 0 is the surface, which no floor builds
			if (Run.instance.depth == 1) return;
			InterlevelScene.trip = InterlevelScene.Trip.ASCEND;
			break;
		case 1:
			InterlevelScene.trip = InterlevelScene.Trip.DESCEND;
			break;
		case 2:
			// the boss floors are the multiples of the biome length up to the last floor (LevelFactory)
			int next = (Run.instance.depth / Gate.biomeLength() + 1) * Gate.biomeLength();
			if (next <= Gate.maxFloor()) window.jumpToFloor(next);
			return;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
		window.dismiss();
		Game.requestScene(InterlevelScene.class, null);
	}
}
