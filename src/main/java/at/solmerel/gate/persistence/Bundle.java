/*
 * Wraps a BundleWriter tree as a typed key-value store that Bundlable objects write into and read
 * back from. Writers take the key first, except putAt, putInt, putClass and the int put, which
 * take the value and then the key. A nested bundlable is stored as a child writer tagged with its
 * class name under CLASS_TAG, and readBundlable turns such a child back into an object by
 * reflection. Readers turn missing or mistyped data into null, false, 0, an empty string, an empty
 * array or a caller default, and log some mismatches through Preconditions.context. The methods at
 * the end forward to these under other names and argument orders.
 */
package at.solmerel.gate.persistence;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import unnamed.BundleArray;
import unnamed.BundleTypeException;
import unnamed.BundleWriter;
import unnamed.Dispatcher;
import unnamed.Preconditions;

// The main interface for a bundle. Wraps a BundleWriter.
public class Bundle
{
    /**
     * data and writer are set from the same argument, so both name one BundleWriter; every method
     * here goes through data.
     */
    public final BundleWriter data;
    public final BundleWriter writer;
    /**
     * True only for the fresh bundle that getBundle returns when key holds no nested bundle;
     * writes to it don't reach the parent, since its writer is never put into the parent.
     */
    public final boolean empty;

    public Bundle()
    {
        // A new tree that is not attached to anything; it becomes part of a parent only when
        // passed to putBundle.
        this(new BundleWriter(), false);
    }

    public Bundle(BundleWriter data, boolean empty)
    {
        this.data = data;
        this.writer = data;
        this.empty = empty;
    }

    // The reserved key used to tag a nested bundle with the class that wrote it.
    static final String CLASS_TAG = "__className";

    // Reconstructs a bundlable from its tagged wrapper, or null if the wrapper doesn't
    // name one. The class is rebuilt through its no-argument constructor -- it must have
    // one.
    public static Bundlable readBundlable(BundleWriter data)
    {
        // A nested bundle stored with putBundle has no tag unless its own data holds one, so it
        // reads back as null here.
        String tag = data.optString(CLASS_TAG, null);

        if (tag == null) return null;

        Class<?> cl = null;
        try
        {
            // An unknown class name, for example one saved before a class was renamed, ends in
            // null; Throwable is caught so linkage errors do too.
            cl = Class.forName(tag);
        }
        catch (Throwable t)
        {
            cl = null;
        }

        // Rejects classes this method can't instantiate: non-Bundlable types, abstract classes
        // (interfaces count, as their modifiers include abstract) and non-static inner classes,
        // whose constructors need an enclosing instance.
        if (cl == null || !Bundlable.class.isAssignableFrom(cl) || Modifier.isAbstract(cl.getModifiers()) || (cl.isMemberClass() && !Modifier.isStatic(cl.getModifiers())))
        {
            return null;
        }
        else
        {
            try
            {
                Constructor<?> ctor = cl.getDeclaredConstructor();
                // Lets a private no-argument constructor be used too.
                ctor.setAccessible(true);
                Bundlable b = (Bundlable)ctor.newInstance();
                // The object restores from the same wrapper that holds the tag; keys() hides
                // CLASS_TAG from it.
                b.restoreFromBundle(new Bundle(data, false));
                return b;
            }
            catch (Throwable t)
            {
                // Failures in the constructor or in restoreFromBundle are logged and the object
                // dropped, so a partly restored object is not returned.
                Preconditions.context.log("Bundle", "cannot rebuild " + tag +": " + t);
                return null;
            }
        }
    }

