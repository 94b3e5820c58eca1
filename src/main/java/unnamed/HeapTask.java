package unnamed;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndInfoItem;

/**
 * Game-thread work on a heap; type 2 opens the heap's window, which offers a for-sale item's
 * purchase.
 */
public final class HeapTask implements Callback {
	public final int type;
	public final Heap heap;

	public HeapTask(int type, Heap heap) {
		this.type = type;
		this.heap = heap;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 2:
			GameScene.show(new WndInfoItem(heap));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
