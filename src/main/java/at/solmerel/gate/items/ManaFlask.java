/*
 * A flask whose charge counts the sips it holds. The SIP action is offered only while charge is
 * above zero. Each sip takes one charge, adds 5 mana capped at maxMana, refreshes the quickslot
 * and spends a turn. The charge is written under its own key and read back on restore.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/** A flask filled at mana fountains; a sip gives back mana. */
public class ManaFlask extends Item {

	public static final String AC_SIP = "SIP";

	/**
	 * Save key for charge; renaming it stops older saves from restoring the charge.
	 */
	private static final String CHARGE = "charge";

	/** Sips left. */
	public int charge = 0;

	{
		image = 101;
		unique = true;
		defaultAction = AC_SIP;
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		if (charge > 0) actions.add(AC_SIP);
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_SIP.equals(action)) {
			if (charge <= 0) {
				GLog.warning(Messages.get(this, "empty"));
			} else {
				charge--;
				// With maxMana 20 and mana 18, a sip sets mana to 20, not 23, and the charge is
				// still spent.
				hero.mana = Math.min(hero.maxMana, hero.mana + 5);
				updateQuickslot();
				hero.spendAndNext(1f);
			}
		}
	}

	@Override
	public String status() {
		return Integer.toString(charge);
	}

	@Override
	public boolean isIdentified() {
		return true;
	}

	@Override
	public void storeInBundle(at.solmerel.gate.persistence.Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(charge, CHARGE);
	}

	@Override
	public void restoreFromBundle(at.solmerel.gate.persistence.Bundle bundle) {
		super.restoreFromBundle(bundle);
		charge = bundle.getInt(CHARGE);
	}
}
