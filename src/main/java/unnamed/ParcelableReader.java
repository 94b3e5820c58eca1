package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/// Reader for a nullable `Bundle` field: a `readInt()` presence flag comes first, then the
/// `Bundle` payload itself (created through `Bundle.CREATOR`). A zero flag yields `null`.
public abstract class ParcelableReader {

    public static final int NONE = 0;

    static { ParcelableReader.class.getClassLoader(); }

    public static Parcelable readParcelable(Parcel in) {
        var creator = Bundle.CREATOR;
        if (in.readInt() == NONE) return null;
        return creator.createFromParcel(in);
    }
}
