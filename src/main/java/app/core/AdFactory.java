/*
 * Abstract factory that builds ad loader and ad view components, each from a config and an event
 * handler.
 */
package app.core;

public abstract class AdFactory {

    public abstract LoaderComponent createAdLoader(AdConfig adUnitId, LoaderModule eventHandler);

    public abstract ViewComponent createAdView(AdConfig adSize, ViewModule eventHandler);
}
