/*
 * Reads and writes app settings in one Android SharedPreferences file named "gate-delver", which
 * getPrefs opens on first use and keeps in the static prefs holder. The holder's primary field
 * holds the SharedPreferences and its secondary field is cast to the editor that writes use. Each
 * getter reads from primary and returns the caller's default on any Throwable, including a failure
 * inside getPrefs itself. Each setter writes through the holder and then calls commitEditor, so
 * every call commits on its own; putAll writes many values and commits once. The methods after
 * putAll forward under other names and argument orders.
 */
package at.solmerel.gate.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import unnamed.Computation;
import unnamed.Preconditions;

public class GameSettings {

    /**
     * Created on first use by getPrefs; every method shares this holder, so assigning it replaces
     * the store they all use.
     */
    public static Computation prefs;

    public static boolean getBoolean(String key, boolean def){
        try {
            // SharedPreferences throws ClassCastException when key holds another type; the catch
            // turns that into def, so an int stored under key reads as def here.
            return ((SharedPreferences)getPrefs().primary).getBoolean(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Takes the default first and the key second, as putInt takes the value first.
     */
    public static int getInt(int def, String key){
        try{
            return ((SharedPreferences)getPrefs().primary).getInt(key, def);
        } catch (Throwable e){
            return def;
        }
    }

    public static long getLong(String key, long def){
        try {
            return ((SharedPreferences)getPrefs().primary).getLong(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static String getString(String key, String def){
        try {
            return ((SharedPreferences)getPrefs().primary).getString(key, def);
        } catch (Throwable e){
            return def;
        }
    }
    /**
     * With bound 8, a stored "abcdefghij" (10 chars) is replaced: def is written back and
     * returned. A stored null is replaced the same way.
     */
    public static String getStringBounded(int bound, String key, String def){
        // A missing value or one longer than bound is replaced by the default.
        String s = getString(key, def);
        // A string of exactly bound characters is kept: "abcdefgh" passes bound 8.
        if(s != null && s.length() <= bound) return s;
        // Writing def back means the next read finds a value that passes this check.
        putString(key, def);
        return def;
    }

    /**
     * Synchronized, so the preferences wrapper is created only once.
     */
    public static synchronized Computation getPrefs(){
        if(prefs == null){
            // Needs Preconditions.context on the first call; MODE_PRIVATE makes the file private
            // to this app.
            SharedPreferences shared = Preconditions.context.getSharedPreferences("gate-delver", Context.MODE_PRIVATE);
            Computation p = new Computation(1, false);
            p.primary = shared;
            prefs = p;
            return prefs;
        }
        return prefs;
    }

    public static void putInt(int value, String key){
        Computation prefs = getPrefs();
        prefs.ensureEditor();
        ((SharedPreferences.Editor)prefs.secondary).putInt(key, value);
        // getPrefs() returns the same cached holder, so this commits the editor used just above.
        getPrefs().commitEditor();
    }

    public static void putLong(String key, long value){
        Computation prefs = getPrefs();
        prefs.ensureEditor();
        ((SharedPreferences.Editor)prefs.secondary).putLong(key, value);
        getPrefs().commitEditor();
    }

    public static void putString(String key, String value){
        getPrefs().putString(key, value);
        getPrefs().commitEditor();
    }

    public static void putBoolean(String key, boolean value){
        getPrefs().putBoolean(key, value);
        getPrefs().commitEditor();
    }

    public static void putAll(HashMap<String, ?> hashmap){
        Computation prefs = getPrefs();
        prefs.ensureEditor();
        // Each value is checked against Boolean, Integer, Long, String and Float; values of any
        // other type, such as Double, and null values are skipped without error.
        for (Map.Entry<String, ?> entry : hashmap.entrySet()) {
            if(entry.getValue() instanceof Boolean){
                prefs.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            }
            if(entry.getValue() instanceof Integer){
                String key = entry.getKey();
                int intValue = (Integer)entry.getValue();
                prefs.ensureEditor();
                ((SharedPreferences.Editor)prefs.secondary).putInt(key, intValue);
            }
            if(entry.getValue() instanceof Long){
                String key = entry.getKey();
                long longValue = (Long)entry.getValue();
                prefs.ensureEditor();
                ((SharedPreferences.Editor)prefs.secondary).putLong(key, longValue);
            }
            if(entry.getValue() instanceof String){
                prefs.putString(entry.getKey(), (String)entry.getValue());
            }
            if(entry.getValue() instanceof Float){
                String key = entry.getKey();
                float floatValue = (Float)entry.getValue();
                prefs.ensureEditor();
                ((SharedPreferences.Editor)prefs.secondary).putFloat(key, floatValue);
            }
        }
        // One commit covers all entries written in the loop.
        getPrefs().commitEditor();
    }

    // The same reads and writes under the names and argument orders the callers use.

    public static int readInt(int def, String key){
        return getInt(def, key);
    }

    public static String readString(String key, String def){
        return getString(key, def);
    }

    public static String getString(int bound, String key, String def){
        return getStringBounded(bound, key, def);
    }

    public static String getBoundedString(int bound, String key, String def){
        return getStringBounded(bound, key, def);
    }

    public static void put(String key, boolean value){
        putBoolean(key, value);
    }

    public static void put(String key, String value){
        putString(key, value);
    }
}
