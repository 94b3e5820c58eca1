/*
 * Generated message type with an int value field, which registers its shared default instance with
 * GeneratedMessage when the class loads.
 */
package unnamed;

public final class RequestMessage extends GeneratedMessage {
  private static final RequestMessage DEFAULT_INSTANCE = new RequestMessage();
  private int bitField0;
  private int value;

  static {
    GeneratedMessage.registerDefault(RequestMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public Object dynamicMethod(int mode) {
    // Mode minus one picks the branch: 1 returns byte 1, 3 a MessageInfo over the default, 4 a new
    // instance, 5 a ProxyHolder and 6 the default. Any other mode reaches throw null, which raises
    // a NullPointerException.
    switch (mode - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] elements = {"", "", EnumVerifiers.ANY};
        RequestMessage defaultInstance = DEFAULT_INSTANCE;
        return new MessageInfo(defaultInstance, "", elements);
      case 3:
        return new RequestMessage();
      case 4:
        return new ProxyHolder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
    throw null;
  }
}
