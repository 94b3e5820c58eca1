/*
 * A message class holding two ProtoPart fields, an int code and a bit field. Its static block
 * creates the shared default instance and registers it with GeneratedMessage.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessage {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private int bitField;
    private ProtoPart firstPart;
    private ProtoPart secondPart;
    private int code;

    static {
        ProtoRecord protoRecord = new ProtoRecord();
        DEFAULT_INSTANCE = protoRecord;
        GeneratedMessage.registerDefault(ProtoRecord.class, protoRecord);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int kind) {
        // kind is shifted down by one before it is matched. kind 1 returns the byte 1, kind 3
        // returns a MessageInfo built on the default instance, kind 4 a new empty record, kind 5 a
        // ProxyHolder over the default, and kind 6 the default itself.
        int method = kind - 1;
        if (method != 0) {
            if (method == 2) {
                Object[] objects = {"", "", "", "", EnumVerifiers.ANY};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            if (method == 3) {
                return new ProtoRecord();
            }
            if (method == 4) {
                return new ProxyHolder(DEFAULT_INSTANCE);
            }
            if (method == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        }
        return (byte) 1;
    }
}
