/*
 * Holds a generated span message with an index, a level and a value that is either a config or a
 * trace message, sharing one default instance registered at class load. Static setters fill single
 * fields; index and level set presence bits, while the value setters record which alternative is
 * held in valueCase_. dynamicMethod serves GeneratedMessage requests for info, instances, builders
 * and the default.
 */
package unnamed;

public final class SpanMessage extends GeneratedMessage {
    private static final SpanMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int index_;
    private int level_;
    /**
     * 0 means no value, 3 a ConfigMessage, 4 a TraceMessage; value_ is read only according to this
     * case.
     */
    private int valueCase_ = 0;
    private Object value_;

    static {
        SpanMessage traceMessage = new SpanMessage();
        DEFAULT_INSTANCE = traceMessage;
        GeneratedMessage.registerDefault(SpanMessage.class, traceMessage);
    }

    public static void setLevel(SpanMessage spanMessage, BroadcastAction levelMessage) {
        // Only the enum's number is kept, with presence bit 2.
        spanMessage.level_ = levelMessage.number;
        spanMessage.bitField0 |= 2;
    }

    public static void setTraceValue(SpanMessage spanMessage, TraceMessage traceValueMessage) {
        // Setting one alternative replaces the other: value_ and valueCase_ are both overwritten,
        // and no presence bit changes.
        spanMessage.value_ = traceValueMessage;
        spanMessage.valueCase_ = 4;
    }

    public static void setConfigValue(SpanMessage spanMessage, ConfigMessage configMessage) {
        spanMessage.value_ = configMessage;
        spanMessage.valueCase_ = 3;
    }

    public static void setIndex(SpanMessage spanMessage, int index) {
        // Stored one lower than given: setIndex(span, 3) keeps 2, and presence bit 1 is set.
        spanMessage.index_ = index - 1;
        spanMessage.bitField0 |= 1;
    }

    public static SpanBuilder newBuilder() {
        return (SpanBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final TraceMessage getTrace() {
        // Any other case, including 0 or a config value, returns TraceMessage's default instance
        // instead of null.
        if (this.valueCase_ == 4) {
            return (TraceMessage) this.value_;
        }
        return TraceMessage.getDefaultInstance();
    }

    @Override
    public final Object dynamicMethod(int kind) {
        // Same mapping as the other generated messages: kind 1 gives byte 1, 3 the info with enum
        // verifiers and the three message classes, 4 a new message, 5 a builder, 6 the default;
        // anything else throws NullPointerException.
        int method = kind - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            Object[] objects = {"", "", "", "", EnumVerifiers.INDEX_VERIFIER, RequestMessage.class, ConfigMessage.class, TraceMessage.class, "", EnumVerifiers.LEVEL_VERIFIER};
            SpanMessage spanMessage = DEFAULT_INSTANCE;
            return new MessageInfo(spanMessage, "", objects);
        } else if (method == 3) {
            return new SpanMessage();
        } else if (method == 4) {
            return new SpanBuilder(DEFAULT_INSTANCE);
        } else if (method == 5) {
            return DEFAULT_INSTANCE;
        }
        throw null;
    }
}
