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
    public final Object dynamicMethod(int i) {
        int i1 = i - 1;
        if (i1 != 0) {
            if (i1 == 2) {
                Object[] objects = {"", "", "", "", EnumVerifiers.ANY};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            if (i1 == 3) {
                return new ProtoRecord();
            }
            if (i1 == 4) {
                return new ProxyHolder(DEFAULT_INSTANCE);
            }
            if (i1 == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        }
        return (byte) 1;
    }
}
