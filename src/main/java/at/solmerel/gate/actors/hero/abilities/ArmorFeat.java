package at.solmerel.gate.actors.hero.abilities;

import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;

/**
 * An ability the hero's armor grants once chosen. Each feat brings three skills of the fourth
 * tier, plus the shared Heroic Energy.
 */
public abstract class ArmorFeat implements Bundlable {

	public String name() {
		return Messages.get(this, "name");
	}

	public String desc() {
		return Messages.get(this, "desc");
	}

	public abstract int iconId();

	public abstract Skill[] skills();

	@Override
	public void storeInBundle(Bundle bundle) {
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
	}
}
