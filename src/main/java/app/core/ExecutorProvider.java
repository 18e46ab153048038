/*
 * Each get pulls a fresh TaskRunner and Executor from the two injected providers and combines them
 * through TaskProviders.provideChecked. The combined value is returned as a TaskHandle, with a
 * message supplied for the null case.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements InstanceFactory {
    public final InstanceProvider<TaskRunner> sourceProvider;
    public final InstanceProvider<Executor> executorProvider;

    @Override
    public final Object get() {
        // Both providers are queried again on every call, so nothing is cached in this factory.
        return (TaskHandle) TaskProviders.provideChecked(this.sourceProvider.get(), this.executorProvider.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ExecutorProvider(InstanceProvider<TaskRunner> sourceProvider, InstanceProvider<Executor> executorProvider) {
        this.sourceProvider = sourceProvider;
        this.executorProvider = executorProvider;
    }
}
