package app.core;

import java.util.Set;

public final class SetProvider implements ValueFactory {
  public final Module module;

  public SetProvider(Module module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    Set<ExecutorEntry<PlaybackListener>> listeners = module.listeners;
    NullChecks.require(listeners, "Cannot return null from a non-@Nullable @Provides method");
    return listeners;
  }

  public static SetProvider create(Module module) {
    return new SetProvider(module);
  }
}
