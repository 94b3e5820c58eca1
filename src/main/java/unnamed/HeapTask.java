package unnamed;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.npcs.Shopkeeper;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndInfoItem;

import java.util.ArrayList;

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
		case 2: {
			final WndInfoItem wnd = new WndInfoItem(heap);
			final Item item = heap.peek();
			final int price = item.price();
			// the price is paid from the run's gold; the bought item goes to the pack or the hero's feet
			RedButton buy = new RedButton(8, Messages.get(Shopkeeper.class, "buy")) {
				@Override
				public void onClick() {
					wnd.hide();
					Hero hero = Run.instance.hero;
					if (Run.instance.gold < price || Run.instance.level.heaps.get(heap.pos) != heap) return;
					Run.instance.gold -= price;
					Item bought = heap.pickUp();
					if (!bought.doPickUp(hero.pos, hero)) Run.instance.level.drop(hero.pos, bought).drop();
					GLog.info(Messages.get(Shopkeeper.class, "bought", bought.name()));
				}
			};
			buy.setEnabled(heap.type == Heap.Type.FOR_SALE && Run.instance.gold >= price);
			buy.setBounds(0, 0, wnd.extraWidth, 16);
			wnd.add(buy);
			ArrayList<Widget> buttons = new ArrayList<>();
			buttons.add(buy);
			wnd.addWidgets(buttons, 16);
			GameScene.show(wnd);
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
