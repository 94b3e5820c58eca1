package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndGuildList;

/**
 * Work Solmerel hands to the game thread. Case 1: once her message is closed, the ware on her
 * counter is offered for sale.
 */
final class NpcTask implements Callback {

	public final int kind;
	public final Solmerel npc;

	NpcTask(int kind, Solmerel npc) {
		this.kind = kind;
		this.npc = npc;
	}

	@Override
	public void call() {
		switch (kind) {
			case 1: {
				Heap heap = npc.findItemForSale();
				if (heap == null) return;
				Item item = heap.peek();
				GameScene.show(new WndGuildList(null, Messages.titleCase(npc.name()),
						Messages.get(Solmerel.class, "for_sale"),
						new WndGuildList.Entry[]{new Solmerel.SaleEntry(item, item.buyPrice(), heap)}));
				break;
			}
		}
	}
}
