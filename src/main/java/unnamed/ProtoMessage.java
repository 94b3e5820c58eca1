/*
 * Generated message type whose static initializer creates the shared default instance and
 * registers it with GeneratedMessage.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flags;
    private IndexedList items = IndexedArrayList.EMPTY;
    private String name = "";
    private int version;
    private int bits;
    private boolean boolA;
    private boolean boolB;

    static {
        ProtoMessage item = new ProtoMessage();
        DEFAULT_INSTANCE = item;
        GeneratedMessage.registerDefault(ProtoMessage.class, item);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatches on method minus one: 0 returns byte 1, 2 message info over the default
        // instance, 3 a fresh instance, 4 a ByteWrapper over the default, and 5 the default
        // itself; any other value, 1 included, throws NullPointerException through throw null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", ""};
                ProtoMessage protoMessage = DEFAULT_INSTANCE;
                return new MessageInfo(protoMessage, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ByteWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
