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
    Context context = (Context)((ng)this.contextProvider).get();
    Config config = (Config)((ng)this.configProvider).get();
    ClientFactory gameScopeClientFactory = (ClientFactory)((ng)this.gameScopeFactoryProvider).get();
    AccountStore accountStore = (AccountStore)((AccountStore)this.accountStoreProvider).get();
    Executor executor = (Executor)((ng)this.executorProvider).get();
    ClientFactory signInClientFactory = (ClientFactory)((ng)this.signInFactoryProvider).get();
    ServiceHub serviceHub = new ServiceHub(26);
    ServiceHub serviceHub2 = new ServiceHub(25);
    return new ServiceImpl(context, config, gameScopeClientFactory, accountStore, executor, signInClientFactory, serviceHub, serviceHub2, (ClientFactory)((ng)this.clientFactoryProvider).get());
  }
}
