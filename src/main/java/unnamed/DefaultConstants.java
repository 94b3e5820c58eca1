/*
 * Holds a single static int constant, set to zero at class load.
 */
package unnamed;

public abstract class DefaultConstants {
   public static final int defaultValue;
   
   static {
      defaultValue = 0;
   }
}
