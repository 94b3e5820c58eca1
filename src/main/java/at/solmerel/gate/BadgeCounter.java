/*
 * IntSupplier whose kind picks the count it reports: 0 gives Document.GATE_MURALS.foundCount(), 1
 * the number of known inscription recipes, and any other kind the ordinal of
 * HunterProfile.highestRank().
 */
package at.solmerel.gate;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.journal.Document;

import java.util.function.IntSupplier;

public final class BadgeCounter implements IntSupplier {
	public final int kind;
	public BadgeCounter( int kind ) { this.kind = kind; }
	@Override public final int getAsInt() {
		switch ( kind ) {
			case 0: return Document.GATE_MURALS.foundCount();
			case 1: return Inscriptions.knownRecipes().size();
			default: return HunterProfile.highestRank().ordinal();
		}
	}
}
