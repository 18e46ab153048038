package app.core;

import android.content.Context;

public final class InstanceProvider implements ValueFactory {
  public final ValueProvider<Context> context;

  public final ValueProvider<AppConfig2> settings;

  public InstanceProvider(ModuleHost module, ValueProvider<Context> context,
      ValueProvider<AppConfig2> settings) {
    this.context = context;
    this.settings = settings;
  }

  @Override
  public final Object get() {
    Context appContext = context.get();
    AppConfig2 config = settings.get();
    EventDispatcher dispatcher = new EventDispatcher(appContext, config.options);
    NullChecks.require(dispatcher, "Cannot return null from a non-@Nullable @Provides method");
    return dispatcher;
  }

  public static InstanceProvider create(ModuleHost module, ValueProvider<Context> context,
      ValueProvider<AppConfig2> settings) {
    return new InstanceProvider(module, context, settings);
  }
}
