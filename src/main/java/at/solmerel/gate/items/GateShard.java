/*
 * Unique, non-stackable item whose BREAK action ends the run after a confirmation dialog. The
 * dialog appears only while tutorialDone is false, the deepest depth reached is within
 * Gate.maxFloor(), and the hero is not on a GateBossLevel at or past that floor with its boss
 * defeated; every other case logs not_needed. Confirming detaches the shard, updates the safe
 * floor, clears saveRequested, submits rankings, saves to the selected slot, unlocks the run
 * summary if one exists, then shows RunResultScene.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.RunSummary;
import at.solmerel.gate.Statistics;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

public class GateShard extends Item {

	public static final int anchor = 0;

	public GateShard() {
		this.image = 41;
		this.primaryAction = "BREAK";
	}

	@Override
	public final void execute(final Hero hero, String action) {
		super.execute(hero, action);
		if (action.equals("BREAK")) {
			int safetyFloor = Gate.maxFloor();
			Statistics stats = Run.instance.statistics;
			if (!stats.tutorialDone && stats.maxDepth <= safetyFloor) {
				// Example with maxFloor 5: at depth 5 on a GateBossLevel whose boss is defeated,
				// all three tests are false and not_needed is logged, while at depth 4 the dialog
				// shows.
				if (Run.instance.depth < safetyFloor || !(Run.instance.level instanceof GateBossLevel)
						|| !((GateBossLevel) Run.instance.level).bossDefeated) {
					GameScene.show(new WndOptions(new ItemSprite(this), Messages.titleOf(this.name()),
							Messages.get(this, "confirm"),
							new String[] { Messages.get(this, "confirm_yes"), Messages.get(this, "confirm_no") }) {
						@Override
						public final void onSelect(int index) {
							// Index 0 is the confirm_yes button; the other choice closes the
							// dialog with no effect.
							if (index == 0) {
								Belongings.Pack backpack = hero.belongings.backpack;
								GateShard.this.detach(backpack);
								Gate.updateSafeFloor();
								Run.instance.statistics.saveRequested = false;
								Rankings.INSTANCE.submit(GateShard.class, false);
								try {
									RunPersistence.save(GamesInProgress.selectedSlot, true);
								} catch (java.io.IOException e) {
									Game.reportException(e);
								}
								if (RunSummary.instance != null) {
									RunSummary.instance.unlocked = true;
								}
								Game.requestScene(RunResultScene.class, null);
							}
						}
					});
				} else {
					GLog.info(Messages.get(this, "not_needed"));
				}
			} else {
				GLog.info(Messages.get(this, "not_needed"));
			}
		}
	}

	@Override
	public final ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		actions.add("BREAK");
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
