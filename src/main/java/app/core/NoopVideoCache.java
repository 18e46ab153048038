/*
 * A video stream cache that never caches: preload still registers itself under the URL's cache key
 * with a live listener, reports a noop error and returns false, and release does nothing.
 */
package app.core;

@dH
public final class NoopVideoCache extends VideoStreamCache {

  public NoopVideoCache(StreamCacheListener listener) {
    super(listener);
  }

  @Override
  public final void release() {}

  @Override
  public final boolean preload(String url) {
    StreamCacheListener listener = this.listenerRef.get();
    if (listener != null) {
      listener.register(cacheKey(url), this);
    }
    dh.logDebug("VideoStreamNoopCache is doing nothing.");
    reportError(url, cacheKey(url), "noop", "Noop cache is a noop.");
    return false;
  }
}
