package unnamed;

import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.scenes.alliance.RescueLedgerList;

import java.util.function.BooleanSupplier;

/**
 * Whether a rescued hunter's row is highlighted: they are the companion and not gone.
 */
public final class SelectionSupplier implements BooleanSupplier {
	public final RescueLedger.Entry entry;
	public final boolean gone;

	public SelectionSupplier(RescueLedger.Entry entry, boolean gone) {
		this.entry = entry;
		this.gone = gone;
	}

	@Override
	public final boolean getAsBoolean() {
		return !gone && RescueLedgerList.isCurrent(entry);
	}
}
