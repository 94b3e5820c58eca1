/*
 * Combines Play logging with remote Games calls, and kind chooses the behavior. The log methods
 * pass tag as the prefix to formatMessage and write under the PlayCore log tag only when that
 * level is loggable. invoke turns a kind 4 instance into a kind 5 call and any other instance into
 * a kind 6 call, each under its own method key. accept writes a request parcel and sends a binder
 * transaction, with one form for kind 5 and another for all other kinds.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlayLogger implements RemoteCallable, ApiCall {
    /**
     * Selects the branch in accept and invoke; the constructors set it to 8, 1, 2 or the given
     * value.
     */
    public final int kind;
    /**
     * Used as the log prefix and as the string sent in request parcels; it is null when the object
     * is built through PlayLogger(int).
     */
    public String tag;

    public PlayLogger(String tag) {
        this.kind = 8;
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        // The capacity is only a hint; for uid 10123, pid 4567 and tag Core the result is UID:
        // [10123]  PID: [4567] Core.
        StringBuilder sb = new StringBuilder(tag.length() + 53);
        sb.append("UID: [");
        sb.append(myUid);
        sb.append("]  PID: [");
        sb.append(myPid);
        sb.append("] ");
        sb.append(tag);
        this.tag = sb.toString();
    }

    public PlayLogger(int kind) {
        this.kind = kind;
    }

    public static String formatMessage(String prefix, String message, Object... args) {
        // With no args the message is used as is, so a literal percent sign survives.
        if (args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
                String join = TextUtils.join(", ", args);
                // The 3 covers the two characters of the opening bracket text plus the closing
                // bracket; for example, message a %d with arg x fails to format and becomes a %d
                // [x].
                StringBuilder sb = new StringBuilder(message.length() + 3 + join.length());
                sb.append(message);
                sb.append(" [");
                sb.append(join);
                sb.append("]");
                message = sb.toString();
            }
        }
        return StringFormat.concat(prefix, " : ", message);
    }

    @Override
    public final void accept(Object remote, Object completion) {
        int i = this.kind;
        TaskSource gamesCallback = (TaskSource) completion;
        ServiceClient client = (ServiceClient) remote;
        switch (i) {
            case 5:
                String str = this.tag;
                GamesCallbackStub stub = new GamesCallbackStub(3, gamesCallback);
                // Parcel fields are read back by position, so the write order of stub, tag, window
                // token and bundle must stay fixed.
                try {
                    InterfaceProxy service = client.getService();
                    PopupBinding session = client.popupManager.binding;
                    IBinder iBinder = session.windowToken;
                    Bundle bundle = session.toBundle();
                    Parcel parcel = service.createRequestParcel();
                    parcel.writeStrongBinder(stub);
                    parcel.writeString(str);
                    parcel.writeStrongBinder(iBinder);
                    ParcelUtils.writeParcelable(parcel, bundle);
                    service.transactVoid(parcel, 5024);
                    return;
                } catch (SecurityException unused) {
                    GamesStatusHelper.reportFailure(gamesCallback);
                    return;
                }
            default:
                String str2 = this.tag;
                InterfaceProxy service2 = client.getService();
                GamesCallbackStub stub2 = new GamesCallbackStub(5, gamesCallback);
                Parcel parcel2 = service2.createRequestParcel();
                parcel2.writeStrongBinder(stub2);
                parcel2.writeString(str2);
                parcel2.writeInt(0);
                service2.transactVoid(parcel2, 27003);
                return;
        }
    }

    @Override
    public final PendingTask invoke(ApiConnection api) {
        switch (this.kind) {
            case 4:
                // Kind 5 makes this call's accept take the 5024 transaction branch.
                PlayLogger call = new PlayLogger(5, this.tag);
                CallBuilder builder = CallBuilder.builder();
                builder.call = call;
                builder.methodKey = 6695;
                return api.execute(1, builder.build());
            default:
                // Kind 6 falls to accept's default branch, transaction 27003.
                PlayLogger call2 = new PlayLogger(6, this.tag);
                CallBuilder builder2 = CallBuilder.builder();
                builder2.call = call2;
                builder2.methodKey = 6699;
                return api.execute(1, builder2.build());
        }
    }

    /**
     * Returns the parsed int; for text that is null or not a number, such as x, it logs the text
     * and returns def.
     */
    public static int parseIntOrDefault(int def, String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException unused) {
            Helpers.log.error("", "Error parsing number: " + text + ", assuming: " + def);
            return def;
        }
    }

    public final void logDebug(String message, Object... args) {
        // The level check runs before formatting, so disabled debug output costs no formatting.
        if (Log.isLoggable("PlayCore", 3)) {
            Log.d("PlayCore", formatMessage(this.tag, message, args));
        }
    }

    public final void logError(RemoteException remoteException, String message, Object... args) {
        if (Log.isLoggable("PlayCore", 6)) {
            Log.e("PlayCore", formatMessage(this.tag, message, args), remoteException);
        }
    }

    public final void logInfo(String message, Object... args) {
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage(this.tag, message, args));
        }
    }

    /**
     * Sets kind 1 and stores tag after checking the version string; an unmatched string is only
     * logged at debug level under GLVersion.
     */
    public PlayLogger(String versionString, String tag) {
        this.kind = 1;
        Matcher matcher = Pattern.compile("").matcher(versionString);
        if (matcher.find()) {
            String[] split = matcher.group(1).split("\\.");
            parseIntOrDefault(2, split[0]);
            if (split.length >= 2) {
                parseIntOrDefault(0, split[1]);
            }
            if (split.length >= 3) {
                parseIntOrDefault(0, split[2]);
            }
        } else {
            Helpers.log.debug("GLVersion", "Invalid version string: ".concat(versionString));
        }
        this.tag = tag;
    }

    public PlayLogger(int kind, String tag) {
        this.kind = kind;
        this.tag = tag;
    }

    public PlayLogger() {
        this.kind = 2;
        this.tag = "Games";
    }
}
