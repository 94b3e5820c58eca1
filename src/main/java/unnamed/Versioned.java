/*
 * Marks a type that is both identifiable and parcelable and also reports an integer version.
 */
package unnamed;

import android.os.Parcelable;

public interface Versioned extends Identifiable, Parcelable {
    int getVersion();
}
