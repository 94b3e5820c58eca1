/*
 * Carries an IntentSender with an optional Intent and two flag ints across a Parcel. writeToParcel
 * and the Parcel constructor handle the same four fields in the same order, and CREATOR rebuilds
 * instances on the receiving side.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {

    /** The IntentSender to launch. */
    public final IntentSender sender;
    public final Intent intent;
    public final int flagValues;
    public final int flagMask;

    /**
     * Fields are read in the order writeToParcel writes them, sender, intent, flagValues,
     * flagMask; changing one order without the other swaps values.
     */
    public IntentSenderRequest(Parcel parcel) {
        sender = parcel.readParcelable(IntentSender.class.getClassLoader());
        intent = parcel.readParcelable(Intent.class.getClassLoader());
        flagValues = parcel.readInt();
        flagMask = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(sender, flags);
        out.writeParcelable(intent, flags);
        out.writeInt(flagValues);
        out.writeInt(flagMask);
    }

    /** Constructs an {@link IntentSenderRequest} with the given {@link IntentSender}. */
    public IntentSenderRequest(IntentSender intentSender) {
        // The sender-only form leaves intent null and both flags 0.
        this.sender = intentSender; this.intent = null;
        this.flagValues = 0; this.flagMask = 0;
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling.
     */
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR =
            new ParcelCreatorFactory(1);
}
