/*
 * Stores a value into one reference field of the held Statistics, chosen by kind. Kinds 0 and 1
 * instead write the level map into a Bundle as two parallel int arrays or rebuild it from them. A
 * value of the wrong type fails with ClassCastException and an unknown kind with
 * IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.Statistics;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.SparseArray;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Writes one array, list or string of the run's statistics from its stored row; kind picks the
 * field. Kinds 0 and 1 save and load the level map into and from the bundle itself.
 */
public final class StatisticsObjectSetter implements Consumer, BundleCallback {
	public final Statistics statistics;
	public final int kind;

	public StatisticsObjectSetter(Statistics statistics, int kind) {
		this.statistics = statistics;
		this.kind = kind;
	}

	@Override
	public final void accept(Bundle b) {
		// The cast picks the Object overload; without it this call would resolve to accept(Bundle)
		// and call itself.
		accept((Object) b);
	}

	@Override
	public final void accept(Object v) {
		Statistics s = this.statistics;
		switch (this.kind) {
		case 0: {
			SparseArray map = s.levelMap;
			int[] keys = map.keys();
			int[] values = new int[keys.length];
			for (int i = 0; i < keys.length; i++) {
				// Values must be Numbers; values[i] pairs with keys[i], so both arrays are written
				// in the same order.
				values[i] = ((Number) map.get(keys[i])).intValue();
			}
			((Bundle) v).putInts("level_map_keys", keys);
			((Bundle) v).putInts("level_map_values", values);
			break;
		}
		case 1: {
			int[] keys = ((Bundle) v).getInts("level_map_keys");
			int[] values = ((Bundle) v).getInts("level_map_values");
			SparseArray map = new SparseArray();
			// Stops at the shorter array, so unpaired entries are dropped: keys {1, 4} with values
			// {10} give a map holding only 1 to 10.
			for (int i = 0; i < keys.length && i < values.length; i++) {
				map.put(keys[i], values[i]);
			}
			// Replaces the map rather than adding to the old one.
			s.levelMap = map;
			break;
		}
		case 2: s.defenseHistogram = (int[]) v; break;
		case 3: s.attackHistogram = (int[]) v; break;
		case 4: s.discoveredKeys = (ArrayList<String>) v; break;
		case 5: s.title = (String) v; break;
		case 6: s.runId = (String) v; break;
		case 7: s.gateTraits = (ArrayList<String>) v; break;
		case 8: s.gateContract = (ArrayList<String>) v; break;
		case 9: s.systemSkill = (String) v; break;
		case 10: s.survivor = (String) v; break;
		case 11: s.milestones = (ArrayList<String>) v; break;
		case 12: s.floorLog = (ArrayList<String>) v; break;
		default: throw new IllegalArgumentException("kind " + this.kind);
		}
	}
}
