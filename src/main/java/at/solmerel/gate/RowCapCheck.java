package at.solmerel.gate;

import at.solmerel.gate.items.Item;

import java.util.function.IntPredicate;

/** IntPredicate that checks an item, or the rankings, against a row's thresholds. */
public final class RowCapCheck implements IntPredicate {
	public final Object data;
	public final int kind;
	public final BadgeTables.Row row;

	/** Checks the rankings against the row's thresholds or the given caps. */
	public RowCapCheck( BadgeTables.Row row, int[] caps ) {
		this.kind = 1;
		this.row = row;
		this.data = caps;
	}
	/**
	 * Both branches index row.thresholds[i]. Branch 1 also indexes caps[i], so caps must be at
	 * least as long as the range of tested indices.
	 */
	@Override public final boolean test( int i ) {
		switch ( kind ) {
			case 0:
				Item it = (Item) data;
				return it.level() >= row.thresholds[ i ];
			default:
				int[] caps = (int[]) data;
				Rankings r = Rankings.INSTANCE;
				// Passes when either games played reaches the threshold or games won reaches the
				// cap. For example, 3 wins with a cap of 3 passes even with few games played.
				return r.totalNumber >= row.thresholds[ i ] || r.wonNumber >= caps[ i ];
		}
	}

	/** Checks the item's level against the row's thresholds. */
	public RowCapCheck( Item data, BadgeTables.Row row ) {
		this.kind = 0;
		this.data = data;
		this.row = row;
	}
}
