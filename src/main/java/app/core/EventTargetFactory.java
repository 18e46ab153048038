/*
 * On each get, wraps the provided EventTarget in an ExecutorEntry paired with the default ad
 * executor. create is a static shortcut for the constructor, and the module argument is not kept.
 */
package app.core;

public final class EventTargetFactory implements Factory {
  public final Provider<EventTarget> provider;

  public EventTargetFactory(EventModule module, Provider<EventTarget> provider) {
    this.provider = provider;
  }

  public static EventTargetFactory create(EventModule module, Provider<EventTarget> provider) {
    return new EventTargetFactory(module, provider);
  }

  @Override
  public final Object get() {
    EventTarget target = provider.get();
    ExecutorEntry entry = new ExecutorEntry<>(target, AdExecutors.defaultExecutor);
    Preconditions.checkNotNull(entry, "Cannot return null from a non-@Nullable @Provides method");
    return entry;
  }
}
