/*
 * Provider-backed factory that builds a new ContextCache on each get, from the current context,
 * the player state and a fresh empty HashSet.
 */
package app.core;

import android.content.Context;

import java.util.HashSet;

public final class CacheFactory implements Factory {
  public final Provider<Context> contextProvider;
  public final Provider<PlayerState> playerStateProvider;
  public CacheFactory(Provider<Context> contextProvider, Provider<PlayerState> playerStateProvider) {
  this.contextProvider = contextProvider;
  this.playerStateProvider = playerStateProvider;
  }
  @Override
  public final Object get() {
    Context context = contextProvider.get();
    PlayerState playerState = playerStateProvider.get();
    // A new HashSet per call means caches from separate get calls never share a set.
    ContextCache cache = new ContextCache(context, new HashSet<>(), playerState);
    // The cache was just constructed, so this check cannot fail here.
    Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}
