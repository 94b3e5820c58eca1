/*
 * Defines a generated message type with one shared default instance, which the runtime uses
 * through the schema and the objects that dynamicMethod returns. DEFAULT_INSTANCE is initialised
 * before the static block runs, so the instance already exists when it is registered.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessage
{
   private static final ConfigMessage2 DEFAULT_INSTANCE = new ConfigMessage2();

   // Field names are resolved reflectively through the message schema.
   private int zzd;
   private int zzf;
   private NestedMessage zzi;
   private boolean zzj;
   private boolean zzk;
   private String zze = "";
   private PrimitiveList zzg = PrimitiveArrayList.EMPTY;
   private IndexedList zzh = IndexedArrayList.EMPTY;

   static
   {
      registerDefault(ConfigMessage2.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method)
   {
      // Dispatches on the runtime's request code: 1 returns the byte 1, 3 the schema built over
      // the default, 4 a fresh instance, 5 a builder seeded with the default, and 6 the default
      // itself.
      switch (method)
      {
         case 1:
         {
            return (byte) 1;
         }

         case 3:
         {
            Object[] objects = {"", "", "", EnumVerifiers.FIRST_ENUM, "", EnumVerifiers.SECOND_ENUM, "", ProtoMessage.class, "", "", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
         }
         case 4:
         {
            return new ConfigMessage2();
         }
         case 5:
         {
            return new MessageBuilder(DEFAULT_INSTANCE);
         }
         case 6:
         {
            return DEFAULT_INSTANCE;
         }
      }
      // Any other code, including 2, reaches throw null and ends in a NullPointerException.
      throw null;
   }
}
