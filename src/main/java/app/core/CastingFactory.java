/*
 * Supplies the provided DefaultEventEmitter typed as an EventEmitter, after a null check. The
 * module argument is accepted but not kept.
 */
package app.core;

public final class CastingFactory implements Factory {
  public final Provider<DefaultEventEmitter> provider;

  public CastingFactory(EmitterModule module, Provider<DefaultEventEmitter> provider) {
    this.provider = provider;
  }

  @Override
  public final Object get() {
    DefaultEventEmitter emitter = provider.get();
    Preconditions.checkNotNull(emitter, "Cannot return null from a non-@Nullable @Provides method");
    // The cast changes only the static type; the same emitter object is returned.
    return (EventEmitter) emitter;
  }
}
