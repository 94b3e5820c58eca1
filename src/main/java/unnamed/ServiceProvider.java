/*
 * Builds a ServiceImpl on each get() from seven provider fields, each cast to Provider and queried
 * in turn, plus two new ServiceHub instances. All seven fields must be set before get() runs.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceProvider implements Initializable
{
  public Object contextProvider;
  public Object configProvider;
  public Object gameScopeFactoryProvider;
  public Object accountStoreProvider;
  public Object executorProvider;
  public Object signInFactoryProvider;
  public Object clientFactoryProvider;

  @Override
  public Object get()
  {
    Context context = (Context)((Provider)this.contextProvider).get();
    Object config = ((Provider)this.configProvider).get();
    EventStore gameScopeClientFactory = (EventStore)((Provider)this.gameScopeFactoryProvider).get();
    MultiHolder accountStore = (MultiHolder)((Provider)this.accountStoreProvider).get();
    Executor executor = (Executor)((Provider)this.executorProvider).get();
    Object signInClientFactory = ((Provider)this.signInFactoryProvider).get();
    ServiceHub serviceHub = new ServiceHub(26);
    ServiceHub serviceHub2 = new ServiceHub(25);
    // The client factory provider is queried last, as a constructor argument. Each call yields a
    // new ServiceImpl with its own pair of ServiceHub instances.
    return new ServiceImpl(context, config, gameScopeClientFactory, accountStore, executor, signInClientFactory, serviceHub, serviceHub2, (EventStore)((Provider)this.clientFactoryProvider).get());
  }
}
