/*
 * Receives binder calls on the games callbacks interface and turns a few of them into results on a
 * pending task. onTransact reads each known code's arguments from the Parcel in the order the
 * sender wrote them, and for most codes then calls ParcelUtils.enforceNoDataAvail. Only a few
 * pairings of code and the construction-time type deliver anything: 5006 with type 0, 12004 and
 * 12017 with type 1, 5003 with types 2 and 3, 12005 with type 4, 25003 with type 5, and 5016 with
 * type 6. Task targets get setResult, setError or GamesStatusHelper.failWithStatus, and received
 * holders are closed around those calls. Known codes finish by writing no exception to the reply
 * and returning true; unknown codes return false.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Binder stub whose behaviour is fixed by the constructor's type and target. All known transaction
 * codes are parsed, but a given instance answers only the codes tied to its type and ignores the
 * rest after reading them.
 */
public final class GamesCallbackStub extends BinderBase implements IInterface
{
    /**
     * type and target must agree. Types 0 to 5 cast target to TaskSource and type 6 casts it
     * to ClientWrapper, so a mismatched pair throws ClassCastException when the matching
     * transaction arrives. Any other type reads every transaction and acts on none.
     */
    public GamesCallbackStub(int type, Object target)
    {
        // Passes the callbacks interface descriptor up to BinderBase; the first argument is
        // handled there and is not used in this class.
        super(3, "com.google.android.gms.games.internal.IGamesCallbacks");
        // Stored once and read by every branch of onTransact that checks the type, so one stub
        // serves one kind of callback for its whole life.
        this.type = type;
        // Held as Object and cast at use, according to type. The cast happens only when a matching
        // code arrives, not here.
        this.target = target;
    }

