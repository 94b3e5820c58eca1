/*
 * Supplies one relic text, chosen by mode, with level 2 treated as the top level. Modes 0 to 3
 * give the cost, the refine prompt, the current name or the next level's text; any other mode
 * gives the description followed by the level bonuses.
 */
package unnamed;

import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.function.Supplier;

public final class RelicTextSupplier implements Supplier {
	public final int mode;
	public final Loadout.Relic relic;

	@Override
	public Object get(){
		switch (mode) {

			// Mode 0 shows the refine cost only until level 2 is reached.
			case 0: if (relic.level() >= 2) return Messages.format(GuildScene.class, "perk_max");

					return Integer.toString(relic.cost());
			case 1: return Messages.format(
					GuildScene.class,
					"refine_confirm",
					relic.displayName(relic.level() + 1),
					relic.levelDescription(relic.level() + 1),
					relic.cost()
			);

			case 2: return relic.displayName(relic.level());
			case 3: if (relic.level() >= 2) {
						return Messages.format(GuildScene.class, "refine_done");
					}
					return relic.levelDescription(relic.level() + 1);
		}

		final StringBuilder description = new StringBuilder(relic.description());

		// Levels 1 and 2 are appended as "\n\n_+1:_ text" and then "\n_+2:_ text", so only the
		// first bonus is preceded by a blank line.
		for (int level = 1; level <= 2; level++) {
			description
					.append(level == 1 ? "\n\n_+" : "\n_+")
					.append(level)
					.append(":_ ")
					.append(relic.levelDescription(level));
		}

		return description.toString();
	}
	public RelicTextSupplier(Loadout.Relic relic, int v1) {
		  this.mode = v1;
		this.relic = relic;
	}
}
