package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.utils.Callback;

/**
 * Work a shop entry hands to the game thread. Case 0: the trader's list opens again after a sale.
 */
final class EntryTask implements Callback {

	public final int kind;
	public final GateTrader.WareEntry entry;

	EntryTask(int kind, GateTrader.WareEntry entry) {
		this.kind = kind;
		this.entry = entry;
	}

	@Override
	public void call() {
		switch (kind) {
			case 0:
				entry.trader.openShop();
				break;
		}
	}
}
