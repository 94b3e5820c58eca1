/*
 * Comparator whose key type and ordering are chosen by mode: biomes by their world's offset for a
 * game mode, nodes through a wrapped comparator with nulls first, or integer indices by descending
 * value in a float or int array, with int ties broken by ascending index.
 */
package unnamed;

import at.solmerel.gate.Gate;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.visuals.Node;

import java.util.Comparator;

public final class KeyedComparator implements Comparator {
  /** Operating mode for this instance. */
  public final int mode;
  /** Comparison key or lookup target. */
  public final Object key;

  @Override
  public final int compare(Object o1, Object o2) {
    switch (mode) {
    case 0: {
      Gate.GameMode gameMode = (Gate.GameMode) this.key;
      GateBiome first = (GateBiome) o1;
      GateBiome second = (GateBiome) o2;
      return Integer.compare(first.world.modeOffset(gameMode), second.world.modeOffset(gameMode));
    }
    case 1: {
      Comparator comparator = (Comparator) this.key;
      Node first = (Node) o1;
      Node second = (Node) o2;
      if (first == null && second == null) {
        return 0;
      }
      // Nulls sort before any node, and two nulls compare equal.
      if (first == null) {
        return -1;
      }
      if (second == null) {
        return 1;
      }
      return comparator.compare(first, second);
    }
    case 2: {
      float[] fArray = (float[]) this.key;
      Integer first = (Integer) o1;
      Integer second = (Integer) o2;
      // Arguments are swapped so higher values come first, e.g. 0.2 at index 1 and 0.9 at index 2
      // put index 2 before index 1.
      return Float.compare(fArray[second], fArray[first]);
    }
    default: {
      int[] dp = (int[]) this.key;
      Integer first = (Integer) o1;
      Integer second = (Integer) o2;
      if (dp[second] != dp[first]) {
        return Integer.compare(dp[second], dp[first]);
      }
      // Equal array values fall back to comparing the indices themselves, so the order is total
      // and repeatable.
      return Integer.compare(first, second);
    }
    }
  }

  public KeyedComparator(int mode, Object key) {
    this.mode = mode;
    this.key = key;
  }
}
