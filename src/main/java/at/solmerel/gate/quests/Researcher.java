/*
 * Defines a walled-in NPC and three ways of finding her a spot on a level. The NPC cannot be hurt
 * or buffed, and when the hero talks to her she opens a choice window. placeNearCenter only picks
 * an existing cell. placeWalledIn raises a full ring of masonry around a fresh spot in open
 * ground. placeInCorner closes a spot off against existing walls and undoes the walls if
 * reachability suffers. All three rely on the cell tests below, which reject indices outside the
 * map array, and each returns null when no room yields a spot.
 */
package at.solmerel.gate.quests;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.npcs.NPC;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.worlds.Masons;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.EntityFactory;

//the Researcher quest: a walled-in NPC the hero can lead out, and the ways
//of placing her cell on a level
public final class Researcher {

	/**
	 * Holds only static members and the nested NPC class, so it is never instantiated.
	 */
	private Researcher() {}

	public static class Walled extends NPC {

		{
			spriteSupplier = new EntityFactory( 3 );
			properties.add( Char.Property.IMMOVABLE );
		}

		/**
		 * Set once the call message has been logged and saved under CALLED, so the message is not
		 * repeated after a reload.
		 */
		public boolean called = false;

		@Override
		public final boolean act() {
			// The call is logged only on the first turn her cell is visible while a hero exists;
			// otherwise she just waits one turn per act.
			if ( !called && Run.instance.hero != null
					&& Run.instance.level.visible[pos] ) {
				called = true;
				GLog.highlight( Messages.get( Walled.class, "call" ) );
			}
			spend( 1.0F );
			return true;
		}

		@Override
		public final boolean interact( Char source ) {
			// She turns toward whoever interacts, but only the hero gets the dialogue; anyone else
			// gets true with nothing shown.
			sprite.turnTo( pos, source.pos );
			if ( source != Run.instance.hero ) return true;
			speak( false );
			return true;
		}

		/**
		 * From the greeting she offers three options: lead out, ask and not yet. From the walls
		 * prompt the ask option is dropped, so index 1 then means not yet. The window is built on
		 * the game thread.
		 */
		public final void speak( boolean afterNoticeOffered ) {
			String key = afterNoticeOffered ? "walls" : "hello";
			String message = Messages.get( Walled.class, key );
			String[] options = afterNoticeOffered
					? new String[]{
					Messages.get( Walled.class, "lead_out" ),
					Messages.get( Walled.class, "not_yet" )}
					: new String[]{
					Messages.get( Walled.class, "lead_out" ),
					Messages.get( Walled.class, "ask" ),
					Messages.get( Walled.class, "not_yet" )};
			Game.runOnGameThread( () -> GameScene.show( new WalledOptionsWindow(
					name(), message, options, this, afterNoticeOffered ) ) );
		}

		@Override
		public final String name() {
			return Messages.get( Walled.class, "name", "Tamsin Ardwell" );
		}

		@Override
		public final int defenseSkill( Char source ) {
			return 1000000; //never hit
		}

		@Override
		public final void damage( int damage, Object source ) {
			//takes no damage
		}

		/**
		 * Returning false refuses every buff, so no status effect ever attaches to her.
		 */
		@Override
		public final boolean addBuff( Buff buff ) {
			return false;
		}

		private static final String CALLED = "called";

		@Override
		public final void storeInBundle( Bundle bundle ) {
			super.storeInBundle( bundle );
			bundle.data.putBoolean( CALLED, called );
		}

		@Override
		public final void restoreFromBundle( Bundle bundle ) {
			super.restoreFromBundle( bundle );
			called = bundle.has( CALLED );
		}
	}

	//open floor terrain that isn't solid
	public static boolean isOpenFloor( RegularLevel level, int cell ) {
		// Only the three listed terrain codes qualify, and even those fail when the cell is solid.
		if ( cell < 0 || cell >= level.length ) return false;
		int terrain = level.map[cell];
		return (terrain == 0
				|| terrain == 1
				|| terrain == 23)
				&& !level.solid[cell];
	}

	//a floor cell you could build in the middle of: plain floor terrain, clear of
	//hazards and of mobs, heaps, traps and plants
	public static boolean isPlainFloor( RegularLevel level, int cell ) {
		// Checks one of four terrain codes first, then a passable cell that is not avoided, water,
		// secret or a pit, and finally no mob, heap, trap or plant.
		if ( cell < 0 || cell >= level.length ) return false;
		int terrain = level.map[cell];
		if ( terrain != 5
				&& terrain != 6
				&& terrain != 7
				&& terrain != 10 ) return false;
		if ( !level.passable[cell] || level.avoid[cell]
				|| level.water[cell] || level.secret[cell]
				|| level.pit[cell] ) return false;
		return level.mobs.mobAt(cell) == null
				&& level.heaps.get(cell) == null
				&& level.traps.get(cell) == null
				&& level.plants.get(cell) == null;
	}

