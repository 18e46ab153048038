/*
 * Supplies a Set of executor entries: an empty set when the JSON provider yields null, otherwise a
 * single ExecutorEntry pairing the provided RequestConfig with the provided Executor. Both of
 * those providers are queried before the null test, so they are called even when the result is
 * empty. The JSON value itself is only tested, never stored.
 */
package app.core;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class ExecutorSetFactory implements Factory {
    public final Provider<RequestConfig> requestConfigProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<JSONObject> jsonProvider;

    public ExecutorSetFactory(Provider<RequestConfig> requestConfigProvider, Provider<Executor> executorProvider, Provider<JSONObject> jsonProvider) {
        this.requestConfigProvider = requestConfigProvider;
        this.executorProvider = executorProvider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        RequestConfig requestConfig = this.requestConfigProvider.get();
        Executor executor = this.executorProvider.get();
        Set<?> set;
        if (this.jsonProvider.get() == null) {
            set = Collections.emptySet();
        } else {
            set = Collections.singleton(new ExecutorEntry<>(requestConfig, executor));
        }
        // Both branches build a non-null set, so this check passes on every path shown.
        Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }
}
