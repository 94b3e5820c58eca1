/*
 * Mudling variant that leaves mud behind when it is forcibly moved off a cell the level marks as
 * not visited.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.MudPatch;
import at.solmerel.gate.scenes.GameScene;

import unnamed.BuffSource;

public class DirtMudling extends Mudling {
	{
		hpScale = 1.05f;
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "mudling_dirt";
	}

	@Override
	public final void move(final int to, final boolean force) {
		// from must be read before super.move, which may change pos.
		final int from = pos;
		super.move(to, force);
		// Needs a forced move, a real change of position and an unvisited source cell; a forced
		// move that fails leaves pos equal to from and seeds nothing.
		if (force && from != pos && !Run.instance.level.visited[from]) {
			GameScene.add(Blob.seedWithSupplier(from, 4, MudPatch.class,
					new BuffSource(25)));
		}
	}
}
