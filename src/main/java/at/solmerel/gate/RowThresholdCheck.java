/*
 * IntPredicate that reports whether its fixed threshold reaches the row's threshold at the given
 * index; each kind runs the same comparison.
 */
package at.solmerel.gate;

import java.util.function.IntPredicate;

public final class RowThresholdCheck implements IntPredicate {
	public final int threshold;
	public final BadgeTables.Row row;
	public RowThresholdCheck( int threshold, BadgeTables.Row row, int kind ) { this.threshold = threshold; this.row = row; this.kind = kind; }
	public final int kind;
	@Override public final boolean test( int index ) {
		switch ( kind ) {
			// Example: threshold 5 against a row threshold of 3 gives true, and against 6 gives
			// false; an index outside row.thresholds throws.
			case 0: return threshold >= row.thresholds[ index ];
			case 1: return threshold >= row.thresholds[ index ];
			default: return threshold >= row.thresholds[ index ];
		}
	}
}
