/*
 * Abstract base that combines BinderBase with IAppUpdateService; its constructor always passes 0
 * to BinderBase.
 */
package unnamed;

public abstract class BaseRecord extends BinderBase implements IAppUpdateService {
   public static final int KIND_NONE;

   static {
      KIND_NONE = 0;
   }

   protected BaseRecord() {
      super(0);
   }
}
