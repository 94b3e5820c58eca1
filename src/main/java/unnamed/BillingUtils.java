/*
 * Turns billing results and exceptions into short text and into logging payload messages.
 * describeException gives a class-name-and-message string cut to 40 characters. buildEventLog and
 * buildCodeLog fill message builders field by field, and set optional fields only when they differ
 * from zero, null or the unspecified action. Failures caught while building are logged under the
 * tag BillingLogger, and the method then returns null.
 */
package unnamed;

public abstract class BillingUtils {
    public static final int CODE_NONE = 0;

    static {
        // Touches Logs so that it is initialized first.
        int defaultValue = Logs.level;
    }

    /**
     * Returns null for a null exception. For example, new IllegalStateException("boom") gives
     * "IllegalStateException:boom". A null message leaves just the simple name and the colon, and
     * a longer string keeps only its first 40 characters.
     */
    public static String describeException(Exception exception) {
        if (exception == null) {
            return null;
        }
        try {
            String message = exception.getMessage();
            String description =
                    exception.getClass().getSimpleName() + ":" +
                            (message == null ? "" : message);
            int logLevel = Logs.level;

            return (description.length() > 40) ? description.substring(0, 40) : description;
        } catch (Throwable descriptionException) {
            Logs.warn("BillingLogger", "Unable to get truncated exception info", descriptionException);
        }
        return null;
    }

    public static EventMessage buildEventLog(int responseCode, int eventType, BillingResponse baDetails, String billingClientVersion, BroadcastAction broadcastAction) {
        try {
            DetailsBuilder baDetailsBuilder = DetailsMessage.newBuilder();
            // Each setter call on the builder's instance comes after a copyOnWrite call, and any
            // new setter should keep that pairing.
            baDetailsBuilder.copyOnWrite();
            DetailsMessage.setCode((DetailsMessage) baDetailsBuilder.instance, baDetails.code);

            baDetailsBuilder.copyOnWrite();
            DetailsMessage.setMessage((DetailsMessage) baDetailsBuilder.instance, baDetails.debugMessage);

            // Code and debug message are always set, while subCode, responseCode and the client
            // version are written only when non-zero or non-null.
            if (baDetails.subCode != 0) {
                baDetailsBuilder.copyOnWrite();
                DetailsMessage.setSubCode((DetailsMessage) baDetailsBuilder.instance, baDetails.subCode);
            }

            if (responseCode != 0) {
                baDetailsBuilder.copyOnWrite();
                DetailsMessage.setResponseCode((DetailsMessage) baDetailsBuilder.instance, responseCode);
            }

            if (billingClientVersion != null) {
                baDetailsBuilder.copyOnWrite();
                DetailsMessage.setClientVersion((DetailsMessage) baDetailsBuilder.instance, billingClientVersion);
            }

            EventMessageBuilder eventDetailsBuilder = EventMessage.newBuilder();
            eventDetailsBuilder.setDetails(baDetailsBuilder);
            eventDetailsBuilder.copyOnWrite();
            EventMessage.setEventType((EventMessage) eventDetailsBuilder.instance, eventType);
            // equals is called on broadcastAction, so a null action throws here; the Throwable
            // catch then turns that into a logged warning and a null result.
            if (!broadcastAction.equals(BroadcastAction.BROADCAST_ACTION_UNSPECIFIED)) {
                eventDetailsBuilder.copyOnWrite();
                EventMessage.setBroadcastAction((EventMessage) eventDetailsBuilder.instance, broadcastAction);
            }

            return (EventMessage) eventDetailsBuilder.build();
        } catch (Throwable exception) {
            Logs.warn("BillingLogger", "Unable to create logging payload", exception);
        }
        return null;
    }

    public static SpanMessage buildCodeLog(int statusCode, BroadcastAction broadcastAction) {
        try {
            ByteWrapper responseCodeBuilder = SpanMessage.newBuilder();
            responseCodeBuilder.copyOnWrite();
            // statusCode goes into the index field, and broadcastAction goes into the level field
            // unless it is unspecified. A null action throws, is caught below and yields null.
            SpanMessage.setIndex((SpanMessage) responseCodeBuilder.instance, statusCode);

            if (!broadcastAction.equals(BroadcastAction.BROADCAST_ACTION_UNSPECIFIED)) {
                responseCodeBuilder.copyOnWrite();
                SpanMessage.setLevel((SpanMessage) responseCodeBuilder.instance, broadcastAction);
            }

            return (SpanMessage) responseCodeBuilder.build();
        } catch (Exception exception) {
            Logs.warn("BillingLogger", "Unable to create logging payload", exception);
        }
        return null;
    }

}
