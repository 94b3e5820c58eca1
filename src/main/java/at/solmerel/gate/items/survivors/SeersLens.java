/*
 * A consumable item whose LOOK action logs a hint about the next floor. The hint is either an
 * end-of-run notice, the name of a checkpoint boss, or the floor's event type, with a note added
 * when a survivor is expected there. Each use consumes one lens and costs the hero one turn.
 */
package at.solmerel.gate.items.survivors;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.Statistics;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.guild.GateEvents;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

public class SeersLens extends Item {

	private static final String AC_LOOK = "LOOK";

	{
		image = 317;
		defaultAction = AC_LOOK;
		stackable = true;
		identified  = false;
	}

	@Override
	public final void execute(Hero hero, String action) {
		// The base class handles the inherited actions first, so LOOK is the only case added here.
		super.execute(hero, action);

		if (action.equals(AC_LOOK)) {
			Sample.INSTANCE.play(Assets.Sounds.readSound);

			int upcoming = Run.instance.depth + 1;
			String msg;

			// With no game mode set, or past the last floor, only the end message is shown.
			if (Run.instance.gameMode == null || upcoming > Gate.maxFloor()) {
				msg = Messages.get(SeersLens.class, "see_end");
			} else if (Gate.isCheckpointFloor(upcoming)){
				// Biome index is upcoming divided by the biome length, minus one, clamped to 0..4.
				// For example, with a biome length of 5 and upcoming 10, biome is 1 and tier is 2,
				// so the boss is picked using biomeFor(10).
				int biome = Math.max( 0, Math.min( 4, upcoming / Gate.biomeLength() - 1));
				int tier  = Math.max( 0, Math.min( 4, biome)) + 1;
				msg = Messages.get(
						SeersLens.class,
						"see_boss",
						Messages.get(GateBoss.class, "name_".concat(
								GateBossDefs.pickForBiome(biome, Gate.biomeFor(Gate.biomeLength() * tier)).key))
				);
			} else {
				String eventKey;
				// Event types 1 to 3 have their own messages; any other value reports that nothing
				// happens.
				switch (GateEvents.pickEventType(upcoming)){
					case 1:  eventKey = "see_outbreak";  break;
					case 2:  eventKey = "see_rescue";    break;
					case 3:  eventKey = "see_haunting";  break;
					default: eventKey = "see_none";      break;
				}
				msg = Messages.get(SeersLens.class, eventKey);

				Statistics stats = Run.instance.statistics;
				// The survivor note is added only when the upcoming floor is the survivor floor,
				// the survivor state is still 0, and a survivor kind exists.
				if (upcoming == stats.survivorFloor
						&& stats.survivorState == 0
						&& Survivors.currentKind() != null) {
					msg += " " + Messages.get(SeersLens.class, "see_survivor",
							Survivors.currentKind().getDisplayName());
				}
			}

			GLog.info(msg);
			// The lens is consumed and the turn spent only after the message is logged.
			consume(hero);
			hero.spend(1f);
		}
	}

	@Override
	public final int price() {
		return 0;
	}

	@Override
	public final ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		actions.add(AC_LOOK);
		return actions;
	}

	@Override
	public final boolean isUpgradable() {
		return false;
	}

	@Override
	public final boolean isUnique() {
		return true;
	}
}
