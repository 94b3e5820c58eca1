/*
 * Unique rope item whose PULL action moves the hero up to a chosen cell. execute stores the hero
 * in Item.curUser and opens target selection; the listener then reads curUser, checks range and
 * path, and either logs a warning or moves the hero and spends one unit of time.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;
import java.util.Iterator;

public class GrapplingRope extends Item {

	public GrapplingRope() {
		this.image = 37;
		this.primaryAction = "PULL";
		this.targetable = true;
	}

	/**
	 * The listener reads Item.curUser, so onAction must set it before target selection starts.
	 */
	public final CellSelector.Listener targetListener = new CellSelector.Listener() {
		@Override
		public final void onSelect(Integer target) {
			// A null target ends the selection with no message and no time spent.
			if (target != null) {
				Hero hero = curUser;
				int stop;
				Sightline sightline = new Sightline(hero.pos, target, 1);
				ArrayList path = sightline.cellsUpTo(sightline.visibleEnd);
				Iterator iterator = path.iterator();

				// stop ends at the first path cell that is passable and not the target; only when
				// the path has no such cell does it fall back to the sightline's visibleTarget.
				do {
					if (!iterator.hasNext()) {
						stop = sightline.visibleTarget;
						break;
					}

					int cell = ((Integer) iterator.next()).intValue();
					stop = cell;
				} while (stop == target.intValue() || !Run.instance.level.passable[stop]);

				// Range uses level distance to the target, not the path: a distance of 7 logs
				// too_far, 1 logs too_close, and 2 through 6 go on to the blocked check.
				int distance = Run.instance.level.distance(hero.pos, target.intValue());
				if (distance > 6) {
					GLog.warn(Messages.format(GrapplingRope.class, "too_far", 6));
				} else if (distance < 2) {
					GLog.warn(Messages.format(GrapplingRope.class, "too_close"));
				} else if (stop != target.intValue()) {
					GLog.warn(Messages.format(GrapplingRope.class, "blocked"));
				} else {
					Level level = Run.instance.level;
					// The landing cell must be passable, free of mobs and traps, and unoccupied in
					// the turn occupancy map.
					if (level.passable[stop] && !level.hasMob[stop] && !level.trapped[stop]
							&& Turns.occupancy.getAt(stop) == null) {
						Sample.INSTANCE.playDefault(Assets.Sounds.chainsSound);
						// from is captured before moveTo changes hero.pos, so both animation calls
						// get the old cell.
						int from = hero.pos;
						hero.sprite.animateFrom(from, stop);
						hero.moveTo(stop, false);
						hero.sprite.animateTo(from, stop);
						Run.instance.level.occupyCell(hero);
						Gate.refreshVision();
						GameScene.refreshUI();
						hero.spendAndNext(1.0F);
					} else {
						GLog.warn(Messages.format(GrapplingRope.class, "no_hold"));
					}
				}
			}
		}

		@Override
		public final String prompt() {
			return Messages.format(GrapplingRope.class, "prompt");
		}
	};

	@Override
	public final void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (action.equals("PULL")) {
			Item.curUser = hero;
			GameScene.selectTarget(this.targetListener);
		}
	}

	public final int getRange() {
		return 30;
	}

	@Override
	public final ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		actions.add("PULL");
		return actions;
	}

	@Override
	public final boolean isStackable() {
		return false;
	}

	@Override
	public final boolean isUnique() {
		return true;
	}

}
