package unnamed;

/** A {@link Provider} implementation which caches the value in it's {@link #get()} method. */
public final class ScopedProvider implements Provider {
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider delegate;
  public volatile Object instance;

  /** Wraps the provided delegate in a {@link ScopedProvider} if it is not already scoped. */
  public static Provider of(Provider delegate) {
    if (delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider scopedProvider = new ScopedProvider();
    scopedProvider.instance = UNINITIALIZED;
    scopedProvider.delegate = delegate;
    return scopedProvider;
  }

  @Override
  public Object get() {

    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + currentInstance + " & " + result + ". This is likely due to a circular dependency.");
          }
          instance = result;
          /*
          The volatile write of instance happens before any later volatile read of it,
          so the reference to the delegate can be released for GC here.
          */
          delegate = null;
        }
      }
    }
    return result;
  }
}
