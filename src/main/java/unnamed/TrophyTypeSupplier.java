/*
 * Supplies a trophy type's title when the index is 0. For any other index, it supplies the result
 * of Interpolator.concat on the profile's trophy count for that type and an empty string.
 */
package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Trophy;

import java.util.function.Supplier;

public final class TrophyTypeSupplier implements Supplier
{
  public final int index;
  public final Trophy.Type type;

  public TrophyTypeSupplier(Trophy.Type type, int index)
  {
    this.index = index;
    this.type = type;
  }

  @Override
  public final Object get()
  {
    switch (this.index)
    {
    case 1:
    default:
      return Interpolator.concat(HunterProfile.trophyCount(this.type), "");
    case 0:
    }
    return this.type.getTitle();
  }
}
