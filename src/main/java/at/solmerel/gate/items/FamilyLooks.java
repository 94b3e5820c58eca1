/*
 * Assigns display names to the item classes of one family. lookupName first returns any label
 * stored in the KnowledgeTable; otherwise it maps the class's position in the supplier's array
 * onto the look names, which are taken from the map's keys in insertion order.
 */
package at.solmerel.gate.items;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class FamilyLooks<T extends Item> {

	public KnowledgeTable knowledge;
	public final Class itemClass;
	public final Supplier classes;
	public final LinkedHashMap looks;
	public final String[] names;

	public FamilyLooks(Class itemClass, Supplier classes, LinkedHashMap looks) {
		this.itemClass = itemClass;
		this.classes = classes;
		this.looks = looks;
		this.names = (String[]) this.looks.keySet().toArray(new String[0]);
	}

	public final boolean isKnown(Class type) {
		return this.knowledge != null && this.knowledge.known.contains(type);
	}

	public final String lookupName(Class type) {
		if (this.knowledge != null && this.knowledge.labels.containsKey(type)) {
			return (String) this.knowledge.labels.get(type);
		}
		Class[] classes = (Class[]) this.classes.get();
		int index = -1;

		int i;
		for (i = 0; i < classes.length; ++i) {
			if (classes[i] == type) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return null;
		}
		// Positions wrap around: with 8 names, index 9 gives names[1], and an empty looks map
		// makes this modulo throw.
		i = index % this.names.length;
		return this.names[i];
	}

}
