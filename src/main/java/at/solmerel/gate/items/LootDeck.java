package at.solmerel.gate.items;

import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import java.util.HashMap;

/**
 * Draws classes of a generator category like cards from a deck: each draw lowers the drawn class's
 * chance by one until the deck is empty and refills. The run holds one deck; a level built off the
 * main branch draws from a copy that is thrown away afterwards.
 */
public class LootDeck {

	/** 0: draws use up the deck. 1: draws leave the deck as it is. */
	public int lootMode = 0;

	private final HashMap<Generator.Category, float[]> left = new HashMap<>();
	private HashMap<Generator.Category, float[]> saved = null;

	public final Class<? extends Item> pick(Generator.Category cat) {
		float[] probs = left.get(cat);
		if (probs == null || Random.weightedIndex(probs) < 0) {
			probs = cat.probs.clone();
			left.put(cat, probs);
		}
		int i = Random.weightedIndex(probs);
		if (i < 0) {
			return cat.classes[Random.nextInt(cat.classes.length)];
		}
		if (lootMode == 0) {
			probs[i] = Math.max(0, probs[i] - 1);
		}
		return cat.classes[i];
	}


	public final void reset() {
		left.clear();
		saved = null;
		lootMode = 0;
	}

	public final void copyFrom(LootDeck other) {
		left.clear();
		for (Generator.Category c : other.left.keySet()) {
			left.put(c, other.left.get(c).clone());
		}
		lootMode = other.lootMode;
	}

	/** Starts a level build; off the main branch the draws are undone by end(). */
	public final void begin(boolean mainBranch) {
		if (!mainBranch) {
			saved = new HashMap<>();
			for (Generator.Category c : left.keySet()) {
				saved.put(c, left.get(c).clone());
			}
		}
	}

	public final void end() {
		if (saved != null) {
			left.clear();
			left.putAll(saved);
			saved = null;
		}
	}

	private static final String DECK = "loot_deck_";

	public final void store(Bundle bundle) {
		for (Generator.Category c : left.keySet()) {
			bundle.putFloats(DECK + c.name(), left.get(c));
		}
	}

	public final void restore(Bundle bundle) {
		left.clear();
		for (Generator.Category c : Generator.Category.values()) {
			if (bundle.containsKey(DECK + c.name())) {
				float[] probs = bundle.getFloats(DECK + c.name());
				if (probs.length == c.probs.length) {
					left.put(c, probs);
				}
			}
		}
	}
}
