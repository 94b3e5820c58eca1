/*
 * Value type whose four components are all constant zero: any two instances are equal, every
 * instance has the same hash code, and toString prints four zeros.
 */
package unnamed;

import java.io.Serializable;

public final class ZeroFloatVector implements Serializable {
  public ZeroFloatVector() {}

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (ZeroFloatVector.class != obj.getClass()) {
      return false;
    }
    ZeroFloatVector quaternion = (ZeroFloatVector) obj;
    // Each comparison checks the zero constant against itself, so none of these returns false.
    if (Float.floatToRawIntBits(0.0F) != Float.floatToRawIntBits(0.0F)) {
      return false;
    }
    if (Float.floatToRawIntBits(0.0F) != Float.floatToRawIntBits(0.0F)) {
      return false;
    }
    if (Float.floatToRawIntBits(0.0F) != Float.floatToRawIntBits(0.0F)) {
      return false;
    }
    return Float.floatToRawIntBits(0.0F) == Float.floatToRawIntBits(0.0F);
  }

  @Override
  public final int hashCode() {
    // Applies the 31-multiplier pattern to four zero bit patterns, giving 31^4 = 923521 for every
    // instance.
    int i = 31 + Float.floatToRawIntBits(0.0F);
    i = 31 * i + Float.floatToRawIntBits(0.0F);
    i = 31 * i + Float.floatToRawIntBits(0.0F);
    return 31 * i + Float.floatToRawIntBits(0.0F);
  }

  @Override
  public final String toString() {
    return "[0.0,0.0,0.0,0.0]";
  }
}
