package at.solmerel.gate.items;

import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The run's table of looks for a family of items whose kinds are unknown at first (scrolls,
 * potions, bracelets): each kind gets a random look label for the run, and a kind once identified
 * is known for the rest of the run.
 */
public class KnowledgeTable<T extends Item> {

	// Save key suffixes; the family's base class name goes in front.
	private static final String LABEL = "_label";
	private static final String KNOWN = "_known";

	public final Class<T> baseClass;
	/** Look label of each kind. */
	public final HashMap<Class<? extends T>, String> labels = new HashMap<>();
	/** Image index of each look label. */
	public final LinkedHashMap<String, Integer> looks;
	public final HashSet<Class<? extends T>> known = new HashSet<>();

	private final Class<? extends T>[] classes;

	/** A new run: the labels are dealt out at random. */
	@SuppressWarnings("unchecked")
	public KnowledgeTable(Class<T> baseClass, Class[] classes, LinkedHashMap looks) {
		this.baseClass = baseClass;
		this.classes = classes;
		this.looks = looks;
		ArrayList<String> free = new ArrayList<>(this.looks.keySet());
		Random.shuffle(free);
		for (Class cl : classes) {
			if (free.isEmpty()) break;
			labels.put(cl, free.remove(0));
		}
	}

	/** A restored run: the labels and known kinds come from the bundle. */
	@SuppressWarnings("unchecked")
	public KnowledgeTable(Class<T> baseClass, Class[] classes, LinkedHashMap looks, Bundle bundle) {
		this.baseClass = baseClass;
		this.classes = classes;
		this.looks = looks;
		ArrayList<String> free = new ArrayList<>(this.looks.keySet());
		ArrayList<Class> unlabeled = new ArrayList<>();
		for (Class cl : classes) {
			String key = key(cl);
			if (bundle.containsKey(key + LABEL)) {
				String label = bundle.getString(key + LABEL);
				labels.put(cl, label);
				free.remove(label);
				if (bundle.has(key + KNOWN)) {
					known.add(cl);
				}
			} else {
				unlabeled.add(cl);
			}
		}
		// kinds added since the run was saved take the labels left over
		Random.shuffle(free);
		for (Class cl : unlabeled) {
			if (free.isEmpty()) break;
			labels.put(cl, free.remove(0));
		}
	}

	private String key(Class cl) {
		return baseClass.getSimpleName() + "_" + cl.getSimpleName();
	}

	public final boolean isKnown(Class<? extends T> cl) {
		return known.contains(cl);
	}

	/** Stores every kind's label and whether it is known. */
	public final void save(Bundle bundle) {
		for (Class<? extends T> cl : classes) {
			String key = key(cl);
			if (labels.containsKey(cl)) {
				bundle.putString(key + LABEL, labels.get(cl));
			}
			if (known.contains(cl)) {
				bundle.data.putBoolean(key + KNOWN, true);
			}
		}
	}

	/** Stores the labels of the kinds among the items only, for a record of the run. */
	public final void save(Bundle bundle, ArrayList<Item> items) {
		for (Item item : items) {
			Class<?> cl = item.getClass();
			if (labels.containsKey(cl)) {
				String key = key(cl);
				bundle.putString(key + LABEL, labels.get(cl));
				if (known.contains(cl)) {
					bundle.data.putBoolean(key + KNOWN, true);
				}
			}
		}
	}
}
