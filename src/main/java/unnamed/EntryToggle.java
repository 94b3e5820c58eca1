package unnamed;

import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.scenes.alliance.RescueLedgerList;

import java.util.function.BooleanSupplier;

/**
 * A rescued hunter's flags in the ledger; type 0: the choose button shows (they can join, or are
 * the companion and can be sent off: ActionTask 10 toggles); type 1: they are the companion.
 */
public final class EntryToggle implements BooleanSupplier {
	public final RescueLedger.Entry entry;
	public final int type;

	public EntryToggle(RescueLedger.Entry entry, int type) {
		this.entry = entry;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return entry.isAvailable() || RescueLedgerList.isCurrent(entry);
		case 1:
			return RescueLedgerList.isCurrent(entry);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
