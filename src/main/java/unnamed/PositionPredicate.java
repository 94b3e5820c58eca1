package unnamed;

import java.util.function.Predicate;

/**
 * Hands a scroll by the stored amounts to a TileFilter (input listener); true if it took it.
 */
public final class PositionPredicate implements Predicate {
  public final float centerX;
  public final float centerY;

  @Override
  public final boolean test(Object f) {
    float cx = this.centerX;
    float cy = this.centerY;
    return ((TileFilter) f).scrolled(cx, cy);
  }

  public PositionPredicate(float cx, float cy) {
    this.centerX = cx;
    this.centerY = cy;
  }
}
