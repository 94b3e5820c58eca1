package unnamed;

public final class ProtoMessage extends ov {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flags;
    private rv items = pw.e;
    private String name = "";
    private int version;

    static {
        ProtoMessage item = new ProtoMessage();
        DEFAULT_INSTANCE = item;
        ov.k(ProtoMessage.class, item);
    }

    @Override
    public final Object d(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                ProtoMessage protoMessage = DEFAULT_INSTANCE;
                return new qw(protoMessage, "", objArr);
            case 3:
                return new ProtoMessage();
            case 4:
                return new gu(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
