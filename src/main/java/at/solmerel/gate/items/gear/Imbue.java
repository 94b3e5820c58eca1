/*
 * Base for gear imbues, with helpers that build a random imbue by reflection from candidate
 * classes, optionally weighted into three tiers. Subclasses supply glow, curse status and name,
 * and bundle storage does nothing unless overridden.
 */
package at.solmerel.gate.items.gear;

import java.util.ArrayList;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

public abstract class Imbue implements Bundlable  {

	public static final float[] chances = { 50, 40, 10 };
	
	public static Imbue pickRandom(Class[] imbues, Class[] except) {
		Imbue result = null;

		ArrayList<Class> filteredClasses = new ArrayList<>();
		for (Class e : imbues) {
			boolean toAdd = true;
			if (except != null) {
				for (Class ex : except) {
					// Exclusion compares Class identity, so a subclass of an excluded class still
					// passes.
					if (ex == e) {
						toAdd = false;
						break;
					}
				}
			}
			if (toAdd) filteredClasses.add(e);
		}

		int size =  filteredClasses.size();
		// Returns null when the list is empty or every candidate was excluded.
		if (size != 0) {
			Class toInit = filteredClasses.get(Random.nextInt(size));
			result = (Imbue) Reflection.newInstance(toInit);
		}
		return result;
	}
	
	public static Imbue pickWeightedRandom(Class[][] imbueByWeight, Class[] except) {
		// The weights 50, 40 and 10 pick tier 0, 1 or 2 of imbueByWeight.
		int index = Random.weightedIndex(chances);
		Imbue result = Imbue.pickRandom(imbueByWeight[index], except);

		if (result != null) {
			return result;
		} else {
			//if this weight group is fully excluded, pick and instantiate from all imbues
			ArrayList<Class> all = new ArrayList<>();
			for (Class[] stage : imbueByWeight) for (Class c : stage) all.add(c);
			// The fallback passes no exclusions, so it may return an excluded class.
			return Imbue.pickRandom(all.toArray(new Class[0]), null);
		}
	}
	
	public abstract ItemSprite.Glowing getGlow();

	public String getDescription() {
		return Messages.get(this, "desc");
	}

	//Is this imbue a curse?
	public abstract boolean isCurse();

	public abstract String getImbueName();

	public final String getFullName() { return Messages.get(this, "name", getImbueName()); }

	@Override
	public void storeInBundle(Bundle bundle) {
		// no-op by default
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		// no-op by default
	}
}
