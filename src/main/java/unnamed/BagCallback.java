package unnamed;

import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndBag;

/**
 * Game-thread work for the bag window; type 9 opens the tab's bag in a new window with the same
 * item picker.
 */
public final class BagCallback implements Callback {
	public final int type;
	public final WndBag window;
	public final Bag bag;

	public BagCallback(int type, WndBag window, Bag bag) {
		this.type = type;
		this.window = window;
		this.bag = bag;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 9:
			GameScene.show(new WndBag(bag, window.picker));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
