/*
 * Message holding a Source and a timestamp, each with a presence bit in bitField. The static
 * setters assign a value and set its bit, 0x1 for source and 0x2 for timestamp. dynamicMethod
 * serves the shared default instance, new instances, builders and the schema info by number.
 */
package unnamed;

public final class SourceTimestamp extends GeneratedMessage {
   private static final SourceTimestamp DEFAULT_INSTANCE;
   private int bitField;
   private Source source;
   private long timestamp;
   
   static {
      // The default instance is registered at class load, so newBuilder and dynamicMethod can use
      // it straight away.
      GeneratedMessage.registerDefault(SourceTimestamp.class, DEFAULT_INSTANCE = new SourceTimestamp());
   }
   
   public static void setSource(final SourceTimestamp sourceTimestamp, final Source source) {
      sourceTimestamp.source = source;
      // Setting the bit marks the field as present, even when the value set is null or zero.
      sourceTimestamp.bitField |= 0x1;
   }
   
   public static void setTimestamp(final SourceTimestamp sourceTimestamp, final long timestamp) {
      sourceTimestamp.bitField |= 0x2;
      sourceTimestamp.timestamp = timestamp;
   }
   
   public static SessionWrapper newBuilder() {
      return (SessionWrapper)SourceTimestamp.DEFAULT_INSTANCE.createBuilder();
   }
   
   @Override
   public final Object dynamicMethod(final int n) {
      // Cases run on n - 1: n 1 returns byte 1, n 3 the MessageInfo, n 4 a new message, n 5 a
      // builder and n 6 the default instance. Any other n, including 2, reaches throw null and
      // throws NullPointerException.
      switch (n - 1) {
         default: {
            throw null;
         }
         case 5: {
            return SourceTimestamp.DEFAULT_INSTANCE;
         }
         case 4: {
            return new SessionWrapper(SourceTimestamp.DEFAULT_INSTANCE);
         }
         case 3: {
            return new SourceTimestamp();
         }
         case 2: {
            final Object[] array = { "", "", "" };
            return new MessageInfo(SourceTimestamp.DEFAULT_INSTANCE, "", array);
         }
         case 0: {
            return (byte) 1;
         }
      }
   }
}
