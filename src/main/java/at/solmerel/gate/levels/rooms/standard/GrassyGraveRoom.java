/*
 * Paints a chamber where areas of tile 5 become tile 10. A tile 5 door is allowed only when the
 * other room is a PlantsRoom or another GrassyGraveRoom. A row of tomb heaps runs through the
 * centre along the longer axis. One randomly chosen index gets a Generator item and the rest get
 * gold.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Rect;

public class GrassyGraveRoom extends Chamber {

	@Override
	public final void paintArea( Level l, Room n, Rect a, int t ) {
		if (t == 5)
			t = 10;
		Painter.fillRect(l, a, t);
	}
	
	@Override
	public final boolean canPlaceDoor( Level l, Room n, Point d, int t ) {
		if (t == 5)
			return (n instanceof PlantsRoom || n instanceof GrassyGraveRoom) && super.canPlaceDoor(l, n, d, t);
		return super.canPlaceDoor(l, n, d, t);
	}
	
	@Override
	public final void paint(RegularLevel level) {
		
		paintFill(level);
		paintInsetWalls(1, 10, level);

		upgradeDoors();

		boolean tall = width() >= height();
		int longSide = tall ? width() : height();

		// Tombs sit two cells apart. With width 9 and height 5, tombs = min(4, 4) = 4, at offsets
		// −3, −1, 1 and 3 from the centre x.
		int tombs = Math.min(Math.max(width(), height()) / 2, (longSide - 1) / 2 );
		int cursed = Random.nextInt( tombs );

		Point c = getCenter();
		for (int i = 0; i < tombs; i++){

			int tombX = c.x;
			int tombY = c.y;

			// When width is at least height, tombs spread along x; otherwise they spread along y.
			if (tall) tombX += -(tombs-1) + i*2;
			else      tombY += -(tombs-1) + i*2;

			boolean blocking = false;

			for (Door d : getDoorList()) {
				if (d == null) continue;
				Point blockingPoint = moveInward(d, 1);
				if (Math.abs( blockingPoint.x - tombX) <= 1 && Math.abs( blockingPoint.y - tombY) <= 1) {
					blocking = true;
					break;
				}
			}

			// no tomb right inside a doorway
			if (blocking) continue;

			Item item;
			// If the tomb at the cursed index is skipped because of a door, no heap gets the
			// Generator item.
			if (i == cursed) {
				item = Generator.random();
			} else {
				Gold gold = new Gold();
				item = gold;
				gold.randomizeQuantity();
			}
			Heap tomb = level.drop( level.indexOf( tombX, tombY ), item );
			tomb.type = Heap.Type.TOMB;
		}
		
		placeStairs(level);
		
	}
}
