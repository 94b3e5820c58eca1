/*
 * Adds an item to a level at a cell and returns the heap that holds it. If the cell is secret or
 * solid, findDropCell searches outward ring by ring for another cell. An item dropped on a locked
 * or crystal chest is sent again, by a recursive call, to a random neighbouring cell. After the
 * drop, the cell is refreshed if a GameScene is showing and the level is the one being played.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

final class ItemDrop {

	private ItemDrop() {}

	public static Heap dropItemAt( Level l, Item item, int cell ) {
        // A null item gets a new empty heap that is never added to the level.
        if (item == null) return new Heap();
        boolean willDespawn = l.dropRules.allowsDrop(l, item, cell);

		// This cell is hidden! find alternative.
		if (l.secret[cell]) {
			// The search goes at most 12 rings out and may pass through secret cells. If it finds
			// nothing, the item stays on the secret cell.
			int c2 = findDropCell(l, cell, 12, true);
			if (c2 != -1) cell = c2;
		}

		if (l.solid[cell]) {
			// This cell is blocking! find alternative.
			int c2 = findDropCell(l, cell, Integer.MAX_VALUE, false);
			// With no ring limit, the search ends only when the reachable region runs out. On -1
			// the item stays on the solid cell.
			if (c2 != -1) cell = c2;
		}

		Heap heap = l.heaps.get(cell);
		if (heap == null) {
			heap = new Heap();
			// The heap is visible only when l is the current run's level and the cell is visible.
			heap.visible = (Run.instance.level == l && l.visible[cell]);
            heap.pos = cell;
            heap.addItem(item);

            // When allowsDrop returns false and the cell has terrain code 14 or is marked avoid,
            // the heap is not stored. The item goes to Gate.addItemToNextFloor, but the returned
            // heap still holds it.
            if (!willDespawn && (l.map[cell] == 14 || l.avoid[cell])) {
                Gate.addItemToNextFloor(item);
                GameScene.showRelocated(heap);
            } else {
                l.heaps.put(cell, heap);
                GameScene.showDropped(heap);
            }
		} else if (heap.type == Heap.Type.LOCKED_CHEST || heap.type == Heap.Type.CRYSTAL_CHEST) {
			ArrayList<Integer> candidates = new ArrayList<>();
            // These are the eight neighbours in a row-major grid. For width 32 they are -33, -32,
            // -31, -1, +1, 31, 32 and 33.
            int[] offsets = new int[]{ -l.width-1, -l.width, -l.width+1, -1, +1, l.width-1, l.width, l.width+1 };
			for( int n : offsets ) {
				int cell2 = cell + n;
				// A neighbour counts if it is in range and is passable or has terrain code 15 or
				// 16. The recursive drop may land on another chest and branch again.
				if (cell2 >= 0 && cell2 < l.length
						&& (l.passable[cell2] || (l.map[cell2] == 15 || l.map[cell2] == 16))) {
					candidates.add(cell2);
				}
			}
			if (!candidates.isEmpty()) {
				return dropItemAt(l, item, Random.pickRandom(candidates));
			} else {
				// If no neighbour qualifies, the item joins the chest's heap.
				heap.addItem(item);
			}
		} else {
			heap.addItem(item);
		}

		if (Game.currentStage instanceof GameScene && Run.instance.level == l) {
			l.refreshCell(cell);
		}

		return heap;
	}

	/**
	 * Runs a breadth-first search one layer per loop, for at most visit layers. It returns the
	 * lowest-index qualifying cell in the first layer that has one, or -1.
	 */
	public static int findDropCell( Level l, int from, int visit, boolean canHiddenVisit) {
        int[] offsets = new int[]{ -l.width-1, -l.width, -l.width+1, -1, +1, l.width-1, l.width, l.width+1 };

		boolean[] visited = new boolean[l.length];

		ArrayList<Integer> queue = new ArrayList<>();
		queue.add(from);
		visited[from] = true;

		for( int i = 0; i < visit && !queue.isEmpty(); i++ ) {
			int bestCanDropAt = -1;
			ArrayList<Integer> queue2 = new ArrayList<>();
			for (int cell : queue) {
				for( int n : offsets ) {
					int c = cell + n;
					if (c >= 0 && c < l.length && !visited[c]) {
						boolean canReach = l.passable[c] && !l.solid[c];
						// Secret cells are crossed only when canHiddenVisit is true, and the check
						// below never picks them.
						if (canReach || (canHiddenVisit && l.secret[c])) {
							visited[c] = true;
							queue2.add(c);
							// A drop cell must be reachable and must not be secret, avoided, a
							// chasm edge or terrain code 14.
							if (canReach
								&& !l.secret[c]
								&& !l.avoid[c]
								&& !Terrain.isChasmEdge(l.map[c])
                                && l.map[c] != 14
                                && (bestCanDropAt == -1 || c < bestCanDropAt )) {
								bestCanDropAt = c;
							}
						}
					}
				}
			}
			if (bestCanDropAt != -1) return bestCanDropAt;
			queue = queue2;
		}

		return -1;
	}

}
