/*
 * Holds a small generated message (active, enabled, mode, counter and timestamp) with one shared
 * default instance registered with GeneratedMessage when the class loads. The static setters each
 * write one field and set its presence bit in bitField0. dynamicMethod is the single entry point
 * through which GeneratedMessage asks for info, new instances, builders or the default.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessage {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private boolean active_;
    /**
     * Presence bits as set here: 2 active, 4 timestamp, 8 enabled, 16 counter.
     */
    private int bitField0;
    private int counter_;
    private boolean enabled_;
    private int mode_;
    private long timestamp_;

    static {
        ConfigMessage traceConfiguration = new ConfigMessage();
        DEFAULT_INSTANCE = traceConfiguration;
        GeneratedMessage.registerDefault(ConfigMessage.class, traceConfiguration);
    }

    public static void setEnabled(ConfigMessage configMessage, boolean enabled) {
        configMessage.bitField0 |= 8;
        configMessage.enabled_ = enabled;
    }

    /**
     * Marks counter as present even though it stores zero, so a cleared counter still counts as
     * set.
     */
    public static void clearCounter(ConfigMessage configMessage) {
        configMessage.bitField0 |= 16;
        configMessage.counter_ = 0;
    }

    public static void setTimestamp(ConfigMessage configMessage, long timestamp) {
        configMessage.bitField0 |= 4;
        configMessage.timestamp_ = timestamp;
    }

    /**
     * Takes no value argument: active can only be switched to true here.
     */
    public static void setActive(ConfigMessage configMessage) {
        configMessage.bitField0 |= 2;
        configMessage.active_ = true;
    }

    public static ConfigBuilder newBuilder() {
        return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int kind) {
        // kind is 1-based, so kind 1 gives 0 and yields byte 1, kind 3 the message info, 4 a fresh
        // message, 5 a builder over the default, 6 the default itself; kind 2 and any other value
        // reach throw null, which raises NullPointerException.
        int method = kind - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            Object[] objects = {"", "", "", "", "", ""};
            ConfigMessage configMessage = DEFAULT_INSTANCE;
            return new MessageInfo(configMessage, "", objects);
        } else if (method == 3) {
            return new ConfigMessage();
        } else if (method == 4) {
            return new ConfigBuilder(DEFAULT_INSTANCE);
        } else if (method == 5) {
            return DEFAULT_INSTANCE;
        }
        throw null;
    }
}
