/*
 * Spawns up to two mirror images on free cells next to the reader. Each passable neighbour with no
 * occupant is a candidate, the candidates are shuffled, and the first two each get an image tied
 * to the reader by its serial.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.npcs.MirrorImage;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;

/** Calls up two images of the reader beside it, which fight for it. */
public class ScrollOfMirrorImage extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		ArrayList<Integer> cells = new ArrayList<>();
		for (int n : Nav.neighbourOffsets) {
			int c = curUser.pos + n;
			if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
				cells.add(c);
			}
		}
		at.solmerel.gate.utils.Random.shuffle(cells);
		// Stops at two images or at the number of free cells. With one free neighbour only one
		// image appears, and with none the scroll is still used up.
		for (int i = 0; i < 2 && i < cells.size(); i++) {
			MirrorImage image = new MirrorImage();
			image.hero = curUser;
			image.ownerId = curUser.ensureSerial();
			image.pos = cells.get(i);
			GameScene.addMob(image);
			ScrollOfTeleportation.appear(image);
		}
		finishReading();
	}
}
