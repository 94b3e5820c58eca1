package at.solmerel.gate.visuals;

public class Node {
	
	public boolean visible = true;
	public boolean active = true;
	public boolean drawable = true;
	
	public Layer parent;
	public View view;
	
	public void draw(){}
	
	public void update(){}
	
	/**
	 * Hides this node and removes it from its parent layer,
	 * leaving an empty slot in the layer's children list.
	 */
	public final void destroy() {
		// hide() bumps the parent's hiddenCount first, and removeChild takes it back off for the
		// now-invisible node, so the count nets to zero.
		hide();
		if (parent != null) {
			parent.removeChild( this );
		}
	}
	
	public final View getView() {
		// The first view found up the tree is cached. The View.current fallback is not cached, so
		// a view set on an ancestor later is still picked up.
		if (view == null) {
			Node n = this;
			View found;
			do {
				found = n.view;
				if (found != null) {
					break;
				}
				n = n.parent;
			} while (n != null);
			if (found == null) {
				return View.current;
			}
			view = found;
		}
		return view;
	}
	
	public void hide() {
		// Only a real state change touches the parent's hiddenCount, so repeated hide calls count
		// once.
		if (visible) {
			visible = false;
			if (parent != null) {
				parent.hiddenCount++;
			}
		}
	}
	
	public void show() {
		if (!visible) {
			visible = true;
			if (parent != null && parent.hiddenCount > 0) {
				parent.hiddenCount--;
			}
		}
	}
	
	// checks the ancestors only, not this node itself
	public final boolean isVisibleInTree() {
		for( Node n = parent; n != null; n = n.parent ) {
			// An ancestor that is inactive or not drawable also counts as hidden.
			if (!n.visible || !n.active || !n.drawable) {
				return false;
			}
		}
		return true;
	}
	
	public void detach() {
		if (parent != null) {
			// Removes the list entry outright, leaving no null slot behind.
			parent.removeNode( this );
		}
	}
	
	public void onRemoved() {}
}
