/*
 * Filters records by one of two rules picked by kind. Kind 0 keeps a bundle entry whose id equals
 * first or that is starred; otherwise it keeps the entry only if it is not relaxed or seeded and
 * no other non-relaxed entry in the pool (second) has the same hero and more points. Any other
 * kind keeps a ranking record that is the given top record, a favorite, or protected by the
 * rankings.
 */
package unnamed;

import at.solmerel.gate.Rankings;
import at.solmerel.gate.online.ProgressMerge;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final Object first;
    public final Object second;

    public FilterPredicate(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(Object record) {
        int kind = this.kind;
        // Starts true, so any path that does not explicitly reject keeps the record.
        boolean result = true;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            default:
                Rankings rankings = (Rankings) first;
                Rankings.Record topRecord = (Rankings.Record) second;
                Rankings.Record candidate = (Rankings.Record) record;
                // Rejects only when all three checks fail; the first check compares references,
                // not equality.
                if (candidate != topRecord && !candidate.favorite && !rankings.isProtected(candidate)) {
                    result = false;
                }
                break;
            case 0:
                String id = (String) first;
                ArrayList pool = (ArrayList) second;
                BundleWriter entry = (BundleWriter) record;
                // A null id never matches, so every entry then goes through the star and point
                // checks.
                if (id == null || !id.equals(entry.optString("id", null))) {
                    boolean starred = false;
                    try {
                        // Any exception while reading the flag leaves starred false.
                        starred = entry.getBoolean("star");
                    } catch (Exception e) {
                    }
                    if (!starred) {
                        // Relaxed or seeded entries are dropped outright unless they matched the
                        // id or are starred.
                        if (ProgressMerge.isRelaxedOrSeeded(entry)) {
                            result = false;
                            break;
                        }
                        String hero = entry.optString("hero", "");
                        int myPoints;
                        try {
                            myPoints = entry.getInt("points");
                        } catch (Exception e) {
                            // A missing or unreadable points value counts as 0 on either side.
                            myPoints = 0;
                        }
                        int size = pool.size();
                        // drop the entry if another one for the same hero has more points
                        for (int i = 0; i < size; i++) {
                            Object item = pool.get(i);
                            BundleWriter other = (BundleWriter) item;
                            // Skips the entry itself and relaxed or seeded rivals, so those never
                            // cause a drop.
                            if (other != entry && !ProgressMerge.isRelaxedOrSeeded(other)) {
                                if (hero.equals(other.optString("hero", ""))) {
                                    int theirPoints;
                                    try {
                                        theirPoints = other.getInt("points");
                                    } catch (Exception e) {
                                        theirPoints = 0;
                                    }
                                    // Strictly greater, so ties keep both: two entries for one
                                    // hero with 40 points each both pass, while 30 against 40
                                    // drops the 30.
                                    if (theirPoints > myPoints) {
                                        result = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
        return result;
    }
}
