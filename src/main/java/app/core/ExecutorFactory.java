/*
 * Pairs the provided TargetListener with the provided Executor through
 * StringUtils.wrapWithExecutor, passing the null-check message along.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements Factory {
  public final Provider<TargetListener> provider;

  public final Provider<Executor> executor;

  public ExecutorFactory(Provider<TargetListener> provider, Provider<Executor> executor) {
    this.provider = provider;
    this.executor = executor;
  }

  public static ExecutorFactory create(Provider<TargetListener> provider, Provider<Executor> executor) {
    return new ExecutorFactory(provider, executor);
  }

  @Override
  public final Object get() {
    // Both providers are queried again on every get: the listener first, then the executor,
    // following Java's left-to-right order of argument evaluation.
    return StringUtils.wrapWithExecutor(provider.get(), executor.get(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
