/*
 * Builds a new SessionPair on each get call from the current values of the session info and
 * session store providers, queried in that order; this factory caches no instance.
 */
package app.core;

public final class ProviderPairFactory implements Factory {
    public final Provider<SessionInfoProvider> sessionInfoProvider;
    public final Provider<SessionStore> sessionStoreProvider;

    public ProviderPairFactory(Provider<SessionInfoProvider> sessionInfoProvider, Provider<SessionStore> sessionStoreProvider) {
        this.sessionInfoProvider = sessionInfoProvider;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    @Override
    public final Object get() {
        return new SessionPair(this.sessionInfoProvider.get(), this.sessionStoreProvider.get());
    }
}
