package unnamed;

public final class ProtoMessage extends ov
{
  private static final ProtoMessage DEFAULT_INSTANCE;
  private int bits;
  private boolean boolA;
  private boolean boolB;

  static
  {
    ProtoMessage message = new ProtoMessage();
    DEFAULT_INSTANCE = message;
    ov.k(ProtoMessage.class, message);
  }

  @Override
  public final Object d(int operation)
  {
    switch (operation - 1)
    {
      case 0:
        return (byte) 1;
      case 2:
        Object[] fields = { "", "", "" };
        ProtoMessage defaultInstance = DEFAULT_INSTANCE;
        return new qw(defaultInstance, "", fields);
      case 3:
        return new ProtoMessage();
      case 4:
        return new ProtoValue(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
    }
    throw null;
  }
}
