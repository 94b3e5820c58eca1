package at.solmerel.gate.actors;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Index of chars by cell. slots records the cell each char was filed under, or -1 when it has
 * none.
 */
public class Occupancy<T extends Char> {
	public final Class<T> type;

	//Maps char values to their cell location
	//Supports multiple characters per cell
	public final IdentityHashMap<Char, Integer> slots = new IdentityHashMap<Char, Integer>();
	/**
	 * Index is the cell. A null entry means the cell is empty. The list grows on demand.
	 */
	public ArrayList<ArrayList<Char>> cells = new ArrayList<ArrayList<Char>>();

	public Occupancy(Class<T> type )
	{
		this.type = type;
	}

	//Tracked character
	public final synchronized Char getAt( int cell ) {
		return findAt( cell,true );
	}

	public final synchronized void clear() {
		for( Char chr : slots.keySet() )
		{
			chr.occupancies.remove( this );
		}
		slots.clear();
		cells = new ArrayList<ArrayList<Char>>();
	}

	//Returns the char standing on the cell, rebuilding the tables once if they are outdated
	public final Char findAt(int cell, boolean searchAgain) {

		//The internal array has not been sized for this cell
		if( cell < 0 || cell >= cells.size() ) {
			return null;
		}

		//Cell is empty
		if( cells.get(cell) == null ) {
			return null;
		}

		ArrayList<Char> chars = cells.get(cell);

		boolean obsolete = false;
		for( int i = 0; i < chars.size(); i++ ) {
			Char chr = chars.get(i);
			// Several chars may be filed under a cell, and the first one actually standing there
			// is returned.
			if( chr.pos == cell ) {
				return type.cast(chr);
			} else {
				obsolete = true;
			}
		}

		//Outdated occupancy tables detected, refresh everything.
		if( obsolete && searchAgain ) {
			ArrayList<Char> all = new ArrayList<Char>(slots.keySet());
			cells = new ArrayList<ArrayList<Char>>();

			for( Char chr : all ) {
				slots.put(chr,-1);
				addAt( chr.pos, chr );
			}

			return findAt( cell, false );
		}

		return null;
	}

	public final synchronized void removeChar( Char chr ) {
		// Removes the char from its recorded cell, not its current pos, since pos may have changed
		// since it was filed.
		Integer slot = slots.remove(chr);
		if (slot == null)
			return;

		chr.occupancies.remove( this );
		removeAt( slot, chr );
	}

	public final void removeAt( int cell, Char chr ) {
		if( cell < 0 || cell >= cells.size() ) {
			return;
		}
		if( cells.get(cell) == null ) {
			return;
		}

		ArrayList<Char> chars = cells.get(cell);

		for( int i = 0; i < chars.size(); i++) {
			if( chars.get(i) == chr) {
				chars.remove(i);
				break;
			}
		}

		// An emptied list is replaced by null so lookups treat the cell as empty.
		if( chars.isEmpty() ) {
			cells.set( cell, null );
		}
	}

	// Track occupancy of a new char, if not already tracked
	// Automatically calculates position.
	public final synchronized void add( Char chr ) {
		if( slots.containsKey(chr) ) return;

		slots.put(chr, -1);
		chr.occupancies.add( this );
		addAt( chr.pos, chr );
	}

	/**
	 * A negative cell is recorded in slots but not placed in cells. The method is not
	 * synchronized, so callers hold the lock.
	 */
	public final void addAt( int cell, Char chr ) {
		slots.put(chr, cell);

		//invalid cell
		if( cell < 0 ) return;

		//Ensure array is large enough for the cell to track.
		cells.ensureCapacity(cell+1);
		while( cells.size() <= cell ) {
			cells.add(null);
		}
		if (cells.get(cell) == null) {
			cells.set( cell, new ArrayList<Char>(1) );
		}
		cells.get(cell).add( chr );
	}
}
