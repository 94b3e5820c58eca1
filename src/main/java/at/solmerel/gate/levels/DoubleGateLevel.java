/*
 * Builds a harder gate floor on top of RegularLevel. getChapterIndex maps the run's depth to a
 * chapter from 0 to 4, and createChapterLevel turns that into a chapter level whose painter, tile
 * texts and title this level borrows. build strips the regular exit and rewires the entrance,
 * while createMobs places a DoubleGateMaster near the exit room's centre. Mob counts, room targets
 * and bonus items scale with the chapter, and the cleared flag is saved and restored through the
 * bundle.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.DoubleGateMaster;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.painters.RegularPainter;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.levels.traps.PitfallTrap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * A gate floor guarded by a {@link DoubleGateMaster Double Gate Master}.
 * Its regular exit is removed and its entrance leads back as a branch
 * entrance; the entrance stays sealed until the level is cleared.
 */
public class DoubleGateLevel extends RegularLevel {

	{
		color1 = 0x801A1A;
		color2 = 0xC03030;
	}

	/**
	 * This class sets it to true only when the master cannot be placed; storeInBundle and
	 * restoreFromBundle carry it across saves.
	 */
	public boolean cleared = false;

	/** Chapter index (0–4) the current depth falls into. */
	public static int getChapterIndex() {
		int stride = Gate.biomeLength();
		// Example: with a stride of 5, depth 12 gives 11 / 5 = 2, while depth 30 gives 5 and is
		// clamped to 4; the lower clamp keeps the result at 0 or above.
		return Math.min(4, Math.max(0, (Run.instance.depth - 1) / stride));
	}

	/**
	 * The gate chapter level for the current depth.
	 */
	public static GateChapterLevel createChapterLevel() {
		// Index 0, and any index not listed below, falls to the default first chapter.
		switch (getChapterIndex()) {
			case 1 -> {
				return new GateChapter2Level();
			}
			case 2 -> {
				return new GateChapter3Level();
			}
			case 3 -> {
				return new GateChapter4Level();
			}
			case 4 -> {
				return new GateChapter5Level();
			}
			default -> {
				return new GateChapter1Level();
			}
		}
	}

	@Override
	public final int computeMobTarget() {
		// Scales by 1.5 and rounds; for example, a base of 7 becomes 10.5 and rounds to 11.
		return Math.round(super.computeMobTarget() * 1.5f);
	}

	@Override
	public final int mobCount() {
		return Math.round(super.mobCount() * 1.5f);
	}

	@Override
	public final boolean canTransition(Hero hero, LevelTransition transition) {
		LevelTransition.Type type = transition.type;
		// && binds tighter than ||, so any non-entrance transition, and any transition once
		// cleared, goes to the superclass check; only entrances before clearing are refused.
		if (type != LevelTransition.Type.BRANCH_ENTRANCE && type != LevelTransition.Type.REGULAR_ENTRANCE || cleared) {
			return super.canTransition(hero, transition);
		}
		GLog.negative(Messages.get(DoubleGateLevel.class, "sealed"));
		return false;
	}

	@Override
	public final int roomTarget(boolean shop) {
		// For example, chapter 2 asks for 7 rooms; the shop flag is ignored.
		return getChapterIndex() + 5;
	}

	@Override
	public final int baseRoomBonus(boolean shop) {
		return 1;
	}

	@Override
	public final boolean build() {
		if (!super.build()) return false;

		// remove the regular exit and turn the entrance into a branch entrance
		ArrayList<LevelTransition> copy = new ArrayList<>(transitions);
		// Iterates a copy so that transitions can be removed inside the loop; the removed exit's
		// centre cell is repainted as terrain 6.
		for (LevelTransition t : copy) {
			if (t.type == LevelTransition.Type.REGULAR_EXIT) {
				transitions.remove(t);
				map[t.centerCell()] = 6;
			}
		}
		for (LevelTransition t : transitions) {
			if (t.type == LevelTransition.Type.REGULAR_ENTRANCE) {
				// The entrance now leads to branch 0 at the current depth and arrives at a branch
				// exit there.
				t.type = LevelTransition.Type.BRANCH_ENTRANCE;
				t.destDepth = Run.instance.depth;
				t.destBranch = 0;
				t.destType = LevelTransition.Type.BRANCH_EXIT;
			}
		}
		return true;
	}