    // An enum's value for its name, or null if there is none.
    public static <E extends Enum<E>> E enumOf(Class<E> cl, String value)
    {
        // An empty name gives null without a lookup; valueOf matches the exact constant name,
        // case-sensitively, so "red" does not find RED.
        if (value == null || value.isEmpty()) return null;
        try
        {
            return Enum.valueOf(cl, value);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    public void putBundlable(String key, Bundlable b)
    {
        // Null removes any value under key instead of storing a null.
        if (b == null)
        {
            data.remove(key);
            return;
        }
        BundleWriter nested = new BundleWriter();
        // The class name goes in before the object's own fields, under CLASS_TAG, so readBundlable
        // can find the class to rebuild.
        nested.put(b.getClass().getName(), CLASS_TAG);
        b.storeInBundle(new Bundle(nested, false));
        // The child is attached only after storeInBundle returns, so a throw there leaves key as
        // it was.
        data.put(nested, key);
    }

    public void putBundle(String key, Bundle value)
    {
        if (value == null)
        {
            data.remove(key);
            return;
        }
        data.put(value.data, key);
    }

    public void putEnum(String key, Enum<?> value)
    {
        if (value == null)
        {
            data.remove(key);
            return;
        }
        // Stored by name(), so a renamed constant reads back through getEnum as its default.
        data.put(value.name(), key);
    }

    public void putString(String key, String value)
    {
        if (value == null)
        {
            data.remove(key);
            return;
        }
        data.put(value, key);
    }

    public void putBundlables(String key, Collection<? extends Bundlable> values)
    {
        BundleArray array = new BundleArray();
        // values itself must be non-null, or the loop throws a NullPointerException; null elements
        // are skipped, so the stored list can be shorter than values.
        for (Bundlable b : values)
        {
            if (b == null) continue;
            BundleWriter nested = new BundleWriter();
            nested.put(b.getClass().getName(), CLASS_TAG);
            b.storeInBundle(new Bundle(nested, false));
            array.put(nested);
        }
        data.put(array, key);
    }

    public void putFloats(String key, float[] values)
    {
        BundleArray array = new BundleArray();
        for (float f : values)
        {
            // Widened to double; getFloats reads it back as a Number and narrows it again.
            Double value = (double)f;
            BundleWriter.checkValid(value);
            array.put(value);
        }
        data.put(array, key);
    }

    public void putInts(String key, int[] values)
    {
        BundleArray array = new BundleArray();
        for (int i : values)
        {
            array.putInt(i);
        }
        data.put(array, key);
    }

    public void putClasses(String key, Class<?>[] classes)
    {
        BundleArray array = new BundleArray();
        for (Class<?> cl : classes)
        {
            // Stored in getName form, such as "java.lang.String", which getClasses passes straight
            // to Class.forName; putClass uses a different form.
            array.put(cl.getName());
        }
        data.put(array, key);
    }

    public void putStrings(String key, String[] values)
    {
        BundleArray array = new BundleArray();
        for (String s : values)
        {
            array.put(s);
        }
        data.put(array, key);
    }

    public void putBooleans(String key, boolean[] values)
    {
        BundleArray array = new BundleArray();
        for (boolean b : values)
        {
            array.put(b ? Boolean.TRUE : Boolean.FALSE);
        }
        data.put(array, key);
    }

    public boolean containsKey(String key)
    {
        // True for a key holding any value, including CLASS_TAG in the bundle a rebuilt bundlable
        // restores from.
        return data.map.containsKey(key);
    }

    public Bundlable getBundlable(String key)
    {
        BundleWriter sub = data.optObject(key);
        // Null both when key holds no nested bundle and when the nested bundle can't be rebuilt.
        return sub == null ? null : readBundlable(sub);
    }

    // The boolean stored under key, or false if there is none.
    public boolean has(String key)
    {
        try
        {
            // A missing key and a value getBoolean rejects both give false, so containsKey is
            // needed to tell a stored false from absence.
            return data.getBoolean(key);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean[] getBooleans(String key)
    {
        BundleArray array = getArray(key);
        if (array == null) return new boolean[0];
        boolean[] result = new boolean[array.list.size()];
        int i = result.length;
        // Fills from the last index down; an entry that can't be read as a boolean stays false, so
        // the result always has the list's length.
        while (i-- > 0)
        {
            boolean value = false;
            try
            {
                value = array.getBoolean(i);
            }
            catch (Exception ignored){}
            result[i] = value;
        }
        return result;
    }

    public Bundle getBundle(String key)
    {
        BundleWriter sub = data.optObject(key);
        // A missing nested bundle gives an empty bundle flagged empty instead of null, so callers
        // can read from the result without a null check.
        return sub == null ? new Bundle(new BundleWriter(), true) : new Bundle(sub, false);
    }

    public Class<?> getClassByName(String key)
    {
        String name = data.optString(key, "");
        // A missing key and an empty string both end in null.
        if (name.isEmpty()) name = null;
        if (name == null) return null;
        // Class.toString() puts "class " or "interface " before the name.
        int space = name.indexOf(' ');
        // putClass stores toString(), so "class java.lang.String" becomes "java.lang.String"; a
        // name without a space is kept, and a primitive such as "int" then fails in Class.forName
        // and gives null.
        if (space >= 0) name = name.substring(space + 1);

        Class<?> cl = null;
        try
        {
            cl = Class.forName(name);
        }
        catch (Throwable t)
        {
            // Unknown class: null.
        }
        return cl;
    }

    public Class<?>[] getClasses(String key)
    {
        BundleArray array = getArray(key);
        if (array == null) return new Class<?>[0];
        Class<?>[] result = new Class<?>[array.list.size()];
        for (int i = 0; i < result.length; i++)
        {
            Class<?> cl = null;
            String name = array.optString(i, null);
            if (name != null)
            {
                try
                {
                    cl = Class.forName(name);
                }
                catch (Throwable t)
                {
                    cl = null;
                }
            }
            // Entries that are missing, not strings or unknown classes stay null at their index,
            // so result lines up with the stored list.
            result[i] = cl;
        }
        return result;
    }

    // The classes in a stored list that are or extend clazz. Entries that are unknown in
    // this version of the code are skipped.
    public ArrayList<? extends Class<?>> getSubclasses(Class<?> clazz, String key)
    {
        ArrayList<Class<?>> result = new ArrayList<>();
        BundleArray array = getArray(key);
        if (array != null){
            for (int i = 0; i < array.list.size(); i++)
            {
                Class<?> cl = null;
                String name = array.optString(i, null);
                if (name != null)
                {
                    try
                    {
                        cl = Class.forName(name);
                    }
                    catch (Throwable t){}
                }
                // Unknown entries and classes outside clazz are left out, so positions in the
                // result don't match the stored list.
                if (cl != null && clazz.isAssignableFrom(cl)) result.add(cl.asSubclass(clazz));
            }
        }
        return result;
    }

    // The bundlables in a stored list that are or extend clazz, rebuilt like getBundlables().
    public ArrayList<? extends Bundlable> getBundlablesOf(Class<?> clazz, String key)
    {
        ArrayList<Bundlable> result = new ArrayList<>();
        for (Bundlable b : getBundlables(key))
        {
            // Every entry is rebuilt first, then only instances of clazz are kept.
            if (clazz.isInstance(b)) result.add((Bundlable)clazz.cast(b));
        }
        return result;
    }

    public ArrayList<Bundlable> getBundlables(String key)
    {
        ArrayList<Bundlable> result = new ArrayList<>();
        BundleArray array = getArray(key);
        if (array != null)
        {
            for (int i = 0; i < array.list.size(); i++)
            {
                Object o = array.opt(i);
                // Entries that are not nested bundles, and ones readBundlable can't rebuild, are
                // skipped, so the result can be shorter than the stored list.
                if (!(o instanceof BundleWriter)) continue;
                Bundlable b = readBundlable((BundleWriter)o);
                if (b != null) result.add(b);
            }
        }
        return result;
    }

    public <E extends Enum<E>> E getEnum(String key, Class<E> cl, E def)
    {
        String value = data.optString(key, "");
        // A missing or empty value returns def without logging; only a name that matches no
        // constant is logged.
        if (value.isEmpty()) return def;
        E result = enumOf(cl, value);
        if (result == null)
        {
            Preconditions.context.log("Bundle", "enum \"" + value + "\" is not a " + cl.getSimpleName() + " (field \"" + key + "\")");
            return def;
        }
        return result;
    }

    public float getFloat(String key)
    {
        // Stays 0 if the key is missing or its value is neither a number nor a parseable string; a
        // stored "2.5" is parsed to 2.5f.
        double value = 0.0;
        try
        {
            Object o = data.get(key);
            try
            {
                // The final cast narrows the double, so a stored 1e40 reads back as float
                // Infinity.
                value = o instanceof Number ? ((Number)o).doubleValue() : Double.parseDouble((String)o);
            }
            catch (Exception e)
            {
                // Not a number: read as 0.
                Dispatcher.keyError(BundleWriter.quote(key), "] is not a number.");
            }
        }
        catch (Exception ignored){}
        return (float)value;
    }

    public float[] getFloats(String key)
    {
        BundleArray array = getArray(key);
        if (array == null) return new float[0];
        float[] result = new float[array.list.size()];
        int i = result.length;
        while (i-- > 0)
        {
            double value = 0.0;
            try
            {
                Object o = array.get(i);
                try
                {
                    value = o instanceof Number ? ((Number)o).doubleValue() : Double.parseDouble((String)o);
                }
                catch (Exception e)
                {
                    // Not a number: read as 0.
                    Dispatcher.indexError(i, "] is not a number.");
                }
            }
            catch (Exception ignored){}
            result[i] = (float)value;
        }

        return result;
    }

    public int getInt(String key)
    {
        try
        {
            // A missing key or a value getInt rejects gives 0.
            return data.getInt(key);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public int[] getInts(String key)
    {
        BundleArray array = getArray(key);
        if (array == null) return new int[0];
        int[] result = new int[array.list.size()];
        int i = result.length;
        while (i-- > 0)
        {
            int value = 0;
            try
            {
                value = array.getInt(i);
            }
            catch (Exception ignored){}
            result[i] = value;
        }

        return result;
    }

    // The keys that have been stored, excluding internal keys.
    public LinkedHashSet<String> keys()
    {
        LinkedHashSet<String> all = new LinkedHashSet<String>();
        Iterator keys = data.keys();
        while (keys.hasNext())
        {
            String key = (String)keys.next();
            // CLASS_TAG is left out, so a bundlable iterating keys() during restore sees only its
            // own fields; order follows data.keys().
            if (key.equals(CLASS_TAG)) continue;
            all.add(key);
        }

        return all;
    }

    public long[] getLongs(String key)
    {
        BundleArray array = getArray(key);
        if (array == null) return new long[0];
        long[] result = new long[array.list.size()];
        int i = result.length;
        while (i-- > 0)
        {
            long value = 0;
            try
            {
                value = array.getLong(i);
            }
            catch (Exception ignored){}
            result[i] = value;
        }

        return result;
    }

    public String getString(String key)
    {
        // A missing key gives "" rather than null.
        return data.optString(key, "");
    }

    @Override
    public String toString()
    {
        return data.toString();
    }

    public String[] getStrings(String key)
    {
        BundleArray array = getArray(key);
        if (array == null) return new String[0];
        String[] result = new String[array.list.size()];
        int i = result.length;
        while (i-- > 0)
        {
            // Entries that are missing or not strings become "".
            result[i] = array.optString(i, "");
        }
        return result;
    }

    // The list stored under key, or null if it is missing or not a list.
    public BundleArray getArray(String key)
    {
        try
        {
            return data.getArray(key);
        }
        catch (BundleTypeException e)
        {
            // Only a value of another type is logged; a missing key returns null quietly, which
            // the array getters turn into empty arrays. Exceptions other than BundleTypeException
            // are not caught here.
            if (data.map.containsKey(key))
            {
                Preconditions.context.log("Bundle", "\"" + key + "\" is not a list");
            }
            return null;
        }
    }

    public void putAt(int value, String key)
    {
        // Value first, then key, the same order as BundleWriter.put.
        data.putInt(value, key);
    }

    public void putClass(Class<?> value, String key)
    {
        if (value == null)
        {
            data.remove(key);
            return;
        }
        // toString() adds "class " or "interface " before the name; getClassByName strips it when
        // reading back.
        data.put(value.toString(), key);
    }

    public void putFloat(String key, float value)
    {
        data.put(Double.valueOf(value), key);
    }

    public void putLong(String key, long value)
    {
        data.put(Long.valueOf(value), key);
    }

    public void putLongs(String key, long[] values)
    {
        BundleArray array = new BundleArray();
        for (long l : values)
        {
            array.put(Long.valueOf(l));
        }
        data.put(array, key);
    }

    // The same reads and writes under the names and argument orders the callers use.

    public static <E extends Enum<E>> E enumValue(Class<E> cl, String value)
    {
        return enumOf(cl, value);
    }

    public static <E extends Enum<E>> E parseEnum(Class<E> cl, String value)
    {
        return enumOf(cl, value);
    }

    public boolean getBoolean(String key)
    {
        // Same result as has: false for a missing or non-boolean value.
        return has(key);
    }

    public boolean contains(String key)
    {
        return containsKey(key);
    }

    public void putInt(int value, String key)
    {
        putAt(value, key);
    }

    public void put(int value, String key)
    {
        putAt(value, key);
    }

    public void put(String key, String value)
    {
        putString(key, value);
    }

    public void put(String key, String[] values)
    {
        putStrings(key, values);
    }

    public void put(String key, Enum<?> value)
    {
        putEnum(key, value);
    }

    public void put(String key, Bundlable value)
    {
        putBundlable(key, value);
    }

    public String[] getStringArray(String key)
    {
        return getStrings(key);
    }

    public void putIntArray(String key, int[] values)
    {
        putInts(key, values);
    }

    public int[] getIntArray(String key)
    {
        return getInts(key);
    }

    public void putCollection(String key, Collection<? extends Bundlable> values)
    {
        putBundlables(key, values);
    }

    public ArrayList<? extends Bundlable> getCollection(Class<?> clazz, String key)
    {
        return getBundlablesOf(clazz, key);
    }
}
