package unnamed;

public abstract class DefaultConstants {
   public static final int defaultValue;
   
   // reading defaultValue also loads the schema registry
   static {
      defaultValue = 0;
      final SchemaRegistry registry = SchemaRegistry.INSTANCE;
   }
}