    /**
     * Each case reads a fixed argument sequence, so the reads must follow the sender's write order
     * exactly. Skipping or reordering one read shifts every read after it and corrupts the values
     * that follow.
     */
    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply)
    {
        // Codes are grouped by the sender's numbering, not sorted, so a new case can go anywhere
        // in the switch. The reads it performs are what matter.
        switch(code)
        {
        // Returning false without touching the reply tells the binder layer that this code is not
        // handled here.
        default:
            return false;

        // Int, then Bundle. Both are read and dropped so the parcel position ends where
        // enforceNoDataAvail expects it.
        case 8002:
            parcel.readInt();
            Bundle bundle = (Bundle)ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
            // Runs only after the last read of the case, so it sees the parcel's final read
            // position.
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8001:
            // Holder transactions with no matching type are still read in full. Nothing here
            // closes them, and none is passed to the target.
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8003:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12007:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8004:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8005:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8006:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8007:
            // Int followed by a string. The same two-value shape is used by codes 12012, 5001 and
            // 5020.
            parcel.readInt();
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8008:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8009:
            // Takes a single string, which is discarded.
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 8010:
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12008:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 9001:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 6001:
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 6002:
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12001:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12011:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12012:
            parcel.readInt();
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5001:
            parcel.readInt();
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5002:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5003:
        {
            // Only the int is kept as a status. The string after it must still be read so the
            // parcel is fully consumed before enforceNoDataAvail.
            int statusCode = parcel.readInt();
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            // Types 2 and 3 share the same success test, 0 or 3003, and differ only in what they
            // deliver. Type 2 sends a Boolean; for example, 0 gives false and 3003 gives true.
            // Type 3 always sends null. Any other type ignores this code.
            switch (type) {
                default:
                    break;
                case 2:
                {
                    // 3003 counts as success and is reported as true
                    TaskSource sink = (TaskSource) target;
                    if (statusCode != 0 && statusCode != 3003) {
                        // Every status except 0 and 3003 goes here; for example, 7 reaches
                        // failWithStatus and no result is set.
                        GamesStatusHelper.failWithStatus(sink, statusCode);
                    } else {
                        boolean flag5 = statusCode == 3003;
                        sink.setResult(Boolean.valueOf(flag5));
                    }
                    break;
                }
                case 3:
                {
                    TaskSource sink = (TaskSource) target;
                    if (statusCode != 0 && statusCode != 3003) {
                        GamesStatusHelper.failWithStatus(sink, statusCode);
                    } else {
                        // Completes the task with a null result for both success codes, so callers
                        // of a type 3 stub cannot tell 0 from 3003.
                        sink.setResult(null);
                    }
                    break;
                }
            }
            break;
        }

        case 5004:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5005:
            // Two holders in a row, the second read straight after the first.
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5006:
            // Kept in a local because type 0 reads its statusCode and wraps it. For other types it
            // is read and left open.
            DataHolder dataholder73 = (DataHolder)ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            switch (type) {
                default:
                    break;
                // Type 0 succeeds when statusCode is 0 or 5. The holder is closed on both branches; on
                // success, that happens only after setResult has returned or thrown.
                case 0:
                    TaskSource sink = (TaskSource) target;
                    // The outcome comes from the holder's own statusCode, not from a separate int
                    // argument. For example, 5 is accepted like 0, while 4 goes to failWithStatus.
                    int statusCode = dataholder73.statusCode;
                    if (statusCode == 0 || statusCode == 5) {
                        try {
                            sink.setResult(new DataBufferRef(dataholder73));
                        } finally {
                            dataholder73.close();
                        }
                    } else {
                        // On failure the holder is closed after failWithStatus returns. If
                        // failWithStatus throws, the close at the next line is not reached.
                        GamesStatusHelper.failWithStatus(sink, statusCode);
                        dataholder73.close();
                    }
            }
            break;

        case 5007:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5008:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5009:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5010:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5011:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5016:
            // Carries no arguments, so nothing is read and enforceNoDataAvail is not called. The
            // reply is still written below.
            switch (type) {
                default:
                    break;
                case 6:
                    // Its return value is discarded; the call sits before the cast and postUpdate.
                    StatusMapper.describe(0);
                    ClientWrapper wrapper = (ClientWrapper) target;
                    ((GamesClientHandle) wrapper.client).postUpdate();
                    break;
            }
            break;

        case 5017:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5018:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5019:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5020:
            parcel.readInt();
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5021:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5022:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5032:
            // Reads an EmptyParcelable in the holder's usual place and keeps no fields from it.
            EmptyParcelable emptyparcelable = (EmptyParcelable)ParcelUtils.createParcelable(parcel, EmptyParcelable.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5033:
            // Two ints, then a string.
            parcel.readInt();
            parcel.readInt();
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5038:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5039:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5034:
        {
            // Int, string and then another int, with the string between them.
            parcel.readInt();
            parcel.readString();
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;
        }

        case 5036:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5040:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5037:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5023:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5024:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5025:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5026:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            // A holder followed by a string array. Codes 5026 to 5031 share this shape and differ
            // only in code.
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5027:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5028:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5029:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5030:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5031:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 5035:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 10001:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 10002:
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 10003:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 10004:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 10005:
            parcel.readInt();
            Bundle bundle3 = (Bundle)ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 10006:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 14001:
            // Reads an array of holders through Parcel.createTypedArray; none of them are kept.
            DataHolder[] holders = parcel.createTypedArray(DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 11001:
            parcel.readInt();
            Bundle bundle4 = (Bundle)ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 13001:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 13002:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 17002:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 15001:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12004:
            DataHolder dataholder74 = (DataHolder)ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            // The payload is read after the holder, matching the sender's order. It is read for
            // every type but used only by type 1.
            DriveFileInfo payload = (DriveFileInfo)ParcelUtils.createParcelable(parcel, DriveFileInfo.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            switch (type) {
                default:
                    break;
                case 1:
                    TaskSource sink = (TaskSource) target;
                    // statusCode is read before the holder is closed, because closing happens before the
                    // status decision below.
                    int statusCode = dataholder74.statusCode;
                    BufferPair pair;
                    try {
                        // A pair is built only when count is above 0. Otherwise pair stays null, and a
                        // 0 status still reports a LoadResult with a null pair.
                        if (dataholder74.count > 0) {
                            // Only row 0 is wrapped, even when count is larger. For example, a
                            // holder with 3 rows still yields one buffer over its first row.
                            DataHolderRow iterator = new DataHolderRow(dataholder74, 0);
                            ResultBuffer resultbuffer = new ResultBuffer(iterator);
                            // The payload is wrapped whatever its value, so a null payload still
                            // gives a wrapper.
                            ParcelableWrapper parcelablewrapper = new ParcelableWrapper(payload);
                            pair = new BufferPair(resultbuffer, parcelablewrapper);
                        } else {
                            pair = null;
                        }
                    } catch (Throwable throwable) {
                        try {
                            dataholder74.close();
                        } catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                        throw throwable;
                    }
                    // On the normal path the holder is closed once, before any result or error
                    // reaches the task.
                    dataholder74.close();
                    // Worked outcomes: statusCode of 0 gives LoadResult(pair, null). 4002 with a built pair
                    // gives a FailureResult carrying 4002 and its message. 4002 with count of 0, or
                    // any other nonzero value, goes to failWithStatus.
                    if (statusCode == 0) {
                        LoadResult loadresult = new LoadResult(pair, null);
                        sink.setResult(loadresult);
                        break;
                    }
                    // Also checks the buffer inside the pair, so 4002 becomes a FailureResult only
                    // when the pair holds a buffer; otherwise it falls through to failWithStatus.
                    if (statusCode == 4002 && pair != null && pair.buffer != null) {
                        // The Status is built fresh from the code and StatusMapper's text, not
                        // taken from the holder.
                        FailureResult failureresult = new FailureResult(new Status(4002, StatusMapper.describe(4002), null, null));
                        sink.setError(failureresult);
                        break;
                    }
                    GamesStatusHelper.failWithStatus(sink, statusCode);
            }
            break;

        case 12005:
            DataHolder dataholder75 = (DataHolder)ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            switch (type) {
                default:
                    break;
                case 4:
                    TaskSource sink = (TaskSource) target;
                    // Like 12004, the decision comes from the holder's status, read before any
                    // close.
                    int statusCode = dataholder75.statusCode;
                    // A ResultBuffer is built only when statusCode is 0 and count is above 0. When statusCode is 0 and count
                    // is 0, the result is null.
                    if (statusCode == 0) {
                        ResultBuffer resultbuffer2 = null;
                        try {
                            if (dataholder75.count > 0) {
                                DataHolderRow iterator1 = new DataHolderRow(dataholder75, 0);
                                resultbuffer2 = new ResultBuffer(iterator1);
                            }
                        } catch (Throwable throwable) {
                            try {
                                dataholder75.close();
                            } catch (Throwable suppressed) {
                                throwable.addSuppressed(suppressed);
                            }
                            throw throwable;
                        }
                        dataholder75.close();
                        // Delivered only after the holder is closed. For example, status 0 with
                        // count 4 gives a buffer over row 0; status 0 with count 0 gives null.
                        sink.setResult(resultbuffer2);
                    } else {
                        GamesStatusHelper.failWithStatus(sink, statusCode);
                        // On a nonzero status, failWithStatus runs first and the holder is closed
                        // after it.
                        dataholder75.close();
                    }
            }
            break;

        case 12006:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12014:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12015:
            parcel.readInt();
            Bundle bundle1 = (Bundle)ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12016:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 12017:
            // Five values in order: holder, string, then three payloads. All five are read for
            // every type so the parcel stays aligned.
            DataHolder dataholder66 = (DataHolder)ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            String s1 = parcel.readString();
            DriveFileInfo obj = (DriveFileInfo)ParcelUtils.createParcelable(parcel, DriveFileInfo.CREATOR);
            DriveFileInfo obj1 = (DriveFileInfo)ParcelUtils.createParcelable(parcel, DriveFileInfo.CREATOR);
            DriveFileInfo obj2 = (DriveFileInfo)ParcelUtils.createParcelable(parcel, DriveFileInfo.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            switch (type) {
                default:
                    break;
                case 1:
                    TaskSource sink = (TaskSource) target;
                    // Needs two rows plus a name and a third payload to report a conflict
                    conflict:
                    {
                        BufferPair bufferpair1;
                        BufferPair bufferpair2;
                        try {
                            // A null holder counts as count of 0. Any failed condition reports a null
                            // result rather than an error, then jumps past the build so the holder
                            // is closed below.
                            if ((dataholder66 == null ? 0 : dataholder66.count) < 2 || s1 == null || obj2 == null) {
                                sink.setResult(null);
                                break conflict;
                            }
                            DataHolderRow iterator2 = new DataHolderRow(dataholder66, 0);
                            ResultBuffer resultbuffer3 = new ResultBuffer(iterator2);
                            ParcelableWrapper parcelablewrapper1 = new ParcelableWrapper(obj);
                            bufferpair1 = new BufferPair(resultbuffer3, parcelablewrapper1);
                            // The second pair uses row 1 with the second payload, and the first
                            // pair uses row 0 with the first. Swapping them swaps the two sides of
                            // the result.
                            DataHolderRow iterator3 = new DataHolderRow(dataholder66, 1);
                            ResultBuffer resultbuffer4 = new ResultBuffer(iterator3);
                            ParcelableWrapper parcelablewrapper2 = new ParcelableWrapper(obj1);
                            bufferpair2 = new BufferPair(resultbuffer4, parcelablewrapper2);
                        } catch (Throwable throwable) {
                            if (dataholder66 != null) {
                                try {
                                    dataholder66.close();
                                } catch (Throwable suppressed) {
                                    throwable.addSuppressed(suppressed);
                                }
                            }
                            throw throwable;
                        }
                        // The holder cannot be null here: a null holder counts as count of 0 and has
                        // already left through the early exit.
                        dataholder66.close();
                        // The third payload is wrapped on its own and is not tied to any row.
                        ParcelableWrapper parcelablewrapper3 = new ParcelableWrapper(obj2);
                        TripleResult tripleresult = new TripleResult(bufferpair1, s1, bufferpair2, parcelablewrapper3);
                        // The triple goes in the second slot of LoadResult with the first left
                        // null, the opposite of the 12004 success, which fills only the first.
                        LoadResult loadresult1 = new LoadResult(null, tripleresult);
                        sink.setResult(loadresult1);
                        // Leaves the switch case straight away, so the close after the labelled
                        // block does not run a second time on a holder already closed above.
                        break;
                    }
                    // Reached only through the early exit, after setResult(null). A null holder is
                    // skipped because there is nothing to close.
                    if (dataholder66 != null) {
                        dataholder66.close();
                    }
                    break;
            }
            break;

        case 19001:
            parcel.readInt();
            // Int, then a CallbackParcel, which is read and dropped.
            CallbackParcel callbackParcel = (CallbackParcel)ParcelUtils.createParcelable(parcel, CallbackParcel.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 19002:
        {
            // Two ints; only their position matters here.
            parcel.readInt();
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;
        }

        case 19008:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 19009:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 19010:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 24002:
        {
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;
        }

        case 25003:
            // The status comes in as a Parcelable ahead of the string. Both are read before the
            // type check.
            Status status = (Status)ParcelUtils.createParcelable(parcel, Status.CREATOR);
            String s2 = parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            switch (type) {
                default:
                    break;
                case 5:
                    // Any code at or below 0 counts as success. For example, 0 delivers the
                    // string, while 16 delivers an ApiException wrapping the received Status.
                    boolean flag1 = status.statusCode <= 0;
                    TaskSource sink = (TaskSource) target;
                    if (!flag1) {
                        // A failure here goes straight to setError as an ApiException, not
                        // through failWithStatus as in the other branches.
                        sink.setError(new ApiException(status));
                    } else {
                        // The string is delivered as received, including null.
                        sink.setResult(s2);
                    }
            }
            break;

        case 25004:
            ParcelUtils.createParcelable(parcel, Status.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 25005:
            parcel.readInt();
            // Int, then a DetailParcel, which is read and dropped.
            DetailParcel detailParcel = (DetailParcel)ParcelUtils.createParcelable(parcel, DetailParcel.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 25006:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 25007:
            ParcelUtils.createParcelable(parcel, Status.CREATOR);
            parcel.readString();
            // Status, string, then a string list; all three are read and none is kept.
            parcel.createStringArrayList();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 25008:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 25002:
            parcel.readString();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20001:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20002:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20003:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20004:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20005:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20006:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20007:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20008:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20009:
            ParcelUtils.createParcelable(parcel, DataHolder.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20012:
            // Status only, read and dropped.
            ParcelUtils.createParcelable(parcel, Status.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20019:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 20020:
            parcel.readInt();
            // Same int-then-Bundle shape as 8002, 10005, 11001 and 12015.
            Bundle bundle2 = (Bundle)ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 23001:
            // Codes 23001 to 23005 each carry one int and do nothing with it.
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 23002:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 23003:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 23004:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;

        case 23005:
            parcel.readInt();
            ParcelUtils.enforceNoDataAvail(parcel);
            break;
        }
        // Reached by every known code, including those that act on nothing, so the caller sees a
        // clean reply. If a read or a task callback throws, control never gets here.
        reply.writeNoException();
        return true;
    }

    /**
     * Has no body, so the holder passed in is not closed here and the caller keeps that duty.
     */
    public final void onBufferLoaded(DataHolder dataholder)
    {
    }

    public final void onComplete()
    {
    }

    /**
     * Has no body; neither the holder nor the payload is used or closed here.
     */
    public final void onDataAndParcelLoaded(DataHolder dataholder, DriveFileInfo payload)
    {
    }

    public final void onDataLoaded(DataHolder dataholder)
    {
    }

    /**
     * Takes the same five values that code 12017 reads, but has no body, so calling it has no
     * effect on the target.
     */
    public final void onMultiDataLoaded(DataHolder dataholder, String s, DriveFileInfo payload, DriveFileInfo payload1, DriveFileInfo payload2)
    {
    }

    /**
     * Has no body; the int is ignored.
     */
    public final void onResultCode(int resultCode)
    {
    }

    /**
     * Has no body; neither the status nor the string reaches the target.
     */
    public final void onStatusAndString(Status status, String s)
    {
    }

    /**
     * Chooses which branch of each handled code runs and how target is cast; values outside 0 to 6
     * make the stub read and ignore every transaction.
     */
    public final int type;
    /**
     * Either a TaskSource or a ClientWrapper, depending on type. The field is final, so the
     * pairing cannot be changed after construction.
     */
    public final Object target;
}
