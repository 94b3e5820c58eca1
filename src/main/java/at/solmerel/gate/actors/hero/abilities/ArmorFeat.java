package at.solmerel.gate.actors.hero.abilities;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.UltimateFocus;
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

	/** Percent of the ultimate focus's charge one use takes. */
	public float chargeUse(Hero hero) {
		return 35f;
	}

	/** Whether using it aims at a cell, so the quickslot treats the focus as a targeting item. */
	public boolean useTargeting() {
		return false;
	}

	/** Pays the charge from the focus, then the feat takes effect. */
	public void use(UltimateFocus focus, Hero hero) {
		focus.charge -= chargeUse(hero);
		Item.updateQuickslot();
		activate(hero);
		hero.spend(1f);
	}

	/** What the feat does once its charge is paid. */
	public abstract void activate(Hero hero);

	@Override
	public void storeInBundle(Bundle bundle) {
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
	}
}
