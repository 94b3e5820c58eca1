/*
 * Prices the appraisal service and collects the hero's items it can be used on.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;

import java.util.ArrayList;

import unnamed.Interpolator;

public class Appraisal {
	public static int appraisalValue() {
		// The base grows by 15 for each whole biome passed. At depth 11 with a biome length of 5
		// it is 20 + (10/5)*15 = 50, and the max(1, …) guards against a zero biome length.
		int base = 20 + Math.max(0, (Run.instance.depth - 1) / Math.max(1, Gate.biomeLength())) * 15;
		// Each hunter rank lowers the multiplier by 0.1, with the discount capped at 0.5, so rank
		// ordinal 3 gives 0.7.
		float multi = 1f - Math.min(0.5f, HunterProfile.highestRank().ordinal() * 0.1f);
		return Interpolator.scale(base, multi, 5);
	}

	public static ArrayList<Item> getAppraisableItems(Hero hero) {
		ArrayList<Item> list = new ArrayList<>();
		for (Item item : hero.belongings) {
			// Identified items and bags are never offered.
			if (item.isIdentified() || item instanceof Bag) continue;
			list.add(item);
		}
		return list;
	}
}
