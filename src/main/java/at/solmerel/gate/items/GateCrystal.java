/*
 * Unique, non-stackable item that opens CrystalScene in two ways: its END action does so with
 * CrystalScene.compact true, and the first pickup in a run whose tutorialDone flag is still false
 * does so with compact false. Both routes pass a SwitchHook whose beforeSwitch checks the champion
 * badge against the number of recorded gate traits, then saves the run and the badge store,
 * handing any IOException to Game.reportError.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.Statistics;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CrystalScene;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.Interpolator;

public class GateCrystal extends Item {

	public static final int anchor = 0;

	public GateCrystal() {
		this.image = 44;
		this.targetable = true;
	}

	@Override
	public final void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (action.equals("END")) {
			// compact is a static, shared flag, so each path sets it just before requesting the
			// scene.
			CrystalScene.compact = true;
			Game.requestScene(CrystalScene.class, new Game.SwitchHook() {
				@Override
				public final void beforeSwitch() {
					Badges.checkChampion(Run.instance.statistics.gateTraits.size());

					try {
						RunPersistence.save();
						BadgeStore.save(false);
					} catch (IOException ex) {
						Game.reportError(ex);
					}

				}

				@Override
				public final void afterSwitch() {
				}
			});
		}
	}

	@Override
	public final ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		actions.add("END");
		return actions;
	}

	@Override
	public final boolean isStackable() {
		return false;
	}

	@Override
	public final String description() {
		return Interpolator.concat(super.description(), "\n\n", Messages.get(this, "desc_origins"));
	}

	@Override
	public final boolean isUnique() {
		return true;
	}

	@Override
	public final boolean doPickUp(int pos, Hero hero) {
		if (super.doPickUp(pos, hero)) {
			Statistics stats = Run.instance.statistics;
			if (!stats.tutorialDone) {
				// Setting the flag first means any later GateCrystal pickup in this run skips the
				// scene.
				stats.tutorialDone = true;
				// Passes a negative amount to spend, offsetting one unit of the hero's time.
				hero.spend(-1.0F);
				Actor actor = new Actor() {
					@Override
					public final boolean act() {
						// The actor unschedules itself on its first act, so the scene is requested
						// only once.
						Actor.removeFromTurns(this);
						CrystalScene.compact = false;
						Game.requestScene(CrystalScene.class, new Game.SwitchHook() {
							@Override
							public final void beforeSwitch() {
								Badges.checkChampion(Run.instance.statistics.gateTraits.size());

								try {
									RunPersistence.save();
									BadgeStore.save(false);
								} catch (IOException ex) {
									Game.reportError(ex);
								}

							}

							@Override
							public final void afterSwitch() {
							}
						});
						return false;
					}
				};
				actor.priority = 100;
				Actor.scheduleNow(actor);
			}
			return true;
		} else {
			return false;
		}
	}

}
