package unnamed;

import at.solmerel.gate.actors.mobs.npcs.Solmerel;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndGuildList;

/**
 * Game-thread work on a heap; type 2 offers a for-sale heap's item in a list window, bought
 * through Solmerel's sale entry at its buy price.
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
		case 2: {
			Item item = heap.peek();
			GameScene.show(new WndGuildList(null, Messages.titleCase(item.title()), heap.title(),
					new WndGuildList.Entry[]{new Solmerel.SaleEntry(item, item.buyPrice(), heap)}));
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
