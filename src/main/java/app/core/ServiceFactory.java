/*
 * Builds a new ServiceComponent on each get, from the context, ad settings, player state and app
 * config. It wraps the component in an ExecutorEntry with the default ad executor. The module host
 * argument is not kept, and create only forwards to the constructor.
 */
package app.core;

import android.content.Context;

public final class ServiceFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<AdSettings> settingsProvider;

  public final Provider<PlayerState> playerStateProvider;

  public final Provider<AppConfig2> configProvider;

  public ServiceFactory(ModuleHost moduleHost, Provider<Context> contextProvider, Provider<AdSettings> settingsProvider, Provider<PlayerState> playerStateProvider, Provider<AppConfig2> configProvider) {

    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.playerStateProvider = playerStateProvider;
    this.configProvider = configProvider;
  }

  public static ServiceFactory create(ModuleHost moduleHost, Provider<Context> contextProvider, Provider<AdSettings> settingsProvider,
                                      Provider<PlayerState> playerStateProvider, Provider<AppConfig2> configProvider) {
    return new ServiceFactory(moduleHost, contextProvider, settingsProvider, playerStateProvider, configProvider);
  }

  @Override
  public final Object get() {
    // All four providers are queried on each call, in this order, before the component is built.
    Context context = contextProvider.get();
    AdSettings settings = settingsProvider.get();
    PlayerState playerState = playerStateProvider.get();
    AppConfig2 config = configProvider.get();
    // Uses the same pairing with AdExecutors.defaultExecutor as EventTargetFactory.
    ExecutorEntry entry = new ExecutorEntry<>(new ServiceComponent(context, settings, playerState, config), AdExecutors.defaultExecutor);
    // The entry was just constructed, so this check cannot fail here.
    Preconditions.checkNotNull(entry, "Cannot return null from a non-@Nullable @Provides method");
    return entry;
  }
}
