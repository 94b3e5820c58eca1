/*
 * Function that casts its argument to BadgeTables.ClassAwards and returns firstBadge when kind is
 * 0, or secondBadge for any other kind.
 */
package at.solmerel.gate;

import java.util.function.Function;

public final class AwardSelector implements Function {
	public final int kind;
	public AwardSelector( int kind ) { this.kind = kind; }
	@Override public final Object apply( Object t ) {
		BadgeTables.ClassAwards awards = (BadgeTables.ClassAwards) t;
		switch ( kind ) {
			case 0: return awards.firstBadge;
			default: return awards.secondBadge;
		}
	}
}
