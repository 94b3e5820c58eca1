/*
 * Walks MapNodes from start through end inclusive by their next links; a null start yields
 * nothing, and the third constructor argument is not stored.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks LinkedMap nodes from start to end by their next links. */
public class NodeIterator implements Iterator {
	public MapNode nextNode;
	public final MapNode end;

	public NodeIterator(MapNode start, MapNode end, int unused) {
		this.nextNode = start;
		this.end = end;
	}

	@Override
	public boolean hasNext() {
		return nextNode != null;
	}

	@Override
	public Object next() {
		MapNode node = nextNode;
		if (node == null) throw new NoSuchElementException();
		// Stopping at end keeps the walk inside the range even when end has a next node; otherwise
		// it runs until next is null.
		nextNode = node == end ? null : node.next;
		return node;
	}
}
