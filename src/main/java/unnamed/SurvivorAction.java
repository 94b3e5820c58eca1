package unnamed;

import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.alliance.SurvivorStation;

/**
 * A survivor's actions; type 0 opens their station; type 1 (the rite banner) takes them along on
 * their rite, or leaves them behind when they are already along (the button reads take / stay).
 */
public final class SurvivorAction implements Runnable {
	public final Survivors.Kind kind;
	public final int type;

	public SurvivorAction(Survivors.Kind kind, int type) {
		this.kind = kind;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			new SurvivorStation(kind).show();
			break;
		case 1:
			if (SurvivorRite.getActiveRite() == kind) {
				GameSettings.putString("rite_along", "");
			} else if (SurvivorRite.isAvailable(kind)) {
				GameSettings.putString("rite_along", kind.name());
			}
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
