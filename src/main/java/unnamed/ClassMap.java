package unnamed;

import java.util.HashMap;

/** The pools of pooled objects, by the objects' exact class. */
public final class ClassMap extends HashMap<Class, Pool> {
}
