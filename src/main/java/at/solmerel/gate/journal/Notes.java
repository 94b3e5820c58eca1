package at.solmerel.gate.journal;

import at.solmerel.gate.items.keys.Key;

import java.util.ArrayList;

/**
 * Notizen zu gefundenen Schlüsseln.
 */
public final class Notes {

    private Notes() {}

    public static final ArrayList<KeyRecord> records = new ArrayList<>();

    /** eine Schlüssel-Notiz */
    public static final class KeyRecord {
        public final Key key;

        public KeyRecord(Key key) {
            this.key = key;
        }
    }

    public static KeyRecord findRecord(Key k) {
        // Returns the first record whose key isSameAs k, or null.
        for (KeyRecord r : records) if (r.key.isSimilar(k)) return r;
        return null;
    }

    /** verbraucht die Menge von k aus der passenden Notiz; true = Notiz gefunden */
    public static synchronized boolean consume(Key k) {
        KeyRecord r = findRecord(k);
        if (r == null) return false;
        // Example: a note holding 3 consumed by 2 keeps 1. Consuming 3 or more removes the note.
        int left = r.key.quantity - k.quantity;
        if (left <= 0) records.remove(r);
        else r.key.quantity = left;

        return true;
    }

}