	//passable and not blocked by an immovable occupant
	public static boolean isWalkable( RegularLevel level, int cell ) {
		// Ignores terrain type and items; a mob blocks only if it is immovable, so a cell with an
		// ordinary monster on it still counts as walkable.
		if ( cell < 0 || cell >= level.length ) return false;
		Mob occupant = level.mobs.mobAt(cell);
		return level.passable[cell]
				&& !level.avoid[cell]
				&& !level.pit[cell]
				&& !level.secret[cell]
				&& (occupant == null || !Char.hasProperty(occupant, Char.Property.IMMOVABLE));
	}

	/**
	 * Does no checks of its own, so the caller must pick the cell.
	 */
	public static Walled spawn( RegularLevel level, int cell ) {
		Walled walled = new Walled();
		walled.placeAt( cell );
		level.mobs.add( walled );
		return walled;
	}

	//room centers first; otherwise the reachable plain floor closest to a room's
	//center whose neighbours are all walkable and that sits next to no transition
	public static Walled placeNearCenter( RegularLevel level, ArrayList<Room> rooms ) {
		// First pass: the first room in list order whose center is plain floor wins outright.
		for ( Room room : rooms ) {
			int center = level.indexOf( room.getCenter() );
			if ( isPlainFloor( level, center ) ) {
				return spawn( level, center );
			}
		}
		for ( Room room : rooms ) {
			boolean[] reachable = level.reachableCells();
			int center = level.indexOf( room.getCenter() );
			int best = -1;
			// Scans only the interior, skipping the room's border rows and columns.
			for ( int y = room.top + 1; y < room.bottom; y++ ) {
				for ( int x = room.left + 1; x < room.right; x++ ) {
					int cell = level.width * y + x;
					if ( !reachable[cell] || !isPlainFloor( level, cell ) ) continue;
					boolean open = true;
					// Every neighbour must be walkable; a neighbour outside the map array fails
					// the test.
					for ( int offset : Nav.neighbourOffsets ) {
						if ( !isWalkable( level, cell + offset ) ) {
							open = false;
							break;
						}
					}
					if ( !open ) continue;
					boolean nearTransition = false;
					for ( LevelTransition transition : level.transitions ) {
						// Cells within distance 1 of any transition center are skipped.
						if ( level.distance( transition.centerCell(), cell ) <= 1 ) {
							nearTransition = true;
							break;
						}
					}
					if ( nearTransition ) continue;
					// Keeps the cell nearest the center; on a tie the first one scanned, row by
					// row, stays.
					if ( best == -1 || level.distance( cell, center ) < level.distance( best, center ) ) {
						best = cell;
					}
				}
			}
			// A later room is used only when no earlier room had a qualifying cell.
			if ( best != -1 ) {
				return spawn( level, best );
			}
		}
		return null;
	}

	//builds a fresh cell in open ground: a random spot with a clear 5x5 area away
	//from transitions gets walls on all eight sides but one random diagonal
	public static Walled placeWalledIn( RegularLevel level, ArrayList<Room> rooms ) {
		for ( Room room : rooms ) {
			ArrayList<Integer> candidates = new ArrayList<>();
			// Starting three in from the room bounds keeps the 5x5 check below inside the room's
			// interior.
			for ( int x = room.left + 3; x <= room.right - 3; x++ ) {
				for ( int y = room.top + 3; y <= room.bottom - 3; y++ ) {
					int width = level.width;
					int cell = y * width + x;
					boolean fits = true;
					for ( int dx = -2; dx <= 2 && fits; dx++ ) {
						for ( int dy = -2; dy <= 2; dy++ ) {
							// For example, with width 40, dx=1 and dy=-2, the cell checked is cell
							// - 80 + 1.
							int around = dy * width + (cell + dx);
							// The center must be plain floor and the inner ring must be buildable,
							// since it will be walled; the outer ring must be walkable, so passage
							// remains around the finished cell.
							boolean inner = Math.abs( dx ) <= 1 && Math.abs( dy ) <= 1;
							boolean ok = dx == 0 && dy == 0 ? isPlainFloor( level, around )
									: inner ? isBuildable( level, around ) : isWalkable( level, around );
							if ( !ok ) {
								fits = false;
								break;
							}
						}
					}
					if ( !fits ) continue;
					boolean nearTransition = false;
					for ( LevelTransition transition : level.transitions ) {
						// Needs a distance over 3 from every transition center, a wider margin
						// than placeNearCenter uses.
						if ( level.distance( transition.centerCell(), cell ) <= 3 ) {
							nearTransition = true;
							break;
						}
					}
					if ( !nearTransition ) {
						candidates.add( cell );
					}
				}
			}
			if ( candidates.isEmpty() ) {
				continue;
			}
			// A random spot from the first room that has any candidates is used; later rooms are
			// not tried.
			int cell = Random.element( candidates );
			Walled walled = spawn( level, cell );
			int width = level.width;
			// One diagonal is left unwalled: a gap of width + 1 leaves open the corner one row
			// down and one column right.
			int[] diagonals = { -width - 1, -width + 1, width - 1, width + 1 };
			int gap = diagonals[Random.nextInt( 4 )];
			for ( int offset : Nav.neighbourOffsets ) {
				if ( offset != gap ) {
					// No reachability check follows here, unlike in placeInCorner.
					Masons.buildMasonry( level, offset + cell );
				}
			}
			return walled;
		}
		return null;
	}

