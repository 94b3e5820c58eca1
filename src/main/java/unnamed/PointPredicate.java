/*
 * Predicate that sends one touch event, at a fixed point and area, to each TileFilter it tests and
 * returns that filter's answer; the kind chooses the event.
 */
package unnamed;

import at.solmerel.gate.utils.PointF;

import java.util.function.Predicate;

public final class PointPredicate implements Predicate
{
  public final int kind;
  public final PointF point;
  public final int width;
  public final int height;

  public PointPredicate(PointF point, int width, int height, int kind)
  {
    this.kind = kind;
    this.point = point;
    this.width = width;
    this.height = height;
  }

  @Override
  public final boolean test(Object obj) {
    TileFilter filter = (TileFilter)obj;
    // Kind 0 is touch down, 1 is touch up, and any other value is touch cancelled. Coordinates are
    // rounded to the nearest int, so x = 2.5 becomes 3 and x = -2.5 becomes -2.
    switch (this.kind)
    {
    case 0:
      return filter.touchDown(Math.round(this.point.x), Math.round(this.point.y), this.width, this.height);
    case 1:
      return filter.touchUp(Math.round(this.point.x), Math.round(this.point.y), this.width, this.height);
    default:
      return filter.touchCancelled(Math.round(this.point.x), Math.round(this.point.y), this.width, this.height);
    }
  }
}
