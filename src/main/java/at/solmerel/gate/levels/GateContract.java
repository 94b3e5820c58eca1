/*
 * Lists run contracts, each with a minimum depth and a flag for monarch-only use. Helper methods
 * look up their localized text, check whether the current run holds a contract, read the saved
 * selection, and filter the contracts a hero may pick.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;
import java.util.Locale;

public enum GateContract {

    THIN_RATIONS(0, false),

    CHAMPION_HOST(0, false),

    UNMENDED(1, true),

    BARED_FANGS(2, false),

    IRON_MASTERS(3, false);

	public final int  minDepth;
	public final boolean monarchOnly;

	GateContract( int minDepth, boolean monarchOnly ) {
		this.minDepth = minDepth;
		this.monarchOnly = monarchOnly;
	}

	public final String getTitle() {
		// Locale.ROOT keeps the lower-casing, and so the message key, the same under any default
		// locale.
		return Messages.get( GateContract.class,
							 name().toLowerCase( Locale.ROOT ));
	}

	public final String getDescription() {
		return Messages.get( GateContract.class,
							 name().toLowerCase( Locale.ROOT ) + "_desc" );
	}

	public static ArrayList<GateContract> registry = new ArrayList<>();

	public static boolean isActive( GateContract c ) {
		return Run.instance
				  .statistics
				  .gateContract
				  .contains( c.name() );
	}

	public static ArrayList<GateContract> loadSaved() {
		ArrayList<GateContract> active = new ArrayList<>();
		String raw = at.solmerel.gate.persistence.GameSettings.getString("gate_contract", "");
		// The saved setting is a comma-separated list of names. Spaces around names are trimmed,
		// unknown names are ignored and repeated names are added once, so an empty setting gives
		// an empty list.
		for( String part : raw.split(",") ) {
			for ( GateContract c : GateContract.values() ) {
				if ( c.name().equals( part.trim() ) &&
						!active.contains( c ) ) {
					active.add( c );
				}
			}
		}
		return active;
	}

	public static ArrayList<GateContract> availableFor(
			int depth, HeroClass hero ) {
		ArrayList<GateContract> list = new ArrayList<>();
		for (GateContract c : GateContract.values()) {
			if (c.minDepth <= depth) {
				// At depth 1 a non-monarch hero gets THIN_RATIONS and CHAMPION_HOST, while
				// UNMENDED also needs the monarch class.
				if (!c.monarchOnly || hero == HeroClass.MONARCH) {
					list.add(c);
				}
			}
		}
			return list;
	}

}
