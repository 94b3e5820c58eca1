/*
 * Ordered container of child Nodes that updates and draws them in list order. removeChild leaves a
 * null in the list and counts it in emptySlots, and add fills such gaps from freeScan onward.
 * removeNode and raise instead shift the list, and addToBack and addToFront move the child to an
 * end. hiddenCount tracks invisible children, and Node.hide and show adjust it too. obtain uses it
 * to reuse a hidden child of the requested class, round-robin from cursor, before constructing a
 * new one.
 */
package at.solmerel.gate.visuals;

import java.util.ArrayList;

public class Layer extends Node {
	
	public final ArrayList<Node> children = new ArrayList<>();
	// the same list under the name the callers use
	public final ArrayList<Node> members = children;
	public int emptySlots;
	public int freeScan;
	public int hiddenCount;
	public int cursor;
	
	public final void add( Node child ) {
		// Adding a child that is already here does nothing; a child from another layer is first
		// removed from it with removeNode.
		if (child.parent != this) {
			if (child.parent != null) {
				child.parent.removeNode( child );
			}
			child.parent = this;
			int slot = -1;
			if (emptySlots > 0) {
				for( int i = freeScan; i < children.size(); i++ ) {
					if (children.get( i ) == null) {
						slot = i;
						emptySlots--;
						freeScan = i + 1;
						break;
					}
				}
				// No null was found from freeScan onward, so the gap counters are reset and the
				// child is appended.
				if (slot < 0) {
					emptySlots = 0;
					freeScan = children.size();
				}
			}
			if (slot >= 0) {
				children.set( slot, child );
			} else {
				children.add( child );
			}
			if (!child.visible) {
				hiddenCount++;
			}
		}
	}
	
	/**
	 * add may place the child in a gap; it is then moved to index 0, so it draws first and sits
	 * behind the rest.
	 */
	public final void addToBack(Visual visual) {
		add(visual);
		children.remove(visual);
		children.add(0, visual);
	}
	
	public final void addToFront(Node child) {
		add(child);
		children.remove(child);
		children.add(child);
	}
	
	// raise child to top without reparenting
	public final void raise( Node child ) {
		int idx = children.indexOf( child );
		if (idx >= 0) {
			children.remove( idx );
			freeScan = Math.min( freeScan, idx );
			children.add( child );
		}
	}
	
	public final void removeChild( Node child ) {
		int idx = children.indexOf( child );
		if (idx >= 0) {
			children.set( idx, null );
			emptySlots++;
			freeScan = Math.min( freeScan, idx );
			if (!child.visible && hiddenCount > 0) {
				hiddenCount--;
			}
			if (child.parent == this) {
				child.parent = null;
				child.onRemoved();
			}
		}
	}
	
	/** internal removal — removes entry without nulling (used by detach) */
	public final void removeNode( Node child ) {
		int idx = children.indexOf( child );
		if (idx >= 0) {
			children.remove( idx );
			freeScan = Math.min( freeScan, idx );
			if (!child.visible && hiddenCount > 0) {
				hiddenCount--;
			}
			if (child.parent == this) {
				child.parent = null;
				child.onRemoved();
			}
		}
	}
	
	public final <T extends Node> T obtain( Class<T> type ) {
		if (hiddenCount > 0) {
			int n = children.size();
			for( int i = 0; i < n; i++ ) {
				// The scan starts at cursor and wraps, so repeated calls hand out different hidden
				// children; with 4 children and cursor 3 it checks 3, 0, 1, 2.
				int idx = (cursor + i) % n;
				Node entry = idx < children.size() ? children.get( idx ) : null;
				if (entry != null && !entry.visible && entry.getClass() == type) {
					cursor = idx + 1;
					return type.cast( entry );
				}
			}
		}
		try {
			// With no hidden match, a new instance is made through the no-arg constructor and
			// added; a class without one raises RuntimeException.
			T fresh = type.getDeclaredConstructor().newInstance();
			add( fresh );
			return fresh;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException( "cannot recycle " + type.getName() + ": no no-arg constructor", e );
		}
	}
	
	public void clear() {
		for( Node child : children ) {
			if (child != null && child.parent == this) {
				child.parent = null;
				child.onRemoved();
			}
		}
		children.clear();
		emptySlots = 0;
		freeScan = 0;
		hiddenCount = 0;
		cursor = 0;
	}
	
	@Override
	public void update() {
		if (!active || !visible) {
			return;
		}
		int hidden = 0;
		for( int i = 0; i < children.size(); i++ ) {
			Node child = children.get( i );
			if (child != null && child.visible && child.active) {
				child.update();
			}
			if (child != null && !child.visible) {
				hidden++;
			}
		}
		// Recounting on every update makes hiddenCount match the children's current visible flags,
		// even when a flag was set directly.
		hiddenCount = hidden;
	}
	
	@Override
	public void draw() {
		if (!drawable || !visible) {
			return;
		}
		for( int i = 0; i < children.size(); i++ ) {
			Node child = children.get( i );
			if (child != null && child.visible && child.drawable) {
				child.draw();
			}
		}
	}
	
	@Override
	public void detach() {
		// Iterates a copy because each child's detach calls removeNode on this layer, which shifts
		// children.
		for( Node child : new ArrayList<>( children ) ) {
			if (child != null) {
				child.detach();
			}
		}
		children.clear();
		emptySlots = 0;
		freeScan = 0;
		hiddenCount = 0;
		cursor = 0;
		super.detach();
	}
	
	@Override
	public final void onRemoved() {
		for( Node child : children ) {
			if (child != null) {
				child.onRemoved();
			}
		}
	}

	public final void bringToFront( Node child ) {
		addToFront( child );
	}

	public final void push( Node child ) {
		addToFront( child );
	}
}
