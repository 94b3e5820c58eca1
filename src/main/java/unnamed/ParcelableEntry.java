/*
 * Parcelable, identifiable entry exposing a title, subtitle, key and level.
 */
package unnamed;

import android.os.Parcelable;

public interface ParcelableEntry extends Identifiable, Parcelable {
    String getTitle();

    String getSubtitle();

    String getKey();

    int getLevel();
}
