package app.core;

public final class ServiceProvider implements ValueFactory {
  public final ValueProvider<AppContext> source;

  public final ValueProvider<ServiceFactory2> factory;

  public final ValueProvider<AppConfig2> config;

  public ServiceProvider(ValueProvider<AppContext> source, ValueProvider<ServiceFactory2> factory,
      ValueProvider<AppConfig2> config) {
    this.source = source;
    this.factory = factory;
    this.config = config;
  }

  @Override
  public final Object get() {
    AppContext appContext = source.get();
    Service service = factory.get().create(appContext, config.get().options);
    NullChecks.require(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
