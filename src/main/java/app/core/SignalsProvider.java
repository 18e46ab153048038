/*
 * Builds a signals request each time get is called. It takes a request component and a Bundle
 * transform from its two providers, runs the transform over a new empty Bundle, and uses the
 * resulting Bundle as the input of a SIGNALS request. The built result is checked against null
 * before it is returned as a PendingResult.
 */
package app.core;

import android.os.Bundle;

public final class SignalsProvider implements InstanceFactory {
    public final InstanceProvider<DefaultRequestComponent> sourceProvider;
    public final InstanceProvider<Transform<Bundle>> bundleProvider;

    @Override
    public final Object get() {
        RequestComponent component = this.sourceProvider.get();
        Transform<Bundle> transform = this.bundleProvider.get();
        // A fresh Bundle is created on every call, so no data carries over between requests.
        SignalsResult result = component.newRequest(SourceType.SIGNALS).setInput(transform.apply(new Bundle())).build();
        CommonUtils.checkNotNull((Object) result, "Cannot return null from a non-@Nullable @Provides method");
        return (PendingResult) result;
    }

    public SignalsProvider(InstanceProvider<DefaultRequestComponent> sourceProvider, InstanceProvider<Transform<Bundle>> bundleProvider) {
        this.sourceProvider = sourceProvider;
        this.bundleProvider = bundleProvider;
    }

    public static SignalsProvider create(InstanceProvider<DefaultRequestComponent> sourceProvider, InstanceProvider<Transform<Bundle>> bundleProvider) {
        return new SignalsProvider(sourceProvider, bundleProvider);
    }
}