	//uses existing walls: a reachable spot with at least three buildable neighbours
	//is closed off except for one reachable diagonal, and the walls are taken back
	//down if that cuts any other part of the level off; at most 40 tries
	public static Walled placeInCorner( RegularLevel level, ArrayList<Room> rooms ) {
		int width = level.width;
		int[] diagonals = { -width - 1, -width + 1, width - 1, width + 1 };
		// Cloned so this picture of reachability from before any building stays fixed while the
		// level's cache is cleared and rebuilt below.
		boolean[] reachable = level.reachableCells().clone();
		ArrayList<Integer> candidates = new ArrayList<>();
		for ( Room room : rooms ) {
			for ( int x = room.left + 1; x < room.right; x++ ) {
				for ( int y = room.top + 1; y < room.bottom; y++ ) {
					int cell = y * width + x;
					if ( !reachable[cell] || !isPlainFloor( level, cell ) ) continue;
					boolean nearTransition = false;
					for ( LevelTransition transition : level.transitions ) {
						if ( level.distance( transition.centerCell(), cell ) <= 3 ) {
							nearTransition = true;
							break;
						}
					}
					if ( nearTransition ) continue;
					int buildable = 0;
					boolean fits = true;
					// Each neighbour must be buildable or open floor, and at least three must be
					// buildable; open-floor neighbours are not walled later.
					for ( int offset : Nav.neighbourOffsets ) {
						int around = cell + offset;
						if ( isBuildable( level, around ) ) {
							buildable++;
						} else if ( !isOpenFloor( level, around ) ) {
							fits = false;
							break;
						}
					}
					if ( !fits || buildable < 3 ) continue;
					// A candidate needs at least one walkable diagonal to serve as the way out.
					for ( int i = 0; i < 4; i++ ) {
						if ( isWalkable( level, diagonals[i] + cell ) ) {
							candidates.add( cell );
							break;
						}
					}
				}
			}
		}
		// Shuffling makes the 40-try cap sample candidates at random instead of always taking the
		// earliest rooms.
		Random.shuffle( candidates );
		int tries = 0;
		for ( int cell : candidates ) {
			if ( ++tries > 40 ) {
				break;
			}
			ArrayList<Integer> exits = new ArrayList<>();
			for ( int i = 0; i < 4; i++ ) {
				int around = diagonals[i] + cell;
				// An exit must also have been reachable before any walls went up.
				if ( isWalkable( level, around ) && reachable[around] ) {
					exits.add( around );
				}
			}
			int exit = Random.element( exits );
			ArrayList<Integer> raised = new ArrayList<>();
			for ( int offset : Nav.neighbourOffsets ) {
				int around = offset + cell;
				// Every neighbour except the exit and any open-floor cell becomes masonry; each
				// raised cell is recorded so it can be undone.
				if ( around != exit && !isOpenFloor( level, around ) ) {
					Masons.buildMasonry( level, around );
					raised.add( around );
				}
			}
			// Clearing the cache makes reachableCells recompute with the new walls.
			level.reachableCache = null;
			boolean[] after = level.reachableCells();
			// The spot fails if the exit is unreachable, or if any cell reachable before no longer
			// is, other than the spot itself and the new walls. For example, a floor cell whose
			// only path ran through a raised wall sets cutOff.
			boolean cutOff = !after[exit];
			for ( int i = 0; i < reachable.length && !cutOff; i++ ) {
				cutOff = reachable[i] && !after[i] && i != cell && !raised.contains( i );
			}
			if ( !cutOff ) {
				return spawn( level, cell );
			}
			// On failure the raised walls are decayed and the cache is cleared again before the
			// next candidate.
			for ( int wall : raised ) {
				Masons.decayMasonry( level, wall );
			}
			level.reachableCache = null;
		}
		// Null when no candidate existed or none passed within 40 tries.
		return null;
	}

	//cells that may become part of a cell's walls: a few extra terrains that are
	//free of hazards and occupants, otherwise plain floor
	public static boolean isBuildable( RegularLevel level, int cell ) {
		// Five listed terrain codes get their own test, which also requires the cell not to be
		// solid; every other terrain falls back to isPlainFloor.
		if ( cell < 0 || cell >= level.length ) return false;
		int terrain = level.map[cell];
		if ( terrain != 11 && terrain != 12 && terrain != 28 && terrain != 8 && terrain != 13 ) {
			return isPlainFloor( level, cell );
		}
		return level.passable[cell] && !level.avoid[cell] && !level.secret[cell] && !level.pit[cell]
				&& !level.solid[cell] && level.mobs.mobAt(cell) == null
				&& level.heaps.get(cell) == null && level.traps.get(cell) == null && level.plants.get(cell) == null;
	}

}