	@Override
	public final String tileName(int tile) {
		// A new chapter level is built on every call, so these texts follow the depth at the time
		// of the call.
		return createChapterLevel().tileName(tile);
	}

	@Override
	public final String tileDesc(int tile) {
		return createChapterLevel().tileDesc(tile);
	}

	@Override
	public final String getChapterName() {
		return createChapterLevel().rules.title;
	}

	@Override
	public final String getTileset() {
		createChapterLevel();
		return Assets.Scenery.waterImage;
	}

	@Override
	public final void createItems() {
		super.createItems();
		// Adds chapter / 2 + 2 extra draws: 2 in chapters 0 and 1, 3 in chapters 2 and 3, and 4 in
		// chapter 4. A draw is dropped when there is no item or no chamber cell.
		for (int i = 0; i < getChapterIndex() / 2 + 2; i++) {
			Item item = Generator.random();
			int pos = findChamberCell(Chamber.class);
			if (item != null && pos != -1) {
				ItemDrop.dropItemAt(this, item, pos);
			}
		}
	}

	/** One in three spawned mobs without a champion buff becomes a champion. */
	@Override
	public final Mob createMob() {
		Mob m = super.createMob();
		if (m != null && m.buffs(ChampionEnemy.class).isEmpty()
				&& Random.nextInt(3) == 0) {
			ChampionEnemy.rollChampion(m);
		}
		return m;
	}

	@Override
	public final Painter createPainter() {
		// The chapter's painter must be a RegularPainter, or the cast throws ClassCastException;
		// pitfall traps are then added to its trap types.
		Painter painter = createChapterLevel().createPainter();
		((RegularPainter) painter).trapTypes.add(PitfallTrap.class);
		return painter;
	}

	@Override
	public final void createMobs() {
		super.createMobs();

		DoubleGateMaster master = new DoubleGateMaster();
		master.setChapter(getChapterIndex());

		int pos = -1;
		// Prefers the free, reachable cell of the exit room nearest its centre; the loops cover
		// only interior cells, skipping the room's edge rows and columns.
		if (exitRoom != null) {
			// free cell inside the exit room closest to its centre
			boolean[] passable = reachableCells();
			int exitPos = indexOf(exitRoom.getCenter());
			int bestDist = -1;
			for (int x = exitRoom.left + 1; x < exitRoom.right; x++) {
				for (int y = exitRoom.top + 1; y < exitRoom.bottom; y++) {
					int cell = x + y * width;
					if (passable[cell] && passable[cell] && !avoid[cell]
							&& !pit[cell] && !avoid[cell]
							&& mobs.mobAt(cell) == null) {
						int d = distance(cell, exitPos);
						// A bestDist of -1 means no candidate yet; on ties the first cell found is
						// kept, scanning x then y.
						if (bestDist == -1 || d < bestDist) {
							bestDist = d;
							pos = cell;
						}
					}
				}
			}
		} else {
			pos = findFreeCell(master);
		}
		master.placeAt(pos);

		// Falls back to findFreeCell when no cell was chosen or the chosen cell is already
		// occupied.
		if (master.pos == -1 || mobs.mobAt(master.pos) != null) {
			master.placeAt(findFreeCell(master));
		}
		// As a last resort, picks at random any reachable open cell other than the entrance and
		// exit.
		if (master.pos == -1) {
			boolean[] passable = reachableCells();
			ArrayList<Integer> spaces = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				if (passable[i] && passable[i] && !avoid[i] && !pit[i]
						&& i != entrance() && i != exit()
						&& mobs.mobAt(i) == null) {
					spaces.add(i);
				}
			}
			master.placeAt(spaces.isEmpty() ? -1 : Random.pick(spaces));
		}

		if (master.pos != -1) {
			mobs.add(master);
		} else {
			// With no place for the master, the level counts as cleared, so its entrances are not
			// sealed.
			cleared = true;
		}
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		// Only the key's presence matters: restoreFromBundle sets cleared from bundle.has, so a
		// missing key restores false.
		if (cleared) bundle.putAt(1, "cleared");
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		cleared = bundle.has("cleared");
	}
}
