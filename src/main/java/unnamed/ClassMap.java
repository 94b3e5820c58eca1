package unnamed;

import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

/** The pools of pooled objects, by the objects' exact class. */
public final class ClassMap extends HashMap<Class, Pool> {
}
