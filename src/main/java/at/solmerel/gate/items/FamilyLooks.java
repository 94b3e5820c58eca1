package at.solmerel.gate.items;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class FamilyLooks<T extends Item> {

	public KnowledgeTable knowledge;
	public final Class itemClass;
	public final Supplier classSupplier;
	public final LinkedHashMap namesByClass;
	public final String[] names;

	public FamilyLooks(Class itemClass, Supplier classSupplier, LinkedHashMap namesByClass) {
		this.itemClass = itemClass;
		this.classSupplier = classSupplier;
		this.namesByClass = namesByClass;
		// Names are copied in the map's insertion order at construction, so later changes to the
		// map are not seen here.
		this.names = (String[]) this.namesByClass.keySet().toArray(new String[0]);
	}

	public final boolean isKnown(Class type) {
		return this.knowledge != null && this.knowledge.knownClasses.contains(type);
	}

	public final String lookupName(Class type) {
		// A name recorded in the knowledge table overrides the computed one.
		if (this.knowledge != null && this.knowledge.nameByClass.containsKey(type)) {
			return (String) this.knowledge.nameByClass.get(type);
		}
		Class[] classes = (Class[]) this.classSupplier.get();
		int index = -1;

		int i;
		for (i = 0; i < classes.length; ++i) {
			if (classes[i] == type) {
				index = i;
				break;
			}
		}
		// A class missing from the supplied array has no name.
		if (index < 0) {
			return null;
		}
		// Indices wrap around the name list: with 5 names, the class at index 7 gets names[2].
		i = index % this.names.length;
		return this.names[i];
	}

}
