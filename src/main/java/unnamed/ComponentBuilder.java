/*
 * Builds a LazyCloser object graph from an Android Context. build checks the context, then creates
 * each holder and source once and passes it on to the later ones. As a result the pool, sink and
 * close handle instances are shared among the assembler, the service provider and the result. The
 * order of steps matters because later objects read earlier fields of the closer as their inputs.
 */
package unnamed;

import android.content.Context;

public final class ComponentBuilder {
   public Context context;

   public ComponentBuilder(Context context) {
      super();
      this.context = context;
   }

   public LazyCloser build() {
      Context context = this.context;
      if (context == null) {
         // build fails before creating anything when no context is set; the no-argument
         // constructor leaves context null, so it must be assigned before build is called.
         throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      } else {
         LazyCloser closer = new LazyCloser();
         closer.cacheSupplier = Memoizer.of(Constants.DEFAULT_SOURCE);
         TaggedHolder pool = new TaggedHolder(7, context);
         closer.pool = pool;
         TaggedHolder inner = new TaggedHolder(6, pool);
         closer.lazyValue = Memoizer.of(new TaskHolder(6, pool, inner));
         // Reading back closer.pool gives the sink and the keyed source the same pool instance as
         // every other holder.
         TaggedHolder sharedPool = closer.pool;
         closer.sink = new KeyedSource(sharedPool, 1);
         ValueSource keyed = Memoizer.of(new KeyedSource(sharedPool, 0));
         KeyedSource sink = closer.sink;
         // The close handle takes the sink as input, so sink must already be assigned to the
         // closer at this point.
         LazyValue closeHandle = Memoizer.of(new TaskHolder(13, sink, keyed));
         closer.closeHandle = closeHandle;
         ServiceHub hub = new ServiceHub(23);
         TaggedHolder holderPool = closer.pool;
         MultiHolder holder = new MultiHolder(holderPool, closeHandle, hub, 11);
         ValueSource cache = closer.cacheSupplier;
         ValueSource lazyValue = closer.lazyValue;
         Assembler assembler = new Assembler(cache, lazyValue, holder, closeHandle, closeHandle);
         ServiceProvider provider = new ServiceProvider();
         // One pool feeds the context slot, and the single close handle fills three provider
         // slots.
         provider.contextProvider = holderPool;
         provider.configProvider = lazyValue;
         provider.signInFactoryProvider = closeHandle;
         provider.accountStoreProvider = holder;
         provider.executorProvider = cache;
         provider.gameScopeFactoryProvider = closeHandle;
         provider.clientFactoryProvider = closeHandle;
         TripleResult result = new TripleResult(cache, closeHandle, holder, closeHandle);
         // spare is set last because it needs the assembler, provider and result built above.
         closer.spare = Memoizer.of(new MultiHolder(assembler, provider, result, 14));
         return closer;
      }
   }

   public ComponentBuilder() {
   }
}
