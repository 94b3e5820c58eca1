/*
 * Binder that carries an arbitrary object under the IObjectWrapper interface descriptor.
 */
package unnamed;

public final class ObjectWrapper extends BinderBase {
   public final Object wrapped;

   public ObjectWrapper(Object wrapped) {
      super(2, "com.google.android.gms.dynamic.IObjectWrapper");
      this.wrapped = wrapped;
   }
}
