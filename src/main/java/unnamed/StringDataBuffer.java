package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Subclasses of this abstract class are provided with a String retrieval method which returns null
 * if the field value is unassigned.
 */
public abstract class StringDataBuffer extends DataHolderRow {
  public StringDataBuffer(DataHolder dataHolder, int dataPosition) {
    super(dataHolder, dataPosition);
  }

  /** Returns the String stored in the given field, or null if the field is missing or null. */
  public final String getStringOrNull(String field) {
    if (hasColumn(field)) {
      if (!isNull(field)) {
        return getString(field);
      }
    }
    return null;
  }
}
