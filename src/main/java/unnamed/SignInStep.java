/*
 * A parcelable value for one sign-in step: a sign-in type plus the resolution result of the
 * previous step. Equality and hashing use both fields, and toString lists them by name.
 * writeToParcel stores them as numbered fields inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class SignInStep extends AbstractParcelable {
    public static final Parcelable.Creator<SignInStep> CREATOR = new SignInStepCreator(12);
    public final int signInType;
    public final StepResolution previousStepResolutionResult;

    public SignInStep(int signInType, StepResolution previousStepResolutionResult) {
        this.signInType = signInType;
        this.previousStepResolutionResult = previousStepResolutionResult;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SignInStep)) return false;
        SignInStep other = (SignInStep) obj;
        // Objects.equals lets two null previous results count as equal.
        return signInType == other.signInType && Objects.equals(previousStepResolutionResult, other.previousStepResolutionResult);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal steps hash alike.
        return Objects.hash(signInType, previousStepResolutionResult);
    }

    @Override
    public final String toString() {
        TaskHolder helper = new TaskHolder(this);
        helper.appendKeyValue(Integer.valueOf(signInType), "signInType");
        helper.appendKeyValue(previousStepResolutionResult, "previousStepResolutionResult");
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // position marks where the header begins and is handed back to finishObjectHeader once
        // every field has been written.
        int position = GamesStatusHelper.beginObjectHeader(dest, 20293);
        // Field 1 is declared with size 4 to match the single int written right after it.
        GamesStatusHelper.writeHeader(dest, 1, 4);
        dest.writeInt(signInType);
        // Field 2 holds the previous result and receives the caller's parcel flags.
        GamesStatusHelper.writeParcelable(dest, 2, previousStepResolutionResult, flags);
        GamesStatusHelper.finishObjectHeader(dest, position);
    }
}
