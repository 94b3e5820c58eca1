package unnamed;

import java.util.function.Predicate;

/**
 * Accepts a TileFilter exactly when it contains the stored point.
 */
public final class PositionPredicate implements Predicate {
  public final float centerX;
  public final float centerY;

  @Override
  public final boolean test(Object f) {
    float cx = this.centerX;
    float cy = this.centerY;
    return ((TileFilter) f).contains(cx, cy);
  }

  public PositionPredicate(float cx, float cy) {
    this.centerX = cx;
    this.centerY = cy;
  }
}
